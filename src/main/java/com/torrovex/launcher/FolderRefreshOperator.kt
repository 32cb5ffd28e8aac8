/*
 * Visitor that calls itemsChanged(false) on each folder whose id is in folderIds. Other items are
 * ignored, and it never reports a match.
 */
package com.torrovex.launcher

import android.view.View
import java.util.HashSet

/**
 * ItemOperator to refresh the contents of given folders.
 */
internal class FolderRefreshOperator(private val folderIds: HashSet<Long>) : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        if (info is FolderInfo) {
            if (folderIds.contains(info.id)) {
                info.itemsChanged(false)
            }
        }
        return false
    }
}
