/*
 * Wraps the system LauncherApps service and turns its results into LauncherActivityInfoCompat
 * objects. getInstance builds a new wrapper on every call over the application context, so no
 * instance is shared between callers.
 */
package com.torrovex.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and resolves launchable activities through {@link LauncherApps}.
 */
public class LauncherAppsCompat {
    private final LauncherApps mLauncherApps;

    private LauncherAppsCompat(Context context) {
        mLauncherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    /** Every launchable activity of the package (all packages when null) for the user. */
    public List<LauncherActivityInfoCompat> getActivityList(String packageName, UserHandle user) {
        List<LauncherActivityInfo> list = mLauncherApps.getActivityList(packageName, user);
        // Sized to the platform list; the platform's order is kept.
        ArrayList<LauncherActivityInfoCompat> result = new ArrayList<>(list.size());
        for (LauncherActivityInfo info : list) {
            result.add(new LauncherActivityInfoCompat(info));
        }
        return result;
    }

    public LauncherActivityInfoCompat resolveActivity(Intent intent, UserHandle user) {
        LauncherActivityInfo info = mLauncherApps.resolveActivity(intent, user);
        // Null when no launchable activity matches the intent for that user.
        return info == null ? null : new LauncherActivityInfoCompat(info);
    }

    public boolean isActivityEnabledForProfile(ComponentName component, UserHandle user) {
        // True when LauncherApps reports the component as existing and enabled for that user.
        return mLauncherApps.isActivityEnabled(component, user);
    }
}
