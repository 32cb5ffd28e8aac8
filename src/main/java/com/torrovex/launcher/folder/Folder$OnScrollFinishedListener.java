package com.torrovex.launcher.folder;

import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.OnAlarmListener;

final class Folder$OnScrollFinishedListener implements OnAlarmListener {
    final Folder this$0;
    private final DropTarget.DragObject mDragObject;

    public Folder$OnScrollFinishedListener(Folder folder, DropTarget.DragObject dragObject) {
        this.this$0 = folder;
        this.mDragObject = dragObject;
    }

    /**
     * Once a page scroll settles, drag-over runs again with the saved drag object, so the target
     * matches the new page.
     */
    public final void onAlarm() {
        this.this$0.handleDragOver(this.mDragObject);
    }
}
