package com.torrovex.launcher;

import android.content.ContentValues;

import com.torrovex.launcher.model.ModelWriter;

import java.util.ArrayList;

/**
 * A folder on the workspace, in the hotseat or in the drawer, with the shortcuts it holds.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutInfo> contents = new ArrayList<>();
    public final ArrayList<FolderListener> listeners = new ArrayList<>();
    public int options;
    /** Layout of the expanded preview: 0 is a 3x3 grid, 1 a 1x4 row. */
    public int expandStyle;

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
        // A new folder belongs to the profile of the running process.
        user = android.os.Process.myUserHandle();
    }

    public void add(ShortcutInfo item, boolean animate) {
        add(item, contents.size(), animate);
    }

    public void add(ShortcutInfo item, int rank, boolean animate) {
        // The rank is clamped to 0..size. With 3 items, rank 7 appends at 3 and -1 inserts at 0.
        // Listeners get the clamped rank.
        rank = Math.max(0, Math.min(rank, contents.size()));
        // Inserted before listeners are told, so they already see the new contents.
        contents.add(rank, item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onAdd(item, rank);
        }
        itemsChanged(animate);
    }

    public void remove(ShortcutInfo item, boolean animate) {
        // Listeners are told even when the item was not in the folder.
        contents.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRemove(item);
        }
        itemsChanged(animate);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        // Only listeners hear of the new title; nothing is saved here.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onTitleChanged(title);
        }
    }

    public void itemsChanged(boolean animate) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemsChanged(animate);
        }
    }

    public void addListener(FolderListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    public boolean hasOption(int optionFlag) {
        // True when any bit of optionFlag is set.
        return (options & optionFlag) != 0;
    }

    /** Sets or clears an option flag and saves the folder when a writer is given. */
    public void setOption(int option, boolean isEnabled, ModelWriter writer) {
        int oldOptions = options;
        if (isEnabled) {
            options |= option;
        } else {
            options &= ~option;
        }
        // Saves only when a bit really changed. A null writer changes the folder in memory only.
        if (writer != null && oldOptions != options) {
            writer.updateItemInDatabase(this);
        }
    }

    @Override
    public void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // A null title is stored as null.
        values.put(LauncherSettings.Favorites.TITLE, title == null ? null : title.toString());
        values.put(LauncherSettings.Favorites.OPTIONS, options);
    }

    public interface FolderListener {
        void onAdd(ShortcutInfo item, int rank);

        void onRemove(ShortcutInfo item);

        void onTitleChanged(CharSequence title);

        void onItemsChanged(boolean animate);
    }

    // used by interact
    /** Colour of the folder icon's background; 0 means the default. */
    public int mFolderIconColor;
}
