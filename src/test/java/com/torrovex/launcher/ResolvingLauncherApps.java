/*
 * Stands in for LauncherApps in Robolectric tests. resolveActivity searches the shadow's activity
 * list for the intent's package and user. startAppDetailsActivity becomes a started settings
 * intent that tests can read back from the application.
 */
package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

/**
 * LauncherApps as the system serves it, for the two calls Robolectric leaves out: resolving an
 * installed launcher activity, and the app-details screen (the system starts the settings intent).
 */
@Implements(LauncherApps.class)
public class ResolvingLauncherApps extends ShadowLauncherApps {

    @Implementation
    protected LauncherActivityInfo resolveActivity(Intent intent, UserHandle user) {
        // The intent must name a component. A match needs the whole component name, so another
        // activity in the same package gives null.
        ComponentName cn = intent.getComponent();
        for (LauncherActivityInfo info : getActivityList(cn.getPackageName(), user)) {
            if (cn.equals(info.getComponentName())) {
                return info;
            }
        }
        return null;
    }

    @Implementation
    @Override
    protected void startAppDetailsActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", component.getPackageName(), null));
        // The application context is not an activity, so the new-task flag is added to let it
        // start the settings screen.
        RuntimeEnvironment.getApplication().startActivity(details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
