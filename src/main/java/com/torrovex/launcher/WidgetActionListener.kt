/*
 * Quick-action handler for a workspace widget. Each action code does one of these: deletes the
 * widget, opens a settings dialog or activity chosen by the class name in name, or previews the
 * next animation of a clock-weather widget. Widget views are found as the first child of child or
 * by id inside it. autoDismissBlur decides whether closing the popup also removes the workspace
 * blur.
 */
package com.torrovex.launcher

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.welrovan.oreo.R
import com.midelor.freestyle.FreeStyleSettingActivity
import com.torrovex.launcher.flip.FlipWidgetView
import com.torrovex.launcher.setting.QuickAction.onActionListener
import com.torrovex.launcher.setting.SearchStyleActivity
import com.torrovex.launcher.widget.custom.ComposeClockWeatherBottomDialogFragment
import com.torrovex.launcher.widget.custom.ComposeClockWeatherWidget
import com.torrovex.launcher.widget.custom.ComposeClockWeatherWidgetView
import com.torrovex.launcher.widget.custom.FlipWidget
import com.torrovex.launcher.widget.custom.SamsungClockView
import com.torrovex.launcher.widget.custom.SamsungClockWidget
import com.torrovex.launcher.widget.custom.SamsungClockWidgetBottomDialogFragment
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWidget
import com.torrovex.launcher.widget.custom.freestyle.FreeStyleWrapView
import freestyle.FreeStyleWidgetHolder

internal class WidgetActionListener(private val workspace: Workspace, private val name: String, private val child: View, private val item: LauncherAppWidgetInfo, private val samsungClockView: Array<View?>) : onActionListener {
    /**
     * Starts true, and only action 110 sets it to false. That branch removes the blur itself, so
     * onDismiss then skips the call.
     */
    private var autoDismissBlur = true
    override fun onActionClick(type: Int) {
        when (type) {
            102 -> if (child != null) {
                // Deletes the widget from its workspace page or folder through DeleteDropTarget.
                DeleteDropTarget.removeWorkspaceOrFolderItem(child, item, workspace.mLauncher)
            }
            // Action 110 uses the view held in samsungClockView[0], not child. When that slot is
            // empty, nothing happens and the blur is left to onDismiss.
            110 -> if (samsungClockView[0] != null) {
                autoDismissBlur = false
                val child = samsungClockView[0]
                if (child is ViewGroup) {
                    // The clock must be the first child of that holder; any other layout skips the
                    // dialog, but the blur is still removed.
                    if ((child as ViewGroup).getChildAt(0) is SamsungClockView) {
                        val clockView = child.getChildAt(0) as SamsungClockView
                        val bottomDialog = SamsungClockWidgetBottomDialogFragment()
                        bottomDialog.samsungClockView = clockView
                        // Shown through the launcher's support fragment manager under the tag
                        // widget_dialog, the same tag the other widget dialogs here use.
                        bottomDialog.show(workspace.mLauncher.supportFragmentManager, "widget_dialog")
                    }
                }
                workspace.mLauncher.removeBlurWorkspace()
            }
            // Follows child, then its first child ComposeClockWeatherWidgetView, then
            // freeStyleWrapView, freeStyleWidgetView and animationController. Any null link along
            // the way makes this a no-op.
            111 -> if (child != null) {
                if (child is ViewGroup) {
                    (child as ViewGroup).apply {
                        if (getChildAt(0) is ComposeClockWeatherWidgetView) {
                            (getChildAt(
                                    0
                            ) as ComposeClockWeatherWidgetView).freeStyleWrapView?.run {
                                freeStyleWidgetView?.run {
                                    val controller = animationController
                                    if (controller != null) {
                                        controller.previewNextAnimation()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Action 105 dispatches on the class name in name. A name matching none of the four
            // widget classes falls through to opening SearchStyleActivity.
            105 -> if (SamsungClockWidget::class.java.name == name) {
                if (child is ViewGroup) {
                    if ((child as ViewGroup).getChildAt(0) is SamsungClockView) {
                        val clockView = child.getChildAt(0) as SamsungClockView
                        val bottomDialog = SamsungClockWidgetBottomDialogFragment()
                        bottomDialog.samsungClockView = clockView
                        bottomDialog.show(workspace.mLauncher.supportFragmentManager, "widget_dialog")
                    }
                }
            } else if (FlipWidget::class.java.name == name) {
                // Opens the flip widget's config from the view with id flip_widget; if that id
                // holds another view type, nothing happens.
                val view = child.findViewById<View>(R.id.flip_widget)
                if (view is FlipWidgetView) {
                    view.openFlipWidgetConfig()
                }
            } else if (FreeStyleWidget::class.java.name == name) {
                // The inner widget view is stored in FreeStyleWidgetHolder before the settings
                // activity starts.
                val view = child.findViewById<View>(R.id.freestyle_view)
                if (view is FreeStyleWrapView) {
                    FreeStyleWidgetHolder.widgetView = view.freeStyleWidgetView
                }
                val act: ComponentActivity = workspace.mLauncher
                val appWidgetId = item.appWidgetId
                // Width and height are the view's measured pixel size at the time of the click.
                val width = view!!.measuredWidth
                val height = view.measuredHeight
                val intent = Intent(act, FreeStyleSettingActivity::class.java)
                intent.putExtra("appWidgetId", appWidgetId)
                intent.putExtra("extra_is_create_setting", false)
                intent.putExtra("extra_widget_width", width)
                intent.putExtra("extra_widget_height", height)
                // The extras carry the widget id, false for extra_is_create_setting, and the
                // measured size. Request code 4002 marks the result when it returns to the
                // launcher activity.
                act.startActivityForResult(intent, 4002)
            } else if (ComposeClockWeatherWidget::class.java.name.equals(name)) {
                if (Workspace.mSwipeGestureOn) {
                }
                val view = child
                if (view is ViewGroup) {
                    val widgetView = view.getChildAt(0)
                    // Opens the clock-weather bottom sheet bound to the
                    // ComposeClockWeatherWidgetView found as child's first child.
                    if (widgetView is ComposeClockWeatherWidgetView) {
                        val bottomDialog = ComposeClockWeatherBottomDialogFragment()
                        bottomDialog.composeWidgetView = widgetView
                        bottomDialog.show(workspace.mLauncher.supportFragmentManager, "widget_dialog")
                        bottomDialog.view
                    }
                }
            } else {
                // Any exception from starting SearchStyleActivity is caught and printed instead of
                // being thrown.
                try {
                    val i = Intent(workspace.context, SearchStyleActivity::class.java)
                    workspace.context.startActivity(i)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onTypeClick(name: String) {}
    override fun onDismiss() {
        // Removes the workspace blur when the popup closes, unless action 110 already did.
        if (autoDismissBlur) workspace.mLauncher.removeBlurWorkspace()
    }
}
