/*
 * Sits between callers and the favorites content provider. Each write first sets the item's
 * fields, then changes the database through the ContentResolver, then updates the in-memory
 * BgDataModel, so the two stay in step. An add takes the new row id from the returned URI. A move
 * writes only the placement columns and lets the model re-file the item. Deleting a folder also
 * deletes the items it holds. updateItemInDatabase writes every column through LauncherModel and
 * does not touch BgDataModel.
 */
package com.torrovex.launcher.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.ShortcutInfo;

import java.util.ArrayList;

/**
 * Writes item changes to the favorites database and keeps the loaded model in step.
 */
public class ModelWriter {
    private final Context mContext;
    private final BgDataModel mBgDataModel;

    public ModelWriter(Context context, BgDataModel dataModel) {
        // The application context is kept rather than the caller's, so a writer that outlives an
        // activity does not hold on to it.
        mContext = context.getApplicationContext();
        mBgDataModel = dataModel;
    }

    private ContentResolver resolver() {
        return mContext.getContentResolver();
    }

    /**
     * The URI of one row: CONTENT_URI with the id appended, e.g. id 42 gives ".../42".
     */
    private static Uri itemUri(long id) {
        return Uri.withAppendedPath(Favorites.CONTENT_URI, String.valueOf(id));
    }

    /** Adds the item when it has no id yet, otherwise moves it. */
    public void addOrMoveItemInDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        // An item whose id or container is still NO_ID has never been saved, so it is inserted;
        // any other item is moved in place.
        if (item.container == ItemInfo.NO_ID || item.id == ItemInfo.NO_ID) {
            addItemToDatabase(item, container, screenId, cellX, cellY);
        } else {
            moveItemInDatabase(item, container, screenId, cellX, cellY);
        }
    }

    /**
     * The fields are set before writing, because onAddToDatabase and the move's column values read
     * them back from the item.
     */
    private static void place(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.cellX = cellX;
        item.cellY = cellY;
        item.screenId = screenId;
    }

    public void addItemToDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        place(item, container, screenId, cellX, cellY);
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // The provider returns the new row's URI, and its last segment is parsed as the id. The id
        // must be set before addItem, since the model files items by id.
        Uri uri = resolver().insert(Favorites.CONTENT_URI, values);
        item.id = Long.parseLong(uri.getLastPathSegment());
        mBgDataModel.addItem(item);
    }

    public void moveItemInDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        place(item, container, screenId, cellX, cellY);
        ContentValues values = new ContentValues();
        values.put(Favorites.CONTAINER, item.container);
        values.put(Favorites.CELLX, item.cellX);
        values.put(Favorites.CELLY, item.cellY);
        // The rank is written as it stands on the item; place does not change it, so a caller that
        // reorders must set rank first.
        values.put(Favorites.RANK, item.rank);
        values.put(Favorites.SCREEN, item.screenId);
        resolver().update(itemUri(item.id), values, null, null);
        // Runs after the database update, so the model re-files the item by its new container.
        mBgDataModel.updateItemPlace(item);
    }

    public void updateItemInDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        LauncherModel.updateItemInDatabaseHelper(mContext, values, item.id);
    }

    public void deleteItemFromDatabase(ItemInfo item) {
        ArrayList<ItemInfo> items = new ArrayList<>();
        items.add(item);
        if (item instanceof FolderInfo) {
            // A folder's contents are deleted with it, each as its own row and removed from the
            // model, the folder first.
            items.addAll(((FolderInfo) item).contents);
        }
        for (ItemInfo info : items) {
            resolver().delete(itemUri(info.id), null, null);
            mBgDataModel.removeItem(info);
        }
    }

    /** Saves the ranks of a folder's contents after they were reordered. */
    public void moveItemsInDatabase(ArrayList<ShortcutInfo> items, long container, long screenId) {
        for (ShortcutInfo item : items) {
            // Each item keeps its own cellX and cellY; only the container and screen are shared,
            // and each item is one separate update.
            moveItemInDatabase(item, container, screenId, item.cellX, item.cellY);
        }
    }
}
