/*
 * Workspace item visitor that rebuilds the combined badge of each folder icon whose folder id is
 * in folderIds. It merges the badge info of every item in that folder.
 */
package com.torrovex.launcher

import android.view.View
import com.torrovex.launcher.badge.FolderBadgeInfo
import com.torrovex.launcher.folder.FolderIcon
import java.util.HashSet

/**
 * ItemOperator to update the badge state for folder icons
 */
internal class FolderBadgeOperator(
        private val workspace: Workspace,
        private val folderIds: HashSet<Long>
) : Workspace.ItemOperator {

    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        if (info is FolderInfo) {
            if (folderIds.contains(info.id) && view is FolderIcon) {
                // A new FolderBadgeInfo for each folder, so counts from earlier folders do not
                // carry over; an empty folder gets an empty badge.
                val badgeInfo = FolderBadgeInfo()
                for (i in info.contents) {
                    badgeInfo.addBadgeInfo(workspace.mLauncher.popupDataProvider.getBadgeInfoForItem(i))
                }
                view.setBadgeInfo(badgeInfo)
            }
        }
        return false
    }
}
