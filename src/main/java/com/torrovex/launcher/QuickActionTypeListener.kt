/*
 * Quick-action callback for a workspace widget. Choosing a type saves it for the widget through
 * LauncherUtils, applies it to the view, and then closes the popup. Closing the popup removes the
 * workspace blur.
 */
package com.torrovex.launcher

import android.view.View
import android.view.ViewGroup
import app.dock.LauncherUtils
import com.torrovex.launcher.setting.QuickAction.onActionListener
import com.torrovex.launcher.widget.custom.BasicWidget
import com.torrovex.launcher.widget.custom.WidgetConfigUtils

internal class QuickActionTypeListener(private val workspace: Workspace, private val child: View) : onActionListener {
    override fun onTypeClick(type: String) {
        // child must be a ViewGroup whose first child is the widget. If that first child is not a
        // BasicWidget, nothing is saved, but the popup is still dismissed.
        val w = (child as ViewGroup).getChildAt(0)
        if (w is BasicWidget) {
            WidgetConfigUtils.DEFAULT_INDEX
            LauncherUtils.setWidgetType(workspace.mLauncher, w.widgetId, type)
            w.updateType(type)
        }
        workspace.mQuickAction.dismiss()
    }

    override fun onActionClick(type: Int) {}
    override fun onDismiss() {
        workspace.mLauncher.removeBlurWorkspace()
    }
}
