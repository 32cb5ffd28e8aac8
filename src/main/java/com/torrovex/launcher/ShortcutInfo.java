package com.torrovex.launcher;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An app or shortcut placed on the workspace, in the hotseat or in a folder.
 */
public class ShortcutInfo extends ItemInfoWithIcon {
    public Intent intent;
    public Intent.ShortcutIconResource iconResource;
    /** The type this item had before its icon or title was edited; -1 when it was never changed. */
    public int mDefaultItemType = -1;

    public ShortcutInfo() {
        // Built empty, an item is a shortcut. Built from an AppInfo, it is an application.
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    public ShortcutInfo(AppInfo info) {
        super(info);
        title = info.title == null ? null : info.title.toString();
        // The intent is copied, so later changes to it leave the AppInfo's intent as it was.
        intent = new Intent(info.intent);
        itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
    }

    public ShortcutInfo(ShortcutInfo info) {
        super(info);
        // The intent is copied but iconResource is shared with the source.
        intent = info.intent == null ? null : new Intent(info.intent);
        iconResource = info.iconResource;
        mDefaultItemType = info.mDefaultItemType;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(LauncherSettings.Favorites.TITLE, title == null ? null : title.toString());
        // Stored as a URI string. LauncherProvider reads it back with Intent.parseUri(uri, 0).
        values.put(LauncherSettings.Favorites.INTENT, intent == null ? null : intent.toUri(0));
    }

    // used by home
    /** The app of this item is being restored (the icon waits for it). */
    public static final int FLAG_RESTORED_ICON = 1;
    /** The app of this item is being installed; together with FLAG_RESTORED_ICON flag 3. */
    public static final int FLAG_AUTOINSTALL_ICON = 2;
    public int status;

    public boolean hasStatusFlag(int flag) {
        // True when any bit of flag is set: passing 3 matches an item with either flag.
        return (status & flag) != 0;
    }
}
