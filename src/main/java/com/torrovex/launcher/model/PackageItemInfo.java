package com.torrovex.launcher.model;

import android.os.UserHandle;

import com.torrovex.launcher.ItemInfoWithIcon;

/**
 * An app package as a whole (e.g. the header of its widget list): title and icon come from the
 * icon cache's package entry.
 */
public class PackageItemInfo extends ItemInfoWithIcon {
    public String packageName;

    /**
     * Only the name and the user are set here. The title and icon are not.
     */
    public PackageItemInfo(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }

    /** A package of the current profile. */
    public PackageItemInfo(String packageName) {
        this(packageName, android.os.Process.myUserHandle());
    }

    @Override
    public String toString() {
        return "PackageItemInfo(packageName=" + packageName + " user=" + user + ")";
    }
}
