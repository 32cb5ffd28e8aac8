package com.torrovex.launcher.badge;

import com.torrovex.launcher.util.PackageUserKey;

import java.util.ArrayList;
import java.util.List;

/** The notification count shown as a badge on one app's icons. */
public class BadgeInfo {
    private final PackageUserKey mPackageUserKey;
    private final List<Object> mNotificationKeys = new ArrayList<>();
    /**
     * Protected so FolderBadgeInfo can set it to its summed total.
     */
    protected int mCount;

    public BadgeInfo(PackageUserKey packageUserKey) {
        mPackageUserKey = packageUserKey;
    }

    public PackageUserKey getPackageUserKey() {
        return mPackageUserKey;
    }

    public void addNotificationByOne() {
        mCount++;
    }

    /** One notification went away; the count never drops below zero. */
    public void removeNotification() {
        if (mCount > 0) {
            mCount--;
        }
    }

    /**
     * The live list is returned, not a copy, so changes made through it change this badge's keys.
     */
    public List<Object> getNotificationKeys() {
        return mNotificationKeys;
    }

    public int getNotificationCount() {
        return mCount;
    }

    /** Whether icons showing the old badge need redrawing for the new one. */
    public boolean shouldBeInvalidated(BadgeInfo newBadge) {
        // A missing new badge always counts as a change.
        return newBadge == null || mCount != newBadge.mCount;
    }
}
