/*
 * Adds a resize frame for the widget host view to the drag layer, but only when the workspace is
 * not in the middle of a page transition.
 */
package com.torrovex.launcher

internal class ResizeFrameRunnable internal constructor(private val workspace: Workspace, private val hostView: LauncherAppWidgetHostView, private val cellLayout: CellLayout) : Runnable {
    override fun run() {
        if (!workspace.mIsPageInTransition) {
            workspace.mLauncher.mDragLayer.addResizeFrame(hostView, cellLayout)
        }
    }

}
