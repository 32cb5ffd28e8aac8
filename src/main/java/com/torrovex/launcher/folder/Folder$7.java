/*
 * Runnable with three behaviours chosen by kind. Kind 0 takes the folder's content and footer off
 * their layers. Kind 1 dissolves a folder holding at most one item and puts any last item in the
 * folder's spot. Other kinds refresh a FolderIcon.PreviewBackground.
 */
package com.torrovex.launcher.folder;

import android.view.View;

import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ItemInfo;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.ShortcutInfo;
import com.torrovex.launcher.model.ModelWriter;

final class Folder$7 implements Runnable {
    // 0 and 1: owner is a Folder, otherwise a FolderIcon.PreviewBackground.
    public final int kind;
    final Object owner;

    public Folder$7(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                Folder folder = (Folder) this.owner;
                // Layer type 0 is View.LAYER_TYPE_NONE.
                folder.mContent.setLayerType(0, null);
                Folder.getFooter(folder).setLayerType(0, null);
                return;
            case 1:
                Folder folderToReplace = (Folder) this.owner;
                int size = folderToReplace.mInfo.contents.size();
                // Folders with two or more items are left alone; an empty folder has its icon
                // removed with no replacement view.
                if (size <= 1) {
                    Launcher launcher = folderToReplace.mLauncher;
                    View view = null;
                    if (size == 1) {
                        CellLayout cellLayout = launcher.getCellLayout(folderToReplace.mInfo.container, folderToReplace.mInfo.screenId);
                        FolderInfo folderInfo = folderToReplace.mInfo;
                        // The item is taken out of the folder contents first, and its database row
                        // is moved to the folder's container, screen and cell, so it takes the
                        // folder's place.
                        ShortcutInfo shortcutInfo = folderInfo.contents.remove(0);
                        View createShortcut = launcher.createShortcut(cellLayout, shortcutInfo);
                        ModelWriter modelWriter = launcher.getModelWriter();
                        ItemInfo itemInfo = folderToReplace.mInfo;
                        modelWriter.addOrMoveItemInDatabase(shortcutInfo, itemInfo.container, itemInfo.screenId, itemInfo.cellX, itemInfo.cellY);
                        view = createShortcut;
                    }
                    launcher.removeItem(folderToReplace.mFolderIcon, folderToReplace.mInfo, true);
                    FolderIcon folderIcon = folderToReplace.mFolderIcon;
                    if (folderIcon instanceof DropTarget) {
                        // A FolderIcon that is a DropTarget is unregistered from the drag
                        // controller, so the removed icon no longer receives drops.
                        folderToReplace.mDragController.removeDropTarget((DropTarget) folderIcon);
                    }
                    if (view != null) {
                        FolderInfo folderInfo2 = folderToReplace.mInfo;
                        // The shortcut is placed on the workspace at the folder info's position
                        // with a 1x1 span.
                        folderInfo2.spanX = 1;
                        folderInfo2.spanY = 1;
                        launcher.mWorkspace.addInScreenFromBind(view, folderInfo2);
                        view.requestFocus();
                        return;
                    }
                    return;
                }
                return;
            default:
                FolderIcon.PreviewBackground.refresh((FolderIcon.PreviewBackground) this.owner);
                return;
        }
    }
}
