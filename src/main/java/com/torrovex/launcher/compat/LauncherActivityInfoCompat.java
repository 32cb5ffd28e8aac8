/*
 * Wraps a platform LauncherActivityInfo and passes each call straight through to it, so callers
 * work with one type for a launchable activity.
 */
package com.torrovex.launcher.compat;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

/**
 * A launchable activity as {@link android.content.pm.LauncherApps} lists it.
 */
public class LauncherActivityInfoCompat {
    private final LauncherActivityInfo mInfo;

    public LauncherActivityInfoCompat(LauncherActivityInfo info) {
        mInfo = info;
    }

    public ComponentName getComponentName() {
        return mInfo.getComponentName();
    }

    public UserHandle getUser() {
        return mInfo.getUser();
    }

    public CharSequence getLabel() {
        return mInfo.getLabel();
    }

    /**
     * The preferred icon density; 0 asks the platform for its default.
     */
    public Drawable getIcon(int density) {
        return mInfo.getIcon(density);
    }

    public ApplicationInfo getApplicationInfo() {
        return mInfo.getApplicationInfo();
    }

    /**
     * As the platform reports it, in milliseconds since the epoch.
     */
    public long getFirstInstallTime() {
        return mInfo.getFirstInstallTime();
    }
}
