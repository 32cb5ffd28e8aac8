/*
 * The constructor stores the launcher, the component, an optional user profile and the result
 * callback. run looks up the component's package and reports the result through the callback.
 */
package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import com.torrovex.launcher.compat.LauncherAppsCompat;

/**
 * Runs when the launcher resumes after the system uninstall screen: the item counts as removed
 * when its app is no longer installed.
 */
final class UninstallResumeCallback implements Runnable {
    private final Launcher launcher;
    private final ComponentName component;
    private final UserHandle user;
    private final UninstallDropTarget$DropTargetResultCallback callback;

    UninstallResumeCallback(Launcher launcher, ComponentName component, UserHandle user,
            UninstallDropTarget$DropTargetResultCallback callback) {
        this.launcher = launcher;
        this.component = component;
        this.user = user;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean installed;
        // With a profile, the package counts as installed only if it still lists an activity for
        // that user.
        if (user != null) {
            installed = !LauncherAppsCompat.getInstance(launcher)
                    .getActivityList(component.getPackageName(), user).isEmpty();
        } else {
            try {
                // Without a profile, any package found counts as installed, and
                // NameNotFoundException means it is gone.
                launcher.getPackageManager().getPackageInfo(component.getPackageName(), 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        // The value is inverted, so true tells the callback the item was removed.
        callback.onDragObjectRemoved(!installed);
    }
}
