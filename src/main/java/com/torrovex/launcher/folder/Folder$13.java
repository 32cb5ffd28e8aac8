/*
 * Alarm callback with two behaviours. Kind 0 moves a folder's empty cell to the pending target
 * rank; other kinds open the icon's folder for an external drag.
 */
package com.torrovex.launcher.folder;

import android.view.ViewGroup;

import com.torrovex.launcher.OnAlarmListener;

final class Folder$13 implements OnAlarmListener {
    // 0: owner is a Folder, otherwise a FolderIcon.
    public final int kind;
    final ViewGroup owner;

    public Folder$13(ViewGroup group, int i) {
        this.kind = i;
        this.owner = group;
    }

    public final void onAlarm() {
        switch (this.kind) {
            case 0:
                Folder folder = (Folder) this.owner;
                folder.mContent.realTimeReorder(folder.mEmptyCellRank, folder.mTargetRank);
                // The new empty cell is tracked so the next reorder starts there; for example,
                // empty rank 2 and target 5 shift the items and leave the empty cell at 5.
                folder.mEmptyCellRank = folder.mTargetRank;
                return;
            default:
                FolderIcon folderIcon = (FolderIcon) this.owner;
                folderIcon.mFolder.beginExternalDrag();
                folderIcon.mFolder.animateOpen();
                return;
        }
    }
}
