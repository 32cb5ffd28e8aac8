/*
 * Applies a chosen clock style to the widget behind the bottom sheet. The style's file under the
 * resource directory is downloaded first if it is absent or empty. Then the widget type is saved
 * for that widget id, the view is updated and the sheet is dismissed.
 */
package com.torrovex.launcher.widget.custom

import android.view.View
import app.dock.LauncherUtils
import com.lib.request.PrefUtils
import com.lib.request.Request
import java.io.File

class WidgetItemClickListener(
    private val progress: View,
    private val data: SamsungClockWidgetBean,
    private val samsungClockWidgetBottomDialogFragment: SamsungClockWidgetBottomDialogFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Returns quietly if the fragment is no longer attached.
        val context = samsungClockWidgetBottomDialogFragment.context ?: return

        val pathDir = PrefUtils.getResourceDir(samsungClockWidgetBottomDialogFragment.requireContext(), "parallax_clock_cfg")
        val path = File(pathDir, data.name)
        val baseDir = File(pathDir.toString()).canonicalFile
        // Names that resolve outside the resource folder, such as ../x, are ignored.
        if (!path.canonicalFile.toPath().startsWith(baseDir.toPath())) return
        if (!path.exists() || path.length() <= 0) {
            progress.visibility = View.VISIBLE
            Request.downloadResource(
                context,
                data.zip_url,
                path,
                object : Request.DownloadCallback {
                    override fun onSuc() {
                        // Applies the style on the UI thread; if the activity is gone, nothing is
                        // applied.
                        samsungClockWidgetBottomDialogFragment.activity?.runOnUiThread {
                            progress.visibility = View.GONE
                            // samsungClockView must also be a BasicWidget, or this cast throws.
                            LauncherUtils.setWidgetType(
                                samsungClockWidgetBottomDialogFragment.requireContext(),
                                (samsungClockWidgetBottomDialogFragment.samsungClockView as BasicWidget).widgetId, data.name
                            )
                            samsungClockWidgetBottomDialogFragment.samsungClockView.updateType(data.name)
                            samsungClockWidgetBottomDialogFragment.dismiss()
                        }
                    }
                })
        } else {
            // The resource is already on disk, so the style is applied at once without showing
            // progress.
            LauncherUtils.setWidgetType(
                samsungClockWidgetBottomDialogFragment.requireContext(),
                (samsungClockWidgetBottomDialogFragment.samsungClockView as BasicWidget).widgetId,
                data.name
            )
            samsungClockWidgetBottomDialogFragment.samsungClockView.updateType(data.name)
            samsungClockWidgetBottomDialogFragment.dismiss()
        }
    }
}
