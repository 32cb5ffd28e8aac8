/*
 * A runnable for the worker handler that writes one app's icon per run. It pops from the update
 * stack while any entries remain, otherwise from the add stack, then reposts itself one
 * millisecond later until both stacks are empty. The stacks and the package map belong to the
 * caller and are drained in place. An app whose package has no entry in the map is popped and
 * skipped.
 */
package com.torrovex.launcher;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.torrovex.launcher.compat.LauncherActivityInfoCompat;

import java.util.HashMap;
import java.util.Stack;

/**
 * Brings the stored icons up to date one app at a time on the worker thread, so the loader is
 * never held up for long: stale ones first, then new ones.
 */
public class IconCache$SerializedIconUpdateTask implements Runnable {
    private final IconCache mIconCache;
    private final long mUserSerial;
    private final HashMap<String, PackageInfo> mPkgInfoMap;
    private final Stack<LauncherActivityInfoCompat> mAppsToAdd;
    private final Stack<LauncherActivityInfoCompat> mAppsToUpdate;

    public IconCache$SerializedIconUpdateTask(IconCache iconCache, long userSerial, HashMap<String, PackageInfo> pkgInfoMap,
                                              Stack<LauncherActivityInfoCompat> appsToAdd,
                                              Stack<LauncherActivityInfoCompat> appsToUpdate) {
        mIconCache = iconCache;
        mUserSerial = userSerial;
        mPkgInfoMap = pkgInfoMap;
        mAppsToAdd = appsToAdd;
        mAppsToUpdate = appsToUpdate;
    }

    @Override
    public void run() {
        if (!mAppsToUpdate.isEmpty()) {
            LauncherActivityInfoCompat app = mAppsToUpdate.pop();
            PackageInfo info = mPkgInfoMap.get(app.getComponentName().getPackageName());
            if (info != null) {
                // true marks an app from the update stack and false one from the add stack, as the
                // next branch passes.
                mIconCache.addIconToDBAndMemCache(app, info, mUserSerial, true);
            }
            scheduleNext();
        } else if (!mAppsToAdd.isEmpty()) {
            LauncherActivityInfoCompat app = mAppsToAdd.pop();
            PackageInfo info = mPkgInfoMap.get(app.getComponentName().getPackageName());
            if (info != null) {
                mIconCache.addIconToDBAndMemCache(app, info, mUserSerial, false);
            }
            scheduleNext();
        }
    }

    /**
     * Calling this while either stack is non-empty also posts the first run.
     */
    public void scheduleNext() {
        if (!mAppsToUpdate.isEmpty() || !mAppsToAdd.isEmpty()) {
            // Posting with ICON_UPDATE_TOKEN lets the pending chain be removed by that token. The
            // 1 ms delay lets messages already queued earlier run between icons.
            mIconCache.mWorkerHandler.postAtTime(this, IconCache.ICON_UPDATE_TOKEN, SystemClock.uptimeMillis() + 1);
        }
    }
}
