/*
 * Hosts a single ParallaxBeachWeatherWidgetView and rebuilds it whenever a new, non-empty type
 * arrives. The type reaches the new child through the static
 * ParallaxBeachWeatherWidgetView.tempType field, so that field must be set before the child is
 * constructed.
 */
package com.torrovex.launcher.widget.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public class ParallaxWeatherView extends BasicWidget {

    ParallaxBeachWeatherWidgetView parallaxBeachWeatherWidgetView;
    private String mType;

    public ParallaxWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parallaxBeachWeatherWidgetView = new ParallaxBeachWeatherWidgetView(context);
        addView(parallaxBeachWeatherWidgetView);
    }

    @Override
    public final void updateType(String type) {
        // Empty or repeated types return early, which keeps the current child.
        if (TextUtils.isEmpty(type) || TextUtils.equals(type, mType)) return;
        mType = type;
        if (parallaxBeachWeatherWidgetView != null) {
            removeView(parallaxBeachWeatherWidgetView);
            parallaxBeachWeatherWidgetView = null;
        }
        ParallaxBeachWeatherWidgetView.tempType = mType;
        parallaxBeachWeatherWidgetView = new ParallaxBeachWeatherWidgetView(getContext());
        addView(parallaxBeachWeatherWidgetView);
    }

    @Override
    public final void updateAppWidgetSize(Object tag, int i, int j, int k, int l) {
        // Size changes only trigger a redraw; the child is not rebuilt.
        invalidate();
    }
}
