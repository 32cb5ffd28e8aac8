/*
 * Adapts the inherited digital clock view to a 3D weather layout. It supplies the layout resource,
 * forces 24-hour time, and reports that the text color may be changed but the typeface may not.
 */
package com.torrovex.launcher.widget.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovan.oreo.R;
import com.weather.widget.LiuDigtalClock;

public class DigitalClockWeather3D extends LiuDigtalClock {
    /**
     * Passes zero as the default style attribute, the constructor form the layout inflater calls
     * for views declared in XML.
     */
    public DigitalClockWeather3D(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DigitalClockWeather3D(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final int getLayoutResourcesID() {
        return R.layout.digital_clock_weather_widget_3d;
    }

    @Override
    public final boolean is24HourFormat() {
        return true;
    }

    @Override
    public final boolean supportChangeTypeface() {
        return false;
    }

    @Override
    public final boolean isSupportChangeTextColor() {
        return true;
    }
}
