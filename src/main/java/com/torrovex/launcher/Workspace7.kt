/*
 * A runnable that later asks the workspace to remove extra empty screens with the given options
 * and a delay of zero.
 */
package com.torrovex.launcher

class RemoveEmptyScreenTask(
    private val workspace: Workspace,
    private val animate: Boolean,
    private val onComplete: Runnable?,
    private val stripEmptyScreens: Boolean
) : Runnable {
    override fun run() {
        workspace.removeExtraEmptyScreenDelayed(animate, onComplete, 0, stripEmptyScreens)
    }

}
