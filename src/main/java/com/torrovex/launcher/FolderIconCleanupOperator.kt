/*
 * Visitor that calls removeListeners on every FolderIcon it is given and never reports a match.
 */
package com.torrovex.launcher

import android.view.View
import com.torrovex.launcher.folder.FolderIcon

class FolderIconCleanupOperator : Workspace.ItemOperator {
    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        if (view is FolderIcon) {
            view.removeListeners()
        }
        return false
    }
}
