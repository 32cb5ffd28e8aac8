/*
 * Handles the folder's scroll-hint alarm. It turns the pending scroll direction into a page scroll
 * and clears both the hint and direction state. It then re-arms the folder's pause alarm with a
 * scroll-finished listener that carries the same drag object.
 */
package com.torrovex.launcher.folder;

import com.torrovex.launcher.Alarm;
import com.torrovex.launcher.DropTarget;
import com.torrovex.launcher.OnAlarmListener;

final class Folder$OnScrollHintListener implements OnAlarmListener {

    final Folder folder;

    private final DropTarget.DragObject mDragObject;

    public Folder$OnScrollHintListener(Folder folder, DropTarget.DragObject dragObject) {
        this.folder = folder;
        this.mDragObject = dragObject;
    }

    @Override
    public final void onAlarm() {
        Folder folder = this.folder;
        DropTarget.DragObject dragObject = this.mDragObject;

        // 0 scrolls left and 1 scrolls right; any other value returns early, so state and alarms
        // are left untouched.
        int scrollDir = folder.mCurrentScrollDir;
        if (scrollDir == 0) {
            folder.mContent.scrollLeft();
            folder.mScrollHintDir = -1;
        } else if (scrollDir != 1) {
            return;
        } else {
            folder.mContent.scrollRight();
            folder.mScrollHintDir = -1;
        }
        folder.mCurrentScrollDir = -1;

        Folder$OnScrollFinishedListener onAlarmListener = new Folder$OnScrollFinishedListener(folder, dragObject);
        Alarm alarm = folder.mScrollPauseAlarm;
        alarm.setOnAlarmListener(onAlarmListener);
        alarm.setAlarm(900L);
    }
}
