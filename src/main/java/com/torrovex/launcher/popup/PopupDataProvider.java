/*
 * Tracks notification badge state per package and supplies popups with their system shortcut
 * entries and deep shortcut ids. Notification callbacks (full refresh, posted, removed) update a
 * map from PackageUserKey to BadgeInfo, then pass the affected keys through
 * updateLauncherIconBadges, which asks the Launcher to redraw those icons. getBadgeInfoForItem
 * reads the same map but filters the result by the badge app list and dialer settings. Shortcut
 * lists are built from two fixed arrays, keeping only entries that give a click listener for the
 * view, while deep shortcut ids come from a map that setDeepShortcutMap replaces whole.
 */
package com.torrovex.launcher.popup;

import app.dock.LauncherUtils;

import android.content.ComponentName;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;
import com.torrovex.launcher.badge.BadgeInfo;
import com.torrovex.launcher.folder.FolderIcon;
import com.torrovex.launcher.notification.NotificationListener;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.torrovex.launcher.shortcuts.DeepShortcutManager;
import com.torrovex.launcher.util.ComponentKey;
import com.torrovex.launcher.util.MultiHashMap;
import com.torrovex.launcher.util.PackageUserKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PopupDataProvider {
    /**
     * Candidate entries for an item popup; filtering keeps array order, so this order is the order
     * of the returned list.
     */
    private static final SystemShortcut[] SYSTEM_SHORTCUTS
            = {new SystemShortcut$AppInfo(1), new SystemShortcut$UninstallApp(),
            new SystemShortcut$Select(3), new SystemShortcut$AppInfo(0),
            new SystemShortcut$Select(0), new SystemShortcut$Widgets()};
    /**
     * Candidate entries for a folder popup, filtered the same way as the item list.
     */
    private static final SystemShortcut[] SYSTEM_FOLDER
            = {new SystemShortcut$Select(2), new SystemShortcut$AppInfo(2),
            new SystemShortcut$Select(1)};
    /**
     * Keyed by component plus user, unlike the badge map; read by getShortcutIdsForItem and
     * replaced, not merged, by setDeepShortcutMap.
     */
    private MultiHashMap<ComponentKey, String> mDeepShortcutMap = new MultiHashMap();
    /**
     * Keys created in this class are built from a package name alone; all three notification
     * callbacks and getBadgeInfoForItem share this map.
     */
    private final HashMap mPackageUserToBadgeInfos = new HashMap();

    private final Launcher mLauncher;

    public PopupDataProvider(Launcher launcher) {
        mLauncher = launcher;
    }

    /**
     * Mutates the caller's set: when useNotificationDots is false, each key that has a stored
     * BadgeInfo is removed, so only keys without a stored badge reach the Launcher.
     */
    private void updateLauncherIconBadges(Set<PackageUserKey> keys, boolean useNotificationDots) {
        Iterator<PackageUserKey> iterator = keys.iterator();
        while (iterator.hasNext()) {
            PackageUserKey packageUserKey = iterator.next();
            BadgeInfo badgeInfo = (BadgeInfo) mPackageUserToBadgeInfos.get(packageUserKey);
            if (badgeInfo != null) {
                if (NotificationListener.getInstanceIfConnected() != null
                        && badgeInfo.getNotificationKeys().size() >= 1) {
                    Iterator it = badgeInfo.getNotificationKeys().iterator();
                    while (it.hasNext()) {
                        it.next().getClass();
                        throw new ClassCastException();
                    }
                }
                if (!useNotificationDots) {
                    iterator.remove();
                }
            }
        }
        // Skips the Launcher call when every key was dropped or none were given.
        if (!keys.isEmpty()) {
            mLauncher.updateIconBadges(keys);
        }
    }

    /**
     * Returns null when the item does not support shortcuts or no badge is stored for its package;
     * otherwise the two settings below can still hide the badge.
     */
    public final BadgeInfo getBadgeInfoForItem(ItemInfo info) {
        if (!DeepShortcutManager.supportsShortcuts(info)) {
            return null;
        }
        PackageUserKey key = null;
        if (info.getTargetComponent() != null) {
            key = new PackageUserKey(info.getTargetComponent().getPackageName());
        }
        BadgeInfo badgeInfo = (BadgeInfo) mPackageUserToBadgeInfos.get(key);
        // Only the apps chosen in the badge settings show their badge.
        if (badgeInfo != null && !Arrays.asList(LauncherPrefs.getStringCustomDefault(mLauncher, "pref_show_badge_app", "")
                .split(";")).contains(key.mPackageName)) {
            return null;
        }
        if (badgeInfo != null) {
            // Within the configured dialer package, only the configured activity shows the badge
            String[] contactsList = LauncherUtils.initStringData(LauncherPrefs.getStringCustomDefault(mLauncher, "pref_more_missed_call_count_dock_default", "com.android.contacts;com.android.contacts.activities.DialtactsActivity;"));
            // Indexes 0 and 1 of the parsed setting are read, so it must yield at least two
            // entries. With the default value, a contacts badge shows on DialtactsActivity but not
            // on any other activity of that package.
            if (info.getTargetComponent() != null && info.getTargetComponent().getPackageName().equals(contactsList[0]) && !info.getTargetComponent().getClassName().equals(contactsList[1])) {
                return null;
            }
        }
        return badgeInfo;
    }

    /**
     * A FolderInfo with container -102 gets a single new AppInfo(3) entry; any other item gets
     * each SYSTEM_FOLDER entry whose listener for this view is non-null. A fresh list is built on
     * each call.
     */
    @NonNull
    public final ArrayList getEnabledSystemShortcutsForFolderInfo(ItemInfo info, FolderIcon view) {
        ArrayList<SystemShortcut> shortcuts = new ArrayList<>();
        if (!(info instanceof FolderInfo) || info.container != -102L) {
            for (SystemShortcut shortcut : SYSTEM_FOLDER) {
                if (shortcut.getOnClickListener(view, info, mLauncher) != null) {
                    shortcuts.add(shortcut);
                }
            }
        } else {
            shortcuts.add(new SystemShortcut$AppInfo(3));
        }
        return shortcuts;
    }

    /**
     * Same rule as the folder variant, but filters SYSTEM_SHORTCUTS against a BubbleTextView.
     */
    @NonNull
    public final ArrayList getEnabledSystemShortcutsForItem(ItemInfo info, BubbleTextView view) {
        ArrayList<SystemShortcut> shortcuts = new ArrayList<>();
        if (!(info instanceof FolderInfo) || info.container != -102L) {
            for (SystemShortcut shortcut : SYSTEM_SHORTCUTS) {
                if (shortcut.getOnClickListener(view, info, mLauncher) != null) {
                    shortcuts.add(shortcut);
                }
            }
        } else {
            shortcuts.add(new SystemShortcut$AppInfo(3));
        }
        return shortcuts;
    }

    /**
     * Gives an empty list when shortcuts are unsupported, the target component is null, or the map
     * has no entry for that component and user.
     */
    public final List<String> getShortcutIdsForItem(ItemInfo info) {
        if (!DeepShortcutManager.supportsShortcuts(info)) {
            return Collections.emptyList();
        }
        ComponentName targetComponent = info.getTargetComponent();
        if (targetComponent == null) {
            return Collections.emptyList();
        }
        List<String> list = mDeepShortcutMap.get(new ComponentKey(targetComponent, info.user));
        return list == null ? Collections.emptyList() : list;
    }

    /**
     * A null list does nothing. Otherwise the map is rebuilt from scratch while the old state is
     * kept in a copy, which then becomes the set of keys to redraw.
     */
    public final void onNotificationFullRefresh(List<StatusBarNotification> statusBarNotifications) {
        if (statusBarNotifications != null) {
            HashMap newPackageUserToBadgeInfos = new HashMap(mPackageUserToBadgeInfos);
            mPackageUserToBadgeInfos.clear();
            for (StatusBarNotification statusBarNotification : statusBarNotifications) {
                PackageUserKey packageUserKey = new PackageUserKey(statusBarNotification.getPackageName());
                // Missed-call notifications from telecom are counted on the configured dialer package
                if (TextUtils.equals("com.android.server.telecom", statusBarNotification.getPackageName())) {
                    String[] contactsList = LauncherUtils.initStringData(LauncherPrefs.getStringCustomDefault(mLauncher, "pref_more_missed_call_count_dock_default", "com.android.contacts;com.android.contacts.activities.DialtactsActivity;"));
                    packageUserKey = new PackageUserKey(contactsList[0]);
                }
                // Only the first notification for a key creates a BadgeInfo; later ones for the
                // same key add nothing, so three notifications from one package give one BadgeInfo
                // counted once.
                BadgeInfo badgeInfo = (BadgeInfo) mPackageUserToBadgeInfos.get(packageUserKey);
                if (badgeInfo == null) {
                    BadgeInfo newBadgeInfo = new BadgeInfo(packageUserKey);
                    newBadgeInfo.addNotificationByOne();
                    mPackageUserToBadgeInfos.put(packageUserKey, newBadgeInfo);
                }
            }
            // Keys that are new are added to the copy, and old keys are dropped from it unless
            // shouldBeInvalidated says they changed. Old keys that no longer have notifications
            // are never visited, so they stay in the copy and get redrawn. Example: old {A,B}, new
            // {B,C} redraws A and C, and B only if invalidated.
            Iterator<PackageUserKey> it = mPackageUserToBadgeInfos.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                PackageUserKey key = it.next();
                BadgeInfo oldInfo = (BadgeInfo) newPackageUserToBadgeInfos.get(key);
                BadgeInfo newInfo = (BadgeInfo) mPackageUserToBadgeInfos.get(key);
                if (oldInfo == null) {
                    newPackageUserToBadgeInfos.put(key, newInfo);
                } else if (!oldInfo.shouldBeInvalidated(newInfo)) {
                    newPackageUserToBadgeInfos.remove(key);
                }
            }

            if (!newPackageUserToBadgeInfos.isEmpty()) {
                // Passing true means no key is dropped before the Launcher redraw.
                updateLauncherIconBadges(newPackageUserToBadgeInfos.keySet(), true);
            }
        }
    }

    /**
     * Handles both adding and removing, as chosen by the remove flag. A removal for an unknown key
     * stores nothing and passes false; otherwise the count is adjusted and the entry stays in the
     * map even after a removal, unlike onNotificationRemoved.
     */
    public final void onNotificationPosted(PackageUserKey packageUserKey, boolean remove) {
        HashMap packageUserToBadgeInfos = mPackageUserToBadgeInfos;
        BadgeInfo badgeInfo = (BadgeInfo) packageUserToBadgeInfos.get(packageUserKey);
        boolean useNotificationDots;
        if (badgeInfo == null) {
            if (remove) {
                useNotificationDots = false;
            } else {
                badgeInfo = new BadgeInfo(packageUserKey);
                badgeInfo.addNotificationByOne();
                packageUserToBadgeInfos.put(packageUserKey, badgeInfo);
                useNotificationDots = true;
            }
        } else {
            if (remove) {
                badgeInfo.removeNotification();
            } else {
                badgeInfo.addNotificationByOne();
            }
            useNotificationDots = true;
        }
        boolean atLeastT = Utilities.ATLEAST_T;
        // A modifiable set is needed because updateLauncherIconBadges may remove the key from it.
        HashSet hashSet = new HashSet(1);
        hashSet.add(packageUserKey);
        updateLauncherIconBadges(hashSet, useNotificationDots);
    }

    /**
     * Decrements and then drops the whole entry, so the next post for this key starts a new
     * BadgeInfo; an unknown key causes no redraw.
     */
    public final void onNotificationRemoved(PackageUserKey packageUserKey) {
        HashMap packageUserToBadgeInfos = mPackageUserToBadgeInfos;
        BadgeInfo badgeInfo = (BadgeInfo) packageUserToBadgeInfos.get(packageUserKey);
        if (badgeInfo != null) {
            badgeInfo.removeNotification();
            packageUserToBadgeInfos.remove(packageUserKey);
            boolean atLeastT = Utilities.ATLEAST_T;
            HashSet hashSet = new HashSet(1);
            hashSet.add(packageUserKey);
            updateLauncherIconBadges(hashSet, true);
        }
    }

    /**
     * Stores the given map reference itself, so the caller's later changes to that map are seen by
     * getShortcutIdsForItem.
     */
    public final void setDeepShortcutMap(MultiHashMap<ComponentKey, String> deepShortcutMapCopy) {
        mDeepShortcutMap = deepShortcutMapCopy;
    }
}
