package com.weather.widget.galaxystylewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.weather.widget.LiuDigtalClock;
import com.welrovan.oreo.R;

import app.click.ClickActionListener;

/**
 * Galaxy-style weather widget: a clock with the weather in the Galaxy layout. A tap opens the
 * weather screen and refreshes weather that has gone stale (ClickActionListener kind 0).
 */
public class GalaxyWeatherWidget extends FrameLayout {
    public final LiuDigtalClock host;

    public GalaxyWeatherWidget(Context context) {
        this(context, null);
    }

    public GalaxyWeatherWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This anonymous subclass changes only the layout, swapping in the Galaxy layout; all
        // clock behaviour is LiuDigtalClock's.
        host = new LiuDigtalClock(context, null) {
            @Override
            public int getLayoutResourcesID() {
                return R.layout.galaxy_weather_widget;
            }
        };
        addView(host);
        // The clock is clickable and would take the taps that land on it, so it gets the same
        // listener as the frame around it.
        host.setOnClickListener(new ClickActionListener(this, 0));
        setOnClickListener(new ClickActionListener(this, 0));
    }
}
