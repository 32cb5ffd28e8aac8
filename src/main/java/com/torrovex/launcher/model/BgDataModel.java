package com.torrovex.launcher.model;

import android.util.LongSparseArray;

import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.LauncherAppWidgetInfo;
import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.ShortcutInfo;

import java.util.ArrayList;

/**
 * The loaded favorites: every item by id, the items placed directly on the workspace or hotseat,
 * the folders, the widgets and the workspace screens in order.
 */
public class BgDataModel {
    public final LongSparseArray<ItemInfo> itemsIdMap = new LongSparseArray<>();
    public final ArrayList<ItemInfo> workspaceItems = new ArrayList<>();
    public final ArrayList<LauncherAppWidgetInfo> appWidgets = new ArrayList<>();
    public final LongSparseArray<FolderInfo> folders = new LongSparseArray<>();
    public final ArrayList<Long> workspaceScreens = new ArrayList<>();

    public synchronized void clear() {
        itemsIdMap.clear();
        workspaceItems.clear();
        appWidgets.clear();
        folders.clear();
        workspaceScreens.clear();
    }

    /**
     * Files the item by id, then in one placement list: widgets, top-level items, or its folder's
     * contents. A shortcut whose folder is not yet in folders goes into no folder, so folders must
     * be added before their contents.
     */
    public synchronized void addItem(ItemInfo item) {
        itemsIdMap.put(item.id, item);
        if (item instanceof FolderInfo) {
            folders.put(item.id, (FolderInfo) item);
        }
        if (item instanceof LauncherAppWidgetInfo) {
            appWidgets.add((LauncherAppWidgetInfo) item);
        } else if (isTopLevel(item)) {
            workspaceItems.add(item);
        } else if (item instanceof ShortcutInfo) {
            FolderInfo folder = folders.get(item.container);
            // The contains check lets addItem run again for an item already in that folder, as
            // updateItemPlace does, without adding it twice.
            if (folder != null && !folder.contents.contains(item)) {
                folder.add((ShortcutInfo) item, false);
            }
        }
        // Screen ids stay unique and sorted ascending. For example, items added on screens 3, 1, 3
        // give [1, 3].
        if (item.container == Favorites.CONTAINER_DESKTOP && !workspaceScreens.contains(item.screenId)) {
            workspaceScreens.add(item.screenId);
            java.util.Collections.sort(workspaceScreens);
        }
    }

    /** Moves the item between the top-level list and a folder when its container changed. */
    public synchronized void updateItemPlace(ItemInfo item) {
        // Removing from lists that do not hold the item does nothing. addItem then files it again
        // by its new container.
        workspaceItems.remove(item);
        appWidgets.remove(item);
        // a folder already holding the item keeps it: taking it out would tell its listeners it left
        removeFromFolders(item, item.container);
        addItem(item);
    }

    public synchronized void removeItem(ItemInfo item) {
        itemsIdMap.remove(item.id);
        workspaceItems.remove(item);
        appWidgets.remove(item);
        if (item instanceof FolderInfo) {
            folders.remove(item.id);
        }
        // NO_ID as the kept folder id spares no folder, so the item leaves every folder holding
        // it.
        removeFromFolders(item, ItemInfo.NO_ID);
    }

    /** Takes the item out of every folder holding it, but the folder with the id keepFolderId. */
    private void removeFromFolders(ItemInfo item, long keepFolderId) {
        for (int i = 0; i < folders.size(); i++) {
            FolderInfo folder = folders.valueAt(i);
            if (folder.id != keepFolderId && folder.contents.contains(item)) {
                folder.remove((ShortcutInfo) item, false);
            }
        }
    }

    /**
     * Placed directly on a workspace screen or the hotseat, not inside a folder.
     */
    private static boolean isTopLevel(ItemInfo item) {
        return item.container == Favorites.CONTAINER_DESKTOP || item.container == Favorites.CONTAINER_HOTSEAT;
    }
}
