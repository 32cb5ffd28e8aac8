package com.torrovex.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.widget.Toast;

import com.welrovan.oreo.R;

/** Opens the system app-details screen for an item. */
public class InfoDropTarget {

    /** Returns true when the details screen was started; the callback hears false either way. */
    public static boolean startDetailsActivityForInfo(ItemInfo info, Launcher launcher,
            UninstallDropTarget$DropTargetResultCallback callback, Rect sourceBounds, Bundle opts) {
        boolean result = false;
        ComponentName componentName = info.getTargetComponent();
        // An item with no user falls back to the running process's user.
        UserHandle user = info.user != null ? info.user : Process.myUserHandle();
        // An item with no target component (getIntent() returning null) starts nothing, and the
        // method returns false.
        if (componentName != null) {
            try {
                LauncherApps launcherApps = (LauncherApps) launcher.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                launcherApps.startAppDetailsActivity(componentName, user, sourceBounds, opts);
                result = true;
            } catch (SecurityException | ActivityNotFoundException e) {
                Toast.makeText(launcher, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
        }
        // The callback runs whether or not the screen was started.
        if (callback != null) {
            // The item itself is never removed by showing its details.
            callback.onDragObjectRemoved(false);
        }
        return result;
    }
}
