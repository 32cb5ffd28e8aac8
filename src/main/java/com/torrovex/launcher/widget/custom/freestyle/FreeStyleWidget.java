/*
 * Describes the free-style widget to the launcher: a label read from the app's string resources, a
 * 4x4 cell size that is both the minimum and the default, no resizing, one preview drawable used
 * for both the preview and the icon, and the layout to inflate.
 */
package com.torrovex.launcher.widget.custom.freestyle;

import android.appwidget.AppWidgetProviderInfo;

import androidx.annotation.Keep;

import com.torrovex.launcher.CustomAppWidget;
import com.torrovex.launcher.LauncherApplication;
import com.welrovan.oreo.R;

/** The free-style widget: app icons arranged in a chosen style, 4x4 cells. */
@Keep
public class FreeStyleWidget implements CustomAppWidget {
    @Override
    public String getLabel() {
        return LauncherApplication.getContext().getResources().getString(R.string.freestyle_widget_label);
    }

    @Override
    public int getMinSpanX() {
        return 4;
    }

    @Override
    public int getMinSpanY() {
        return 4;
    }

    @Override
    public int getSpanX() {
        return 4;
    }

    @Override
    public int getSpanY() {
        return 4;
    }

    @Override
    public int getResizeMode() {
        // RESIZE_NONE keeps the widget at the 4x4 spans returned above.
        return AppWidgetProviderInfo.RESIZE_NONE;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.freestyle_widget_preview;
    }

    @Override
    public int getIcon() {
        return R.drawable.freestyle_widget_preview;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.freestyle_widget;
    }
}
