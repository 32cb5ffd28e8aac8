/*
 * Preference icon view that, once attached, tints its image with a color from resources whenever
 * Utilities.IS_O_LAUNCHER is set.
 */
package com.torrovex.launcher.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import com.extra.preferencelib.preferences.PreferenceImageView;
import com.welrovan.oreo.R;
import com.torrovex.launcher.Utilities;

public class QPreferenceImageView extends PreferenceImageView {
    /**
     * Constant true, so in practice only IS_O_LAUNCHER decides whether the tint is applied.
     */
    public final boolean filterColor = true;
    public QPreferenceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QPreferenceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the resource color.
        super.onAttachedToWindow();

        //set filter color for preference icons
        if (filterColor && Utilities.IS_O_LAUNCHER)
            setColorFilter(getResources().getColor(R.color.setting_pref_icon_color), PorterDuff.Mode.SRC_IN);
    }
}
