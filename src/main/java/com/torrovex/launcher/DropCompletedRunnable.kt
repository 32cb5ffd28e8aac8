/*
 * Deferred end-of-drop step. It clears the drag state for the dragged cell, forwards the drop
 * outcome to the workspace, and then empties the workspace's deferred action slot.
 */
package com.torrovex.launcher

import android.view.View
import com.torrovex.launcher.CellLayout.CellInfo
import com.torrovex.launcher.DropTarget.DragObject

internal class DropCompletedRunnable(
        private val workspace: Workspace,
        private val dragInfo: CellInfo,
        private val target: View,
        private val d: DragObject,
        private val isFlingToDelete: Boolean,
        private val success: Boolean
) : Runnable {
    override fun run() {
        Workspace.clearDragState(workspace, dragInfo)
        workspace.onDropCompleted(target, d, isFlingToDelete, success)
        // Nulled only after onDropCompleted returns, so the slot is still set while completion
        // runs.
        workspace.mDeferredAction = null
    }
}
