/*
 * Visitor whose meaning depends on kind. Kind 0 unregisters drop-target views from the workspace
 * drag controller. Any other kind reapplies state to the shortcut icons or pending widgets listed
 * in target. It never reports a match.
 */
package com.torrovex.launcher

import android.view.View

internal class ReapplyOperator(
        private val target: Any,
        val kind: Int
) : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        when (kind) {
            // For kind 0, target must be the Workspace.
            0 -> if (view is DropTarget) {
                (target as Workspace).mDragController.removeDropTarget(view as DropTarget)
            }
            else -> {
                // For other kinds, target is a set. It is checked against shortcut infos for icon
                // views and against widget infos for pending widget views.
                if (info is ShortcutInfo && view is BubbleTextView) {
                    val tagList = target as HashSet<ShortcutInfo>
                    if (tagList.contains(info)) {
                        val shortcut = view
                        shortcut.applyPromiseState(false)
                    }
                } else if (view is PendingAppWidgetHostView && info is LauncherAppWidgetInfo) {
                    val tagList = target as HashSet<LauncherAppWidgetInfo>
                    if (tagList.contains(info)) {
                        val widget = view
                        widget.applyState()
                    }
                }
            }
        }
        return false
    }
}
