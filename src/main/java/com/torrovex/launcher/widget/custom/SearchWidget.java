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

/** The search bar widget (SearchWidgetView), 4x1 cells; taps open the search, the voice search or the drawer. */
@Keep
public class SearchWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return LauncherApplication.getContext().getResources().getString(R.string.search_widget_label);
    }

    /**
     * The minimum and default spans are equal and resizing is off, so the bar always takes exactly
     * 4 by 1 cells.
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
     * This drawable is the image WidgetsBottomSheet shows in the widget's cell, and the icon uses
     * it as well.
     */
    @Override
    public int getPreviewImage() {
        return R.drawable.search_logo_small;
    }

    @Override
    public int getIcon() {
        return R.drawable.search_logo_small;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.search_widget;
    }
}
