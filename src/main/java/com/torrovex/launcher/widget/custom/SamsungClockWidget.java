/*
 * Describes a fixed-size widget that the launcher provides itself, through CustomAppWidget: a
 * label from resources, spans, resize mode, drawables and the layout to inflate. Only the label is
 * looked up on each call, through the application context; every other value is a constant.
 */
package com.torrovex.launcher.widget.custom;

import android.appwidget.AppWidgetProviderInfo;

import androidx.annotation.Keep;

import com.torrovex.launcher.CustomAppWidget;
import com.torrovex.launcher.LauncherApplication;
import com.welrovan.oreo.R;

/** The Samsung-style clock widget (SamsungClockView), 2x2 cells; its style is picked in a sheet. */
@Keep
public class SamsungClockWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return LauncherApplication.getContext().getResources().getString(R.string.samsung_clock_widget_label);
    }

    /**
     * The minimum and default spans are equal and resizing is off, so the widget always takes
     * exactly 2 by 2 cells.
     */
    @Override
    public int getMinSpanX() {
        return 2;
    }

    @Override
    public int getMinSpanY() {
        return 2;
    }

    @Override
    public int getSpanX() {
        return 2;
    }

    @Override
    public int getSpanY() {
        return 2;
    }

    @Override
    public int getResizeMode() {
        return AppWidgetProviderInfo.RESIZE_NONE;
    }

    /**
     * This drawable is the image WidgetsBottomSheet shows in the widget's cell, and the icon uses
     * it as well.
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
        return R.layout.samsung_clock_widget;
    }
}
