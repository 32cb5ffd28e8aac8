/*
 * Drag precondition for a workspace child. A drag starts only after the pointer moves past the
 * deep-shortcut start threshold. When the pre-drag ends, the child is hidden if the drag started
 * and shown again if it did not.
 */
package com.torrovex.launcher

import android.view.View
import com.welrovan.oreo.R
import com.torrovex.launcher.DropTarget.DragObject
import com.torrovex.launcher.dragndrop.DragOptions.PreDragCondition

internal class PreDragChildCondition(
        private val workspace: Workspace, private val child: View
) : PreDragCondition {

    /**
     * The threshold is read from resources in pixels on each call; a move equal to it does not
     * start a drag.
     */
    override fun shouldStartDrag(distanceMoved: Double): Boolean {
        return distanceMoved > workspace.resources
                .getDimensionPixelSize(R.dimen.deep_shortcuts_start_drag_threshold)
    }

    override fun onPreDragStart(dragObject: DragObject) {}

    override fun onPreDragEnd(dragObject: DragObject, dragStarted: Boolean) {
        if (dragStarted) {
            // Any open quick-action popup is closed once the drag is under way.
            workspace.mQuickAction?.dismiss()
            child.visibility = View.INVISIBLE
        } else {
            if (!dragStarted) {
                child.visibility = View.VISIBLE
            }
        }
    }
}
