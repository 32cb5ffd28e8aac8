/*
 * Alarm callback that, when the alarm fires, calls the folder's handleDragOver with the drag
 * object captured at construction, reading that object's state as it is at alarm time.
 */
package com.torrovex.launcher.folder;

import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.OnAlarmListener;

final class Folder$OnScrollFinishedListener implements OnAlarmListener {
    final Folder owner;
    private final DropTarget.DragObject mDragObject;

    public Folder$OnScrollFinishedListener(Folder folder, DropTarget.DragObject dragObject) {
        this.owner = folder;
        this.mDragObject = dragObject;
    }

    public final void onAlarm() {
        this.owner.handleDragOver(this.mDragObject);
    }
}
