/*
 * Delayed workspace task. Mode 0 leaves spring-loaded drag mode with delay argument 500, and any
 * other mode resets the workspace's pending state.
 */
package com.torrovex.launcher

internal class WorkspaceDelayedRunnable internal constructor(private val workspace: Workspace, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> workspace.mLauncher.exitSpringLoadedDragModeDelayed(500, null, true)
            else -> Workspace.resetPendingState(workspace)
        }
    }
}
