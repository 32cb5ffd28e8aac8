/*
 * Describes a launcher custom widget in one of three fixed sizes. The constructor builds its
 * launcher widget info once from a size constant, and the span getters read that info. The preview
 * image is picked by matching the spans back to a size. Label, icon and layout come from
 * resources, and resizing is turned off so a placed widget keeps the spans it was created with.
 */
package com.torrovex.launcher.widget.custom;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;

import com.welrovan.oreo.R;
import com.torrovex.launcher.CustomAppWidget;
import com.torrovex.launcher.LauncherAppWidgetInfo;

@Keep
public class FlipWidget implements CustomAppWidget {
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    public static final int SIZE_LARGE = 2;

    LauncherAppWidgetInfo mInfo;
    Context mContext;

    public FlipWidget(Context context, int type) {
        this.mContext = context;
        // Any other type leaves mInfo null; getInfo then returns null, and the span and preview
        // getters would throw a NullPointerException.
        switch (type) {
            case SIZE_SMALL:
                // All sizes share the same component and second argument; only the spans differ,
                // and each minimum span equals its span.
                mInfo = new LauncherAppWidgetInfo(new ComponentName(context, FlipWidget.class),
                        5);
                // Small is 2 cells wide by 2 high.
                mInfo.spanX = 2;
                mInfo.spanY = 2;
                mInfo.minSpanX = 2;
                mInfo.minSpanY = 2;
                break;
            case SIZE_MEDIUM:
                mInfo = new LauncherAppWidgetInfo(new ComponentName(context, FlipWidget.class),
                        5);
                // Medium is 4 wide by 1 high.
                mInfo.spanX = 4;
                mInfo.spanY = 1;
                mInfo.minSpanX = 4;
                mInfo.minSpanY = 1;
                break;
            case SIZE_LARGE:
                mInfo = new LauncherAppWidgetInfo(new ComponentName(context, FlipWidget.class),
                        5);
                // Large is 4 wide by 2 high.
                mInfo.spanX = 4;
                mInfo.spanY = 2;
                mInfo.minSpanX = 4;
                mInfo.minSpanY = 2;
                break;
        }
    }

    public LauncherAppWidgetInfo getInfo() {
        return mInfo;
    }

    @Override
    public int getMinSpanX() {
        return mInfo.minSpanX;
    }

    @Override
    public int getMinSpanY() {
        return mInfo.minSpanY;
    }

    @Override
    public int getSpanX() {
        return mInfo.spanX;
    }

    @Override
    public int getSpanY() {
        return mInfo.spanY;
    }

    @Override
    public String getLabel() {
        Resources res = mContext.getResources();
        return res.getString(R.string.flip_widget_label);
    }

    // 0 RESIZE_NONE,1 RESIZE_HORIZONTAL,2 RESIZE_VERTICAL,3 RESIZE_BOTH
    @Override
    public int getResizeMode() {
        // Together with minimum spans equal to the spans, this keeps each widget at the size its
        // constructor chose.
        return AppWidgetProviderInfo.RESIZE_NONE;
    }

    @Override
    public int getPreviewImage() {
        // Example: SIZE_MEDIUM sets spans 4 by 1, fails this test, matches the next and returns
        // the 4x1 preview, while SIZE_LARGE falls through to the 4x2 preview.
        if (mInfo.spanX == 2 && mInfo.spanY == 2) {
            return R.drawable.widget_preview_flipwidget_2x2;
        } else if (mInfo.spanX == 4 && mInfo.spanY == 1) {
            return R.drawable.widget_preview_flipwidget_4x1;
        }
        return R.drawable.widget_preview_flipwidget_4x2;
    }

    @Override
    public int getIcon() {
        return R.drawable.weather_update_image;
    }

    @Override
    public int getWidgetLayout() {
        return R.layout.flip_widget;
    }
}
