/*
 * Runnable that finishes adding a pending item. It first flags the workspace to defer removing its
 * extra empty screen, then asks the launcher to place the item.
 */
package com.torrovex.launcher

internal class AddPendingItemRunnable(
        private val workspace: Workspace,
        private val pendingInfo: PendingAddItemInfo,
        private val container: Long,
        private val screenId: Long,
        private val item: ItemInfo
) : Runnable {
    override fun run() {
        workspace.mDeferRemoveExtraEmptyScreen = true
        // The target cell is read from the workspace when run executes, not when this runnable is
        // built; the span comes from item.
        workspace.mLauncher.addPendingItem(
                pendingInfo, container, screenId, workspace.mTargetCell,
                item.spanX, item.spanY
        )
    }

}
