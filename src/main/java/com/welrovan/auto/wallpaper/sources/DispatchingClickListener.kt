/*
 * Routes clicks from several unrelated views through one View.OnClickListener, picking the action
 * by the integer kind and casting target and argument to the types that action needs. Kind 0 opens
 * a source's settings activity from a ChooseSourceFragment, kind 1 hands the click to
 * Workspace.onCellLayoutClick, and every other value applies a compose widget type and closes its
 * dialog. The casts are unchecked, so a caller must pair each kind with matching objects or
 * onClick throws ClassCastException.
 */
package com.welrovan.auto.wallpaper.sources

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import android.view.View
import app.dock.LauncherUtils
import com.welrovan.auto.wallpaper.room.Source
import com.torrovex.launcher.CellLayout
import com.torrovex.launcher.Workspace
import com.torrovex.launcher.widget.custom.ComposeClockWeatherBottomDialogFragment
import com.torrovex.launcher.widget.custom.ComposeWidgetBean
import com.torrovex.launcher.widget.custom.WidgetConfigUtils

class DispatchingClickListener(
    val kind: Int,
    val target: Any,
    val argument: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val source = argument as Source
                val fragment = target as ChooseSourceFragment
                // Both launch failures are only logged, so a missing or unexported settings
                // activity makes the click do nothing visible.
                try {
                    val intent = Intent().setComponent(source.settingsActivity)
                    intent.putExtra("com.welrovan.auto.wallpaper.api.extra.FROM_MUZEI_SETTINGS", true)
                    fragment.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("SettingsChooseSourceFrg", "Can't launch source settings.", e)
                } catch (e2: SecurityException) {
                    Log.e("SettingsChooseSourceFrg", "Can't launch source settings.", e2)
                }
            }
            1 -> {
                Workspace.onCellLayoutClick(target as Workspace, argument as CellLayout)
            }
            else -> {
                val name: String = (target as ComposeWidgetBean).name
                val i: Int = WidgetConfigUtils.DEFAULT_INDEX
                val clockWeatherBottomDialogFragment: ComposeClockWeatherBottomDialogFragment =
                    argument as ComposeClockWeatherBottomDialogFragment
                // The type is stored for the widget id, then shown on the live view, then the
                // dialog is dismissed; the context is read while the fragment is still attached.
                LauncherUtils.setWidgetType(
                    clockWeatherBottomDialogFragment.requireContext(),
                    clockWeatherBottomDialogFragment.composeWidgetView.widgetId,
                    name
                )
                clockWeatherBottomDialogFragment.composeWidgetView.updateType(name)
                clockWeatherBottomDialogFragment.dismiss()
            }
        }
    }
}
