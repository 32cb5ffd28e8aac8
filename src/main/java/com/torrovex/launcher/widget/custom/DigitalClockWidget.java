/*
 * Describes a fixed-size widget that the launcher provides itself, through CustomAppWidget: a
 * label from resources, spans, resize mode, drawables and the layout to inflate. Every value is a
 * constant except the label, which is looked up through the application context on each call.
 * @Keep keeps the class and its members through code shrinking.
 */
package com.torrovex.launcher.widget.custom;

import android.appwidget.AppWidgetProviderInfo;

import androidx.annotation.Keep;

import com.torrovex.launcher.CustomAppWidget;
import com.torrovex.launcher.LauncherApplication;
import com.welrovan.oreo.R;

/** The digital date widget (DigitalClockWidgetView), 4x1 cells; a tap on the date opens the calendar. */
@Keep
public class DigitalClockWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return LauncherApplication.getContext().getResources().getString(R.string.digital_date_widget_label);
    }

    /**
     * The minimum and default spans are equal and resizing is off, so the widget always takes
     * exactly 4 by 1 cells.
     */
    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 1;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 1;
    }

    @Override
    public int getResizeMode() {
        return AppWidgetProviderInfo.RESIZE_NONE;
    }

    /**
     * WidgetsBottomSheet shows this drawable in the widget's cell, because custom widgets take
     * their preview from here; the icon uses the same drawable.
     */
    @Override
    public int getPreviewImage() {
        return R.drawable.samsung_clock_widget_preview;
    }

    @Override
    public int getIcon() {
        return R.drawable.samsung_clock_widget_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.digital_clock_widget;
    }
}
