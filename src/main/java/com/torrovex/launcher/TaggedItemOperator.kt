/*
 * Visitor keyed by kind. Kind 0 matches the one item identical to tag; kind 1 rebinds the listed
 * shortcut icons; kind 2 marks the listed pending widgets as fully installed; any other kind
 * rebinds the pending widgets of a DeferredWidgetRefresh. Only kind 0 can report a match.
 */
package com.torrovex.launcher

import android.view.View
import com.torrovex.launcher.graphics.PreloadIconDrawable

internal class TaggedItemOperator(
        private val tag: Any,
        val kind: Int
) : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        when (kind) {
            // This is reference identity: an equal but separate ItemInfo does not match.
            0 -> return info === tag
            1 -> {
                if (info is ShortcutInfo && view is BubbleTextView) {
                    val tagList = tag as HashSet<ShortcutInfo>
                    if (tagList.contains(info)) {
                        val shortcut = info
                        val icon = view as BubbleTextView
                        val drawable = Workspace.getTextViewIcon(view)
                        // pending is true only while the icon shows a PreloadIconDrawable that has
                        // not completed.
                        val pending = drawable is PreloadIconDrawable && drawable.hasNotCompleted()
                        // The flag is true when status flag 3 and pending disagree. For example,
                        // flag 3 set with no unfinished preload gives true, and both set gives
                        // false.
                        icon.applyFromShortcutInfo(shortcut, shortcut.hasStatusFlag(3) != pending)
                    }
                }
                return false
            }
            2 -> {
                if (view is PendingAppWidgetHostView) {
                    val tagList = tag as ArrayList<LauncherAppWidgetInfo>
                    if (tagList.contains(info)) {
                        val widget = view as PendingAppWidgetHostView
                        val item = info as LauncherAppWidgetInfo?
                        item!!.installProgress = 100
                        widget.applyState()
                    }
                }
                return false
            }
            else -> {
                if (view is PendingAppWidgetHostView) {
                    val r = tag as DeferredWidgetRefresh
                    if (r.mInfos.contains(info)) {
                        val workspace = r.workspace
                        // The pending view is removed first, and then the widget is bound again
                        // from the same info.
                        workspace.mLauncher.removeItem(view, info, false)
                        workspace.mLauncher.bindAppWidget((info as LauncherAppWidgetInfo?)!!)
                    }
                }
                return false
            }
        }
    }
}
