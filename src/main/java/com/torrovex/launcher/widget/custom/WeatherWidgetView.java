/*
 * Container view that picks one clock-and-weather view once, in its constructor, from the launcher
 * build flags and adds it as its only child.
 */
package com.torrovex.launcher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrovex.launcher.Utilities;
import com.weather.widget.LiuDigtalClock;
import com.weather.widget.LiuDigtalClock4x2;
import com.weather.widget.LiuDigtalClock4x2_2;

public class WeatherWidgetView extends FrameLayout {

    /**
     * Holds the chosen view; each class assigned to it must be a LiuDigtalClock or a subclass.
     */
    private final LiuDigtalClock weatherView;

    public WeatherWidgetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherWidgetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The flags are tested in order, so if more than one is set the first match wins, for
        // example RR before GS8.
        if (Utilities.IS_RR_LAUNCHER) {
            weatherView = new DigitalClockWeather3D(context, null);
        } else if (Utilities.IS_GS8_LAUNCHER) {
            weatherView = new LiuDigtalClock4x2(context, null);
        } else if (Utilities.IS_O_LAUNCHER) {
            weatherView = new LiuDigtalClock4x2_2(context, null);
        } else {
            // Fallback when no flag is set, and the only branch using the single-argument
            // constructor.
            weatherView = new LiuDigtalClock(context);
        }
        addView(weatherView);
    }

}
