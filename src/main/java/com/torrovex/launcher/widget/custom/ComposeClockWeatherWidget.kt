/*
 * Describes a fixed 4x3 launcher widget that cannot be resized, labelled with the digital_clock
 * string and drawn from the compose_clock_weather_view layout, using one drawable as both its
 * preview and its icon.
 */
package com.torrovex.launcher.widget.custom

import android.appwidget.AppWidgetProviderInfo
import androidx.annotation.Keep
import com.welrovan.oreo.R
import com.torrovex.launcher.CustomAppWidget
import com.torrovex.launcher.LauncherAppWidgetInfo
import com.torrovex.launcher.LauncherApplication

@Keep
class ComposeClockWeatherWidget : CustomAppWidget {

    override fun getLabel(): String {
        return LauncherApplication.getContext().resources.getString(R.string.digital_clock)
    }

    override fun getMinSpanX(): Int {
        return 4
    }

    override fun getMinSpanY(): Int {
        return 3
    }

    override fun getSpanX(): Int {
        return 4
    }

    override fun getSpanY(): Int {
        return 3
    }

    override fun getResizeMode(): Int {
        return AppWidgetProviderInfo.RESIZE_NONE
    }

    override fun getPreviewImage(): Int {
        return R.drawable.compose_clock_weather_widget_preview
    }

    override fun getIcon(): Int {
        return R.drawable.compose_clock_weather_widget_preview
    }

    override fun getWidgetLayout(): Int {
        return R.layout.compose_clock_weather_view
    }

    /**
     * Always returns null, so no LauncherAppWidgetInfo is supplied from here.
     */
    fun getInfo(): LauncherAppWidgetInfo? {
        return null
    }
}
