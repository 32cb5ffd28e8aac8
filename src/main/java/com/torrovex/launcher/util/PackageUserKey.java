package com.torrovex.launcher.util;

import android.text.TextUtils;

import com.torrovex.launcher.ItemInfo;

import java.util.Objects;

/** Identifies the app an item or notification belongs to, by package name. */
public class PackageUserKey {
    /**
     * Mutable and used by equals and hashCode: change it only while the key is not stored in a
     * hash map or set.
     */
    public String mPackageName;

    public PackageUserKey(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Refills this key from the item's target package, so one key can be reused while scanning
     * many items. Returns false when the item names no package.
     */
    public boolean updateFromItemInfo(ItemInfo info) {
        // A null target leaves the key's package unchanged.
        if (info.getTargetComponent() == null) {
            return false;
        }
        String packageName = info.getTargetComponent().getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        mPackageName = packageName;
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PackageUserKey)) {
            return false;
        }
        // Two keys with null packages are equal.
        return Objects.equals(mPackageName, ((PackageUserKey) obj).mPackageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mPackageName);
    }
}
