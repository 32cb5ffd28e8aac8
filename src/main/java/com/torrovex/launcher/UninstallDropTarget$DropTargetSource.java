package com.torrovex.launcher;

/**
 * A drag source that completes a drop on the uninstall target only after the system uninstall
 * screen has answered.
 */
public interface UninstallDropTarget$DropTargetSource extends UninstallDropTarget$DropTargetResultCallback {
    /**
     * The drop's result then arrives later through onDragObjectRemoved.
     */
    void deferCompleteDropAfterUninstallActivity();
}
