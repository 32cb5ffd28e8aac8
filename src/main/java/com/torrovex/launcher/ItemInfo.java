/*
 * The base record of a launcher item: its id, type, container, screen, cell, spans, rank, title
 * and user. copyFrom copies every field and backs the copy constructor. onAddToDatabase writes the
 * placement fields, to which subclasses add their own, as FolderInfo adds its title and options.
 * getIntent returns null here, so getTargetComponent is null unless a subclass overrides
 * getIntent.
 */
package com.torrovex.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/**
 * An item of the launcher: an app, shortcut, folder or widget with its place on the home screen.
 */
public class ItemInfo {
    public static final int NO_ID = -1;

    /**
     * id, container, screenId and the cells all start at -1 until the item is placed.
     */
    public long id = NO_ID;
    public int itemType;
    /** The container: {@link LauncherSettings.Favorites#CONTAINER_DESKTOP}, the hotseat, or a folder's id. */
    public long container = NO_ID;
    public long screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public int minSpanX = 1;
    public int minSpanY = 1;
    /** Position in a folder or the hotseat. */
    public int rank = 0;
    public CharSequence title;
    public CharSequence contentDescription;
    public UserHandle user;

    public ItemInfo() {
        // By default the item belongs to the profile of the running process.
        user = Process.myUserHandle();
    }

    public ItemInfo(ItemInfo info) {
        copyFrom(info);
    }

    /**
     * title, contentDescription and user are assigned by reference, so both items share those
     * objects.
     */
    public void copyFrom(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screenId = info.screenId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        minSpanX = info.minSpanX;
        minSpanY = info.minSpanY;
        rank = info.rank;
        title = info.title;
        contentDescription = info.contentDescription;
        user = info.user;
    }

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }

    /** Writes the fields to be saved into the favorites table. */
    public void onAddToDatabase(ContentValues values) {
        // id, title, contentDescription, the minimum spans and user are not written here.
        values.put(LauncherSettings.Favorites.ITEM_TYPE, itemType);
        values.put(LauncherSettings.Favorites.CONTAINER, container);
        values.put(LauncherSettings.Favorites.SCREEN, screenId);
        values.put(LauncherSettings.Favorites.CELLX, cellX);
        values.put(LauncherSettings.Favorites.CELLY, cellY);
        values.put(LauncherSettings.Favorites.SPANX, spanX);
        values.put(LauncherSettings.Favorites.SPANY, spanY);
        values.put(LauncherSettings.Favorites.RANK, rank);
    }

    @Override
    public String toString() {
        // The text leaves out user, rank and the minimum spans.
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screenId + " cell(" + cellX + "," + cellY + ") span(" + spanX + "," + spanY
                + ") title=" + title + ")";
    }
}
