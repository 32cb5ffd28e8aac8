package com.torrovex.launcher;

/** Hears whether the dropped item was removed (true) or stays (false). */
public interface UninstallDropTarget$DropTargetResultCallback {
    /**
     * From UninstallResumeCallback, false means the app is still installed.
     */
    void onDragObjectRemoved(boolean success);
}
