package com.torrovex.launcher;

import android.view.View;

import com.welrovan.oreo.R;

/** Removes an item from the home screen or its folder. */
public class DeleteDropTarget {

    /** Removes the item's view and database row, then drops any screen left empty. */
    public static void removeWorkspaceOrFolderItem(View view, ItemInfo item, Launcher launcher) {
        launcher.removeItem(view, item, true);
        launcher.getWorkspace().stripEmptyScreens();
        launcher.getDragLayer().announceForAccessibility(launcher.getString(R.string.item_removed));
    }
}
