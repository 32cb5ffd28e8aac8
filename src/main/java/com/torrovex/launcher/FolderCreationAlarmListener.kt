/*
 * Prepares a folder preview background from the icon at a given cell. When the alarm fires, it
 * installs that background on the workspace, animates it to accept at the cell, clears the drag
 * outlines and changes the drag mode. Construction casts the cell's child to BubbleTextView, so
 * that cell must hold one.
 */
package com.torrovex.launcher

import android.text.TextUtils

import app.dock.LauncherUtils
import com.welrovan.oreo.R
import com.torrovex.launcher.folder.FolderIcon

class FolderCreationAlarmListener(
    private val workspace: Workspace,
    private val layout: CellLayout,
    private val cellX: Int,
    private val cellY: Int
) : OnAlarmListener {
    private val bg: FolderIcon.PreviewBackground

    init {
        bg = FolderIcon.PreviewBackground()
        val grid = workspace.mLauncher.getDeviceProfile()
        val child = layout.getChildAt(cellX, cellY) as BubbleTextView

        val mLauncher = workspace.mLauncher

        // The stored style picks the shape. "Square" gives a square and "round_corner" gives
        // rounded corners; any other value sets neither.
        val folder_style =
            LauncherUtils.getString(mLauncher, R.string.folder_preview_style_circle_default, "ui_folder_preview_style")
        bg.setContext(mLauncher)
        bg.setIsSquare(TextUtils.equals("Square", folder_style))
        bg.setIsRound(TextUtils.equals("round_corner", folder_style))
        bg.setup(
            workspace.getResources().getDisplayMetrics(), grid, null, child.measuredWidth,
            child.paddingTop
        )
        bg.isClipping = false
    }

    override fun onAlarm() {
        Workspace.setFolderCreateBg(workspace, bg)
        Workspace.getFolderCreateBg(workspace).animateToAccept(cellX, cellY, layout)
        layout.clearDragOutlines()
        workspace.setDragMode(1)
    }

}
