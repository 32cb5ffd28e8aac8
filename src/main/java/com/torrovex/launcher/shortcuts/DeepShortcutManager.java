package com.torrovex.launcher.shortcuts;

import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.LauncherSettings;

/** Tells which items can carry app shortcuts and notification badges. */
public class DeepShortcutManager {

    /** Only apps and app shortcuts (not folders or widgets) do. */
    public static boolean supportsShortcuts(ItemInfo info) {
        // Only itemType is compared, so info must be non-null. Folders, widgets and other types
        // give false.
        return info.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || info.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }
}
