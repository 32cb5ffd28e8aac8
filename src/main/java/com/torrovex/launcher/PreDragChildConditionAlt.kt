/*
 * Same pre-drag rules for a workspace child. A drag begins once the move passes the deep-shortcut
 * pixel threshold. At pre-drag end, the child hides if dragging started, or else becomes visible
 * again.
 */
package com.torrovex.launcher

import android.view.View
import com.welrovan.oreo.R
import com.torrovex.launcher.DropTarget.DragObject
import com.torrovex.launcher.dragndrop.DragOptions.PreDragCondition

internal class PreDragChildConditionAlt internal constructor(
        private val workspace: Workspace, private val child: View
) : PreDragCondition {

    /**
     * The comparison is strictly greater, so a move exactly at the threshold keeps waiting.
     */
    override fun shouldStartDrag(distanceMoved: Double): Boolean {
        return distanceMoved > workspace.resources
                .getDimensionPixelSize(R.dimen.deep_shortcuts_start_drag_threshold)
    }

    override fun onPreDragStart(dragObject: DragObject) {}

    override fun onPreDragEnd(dragObject: DragObject, dragStarted: Boolean) {
        if (dragStarted) {
            // The quick-action popup, if present, is dismissed before the child is hidden.
            workspace.mQuickAction?.dismiss()
            child.visibility = View.INVISIBLE
        } else if (!dragStarted) {
            child.visibility = View.VISIBLE
        }
    }

}
