/*
 * Workspace item visitor that refreshes the badge on each shortcut icon whose key is in
 * updatedBadges. It adds each touched icon's container id to the shared folderIds set, so a later
 * pass can find the affected folders. It never reports a match; all its work is side effects.
 */
package com.torrovex.launcher

import android.text.TextUtils
import android.view.View
import com.torrovex.launcher.util.PackageUserKey
import java.util.HashSet

/**
 * ItemOperator to update a BubbleTextView icon for the provided package user key.
 */
internal class BadgeUpdateOperator(
        private val packageUserKey: PackageUserKey,
        private val updatedBadges: Set<*>,
        private val nameFlag: Array<String>,
        private val folderIds: HashSet<Long>
) : Workspace.ItemOperator {

    override fun evaluate(view: View, info: ItemInfo?): Boolean {
        if (info is ShortcutInfo && view is BubbleTextView) {
            // The set lookup runs only when updateFromItemInfo returns true, and it uses the same
            // key instance that call was given.
            if (packageUserKey.updateFromItemInfo(info) && updatedBadges.contains(packageUserKey)) {
                // A two-entry nameFlag naming this package limits the update to the class in
                // nameFlag[1]. Any other nameFlag updates every matching shortcut.
                if (nameFlag.size == 2 && TextUtils.equals(nameFlag[0], packageUserKey.mPackageName)) {
                    if (TextUtils.equals(nameFlag[1], info.targetComponent!!.className)) {
                        view.applyBadgeState(info, true)
                        folderIds.add(info.container)
                    }
                } else {
                    view.applyBadgeState(info, true)
                    folderIds.add(info.container)
                }
            }
        }
        return false
    }

}
