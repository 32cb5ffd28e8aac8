package com.torrovex.launcher.badge;

/** The badge of a folder: the sum of the badges of the apps in it. */
public class FolderBadgeInfo extends BadgeInfo {
    private int mNumNotifications;

    public FolderBadgeInfo() {
        super(null);
    }

    /** Adds one app's badge; null (no badge) adds nothing. */
    public void addBadgeInfo(BadgeInfo badgeToAdd) {
        if (badgeToAdd == null) {
            return;
        }
        mNumNotifications += badgeToAdd.getNotificationCount();
        // mCount mirrors the running sum so getNotificationCount gives the folder total; e.g.
        // badges of 2 and 3 give 5.
        mCount = mNumNotifications;
    }

    public boolean hasBadge() {
        return mNumNotifications > 0;
    }
}
