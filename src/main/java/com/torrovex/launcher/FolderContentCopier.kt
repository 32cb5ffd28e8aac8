/*
 * Runnable that adds a ShortcutInfo built from each given shortcut to the folder. Each new entry's
 * container is set to -1 first, and entries are added in list order.
 */
package com.torrovex.launcher

internal class FolderContentCopier(
        private val folderInfo: FolderInfo,
        private val contents: ArrayList<ShortcutInfo>
) : Runnable {
    override fun run() {
        for (i in contents.indices) {
            val si = contents[i]
            val info = ShortcutInfo(si)
            info.container = -1L
            folderInfo.add(info, false)
        }
    }

}
