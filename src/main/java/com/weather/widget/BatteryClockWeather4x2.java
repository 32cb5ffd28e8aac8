/*
 * Extends the digital weather clock with a battery line in its own layout. While the view is
 * attached, a receiver for ACTION_BATTERY_CHANGED is registered, and it is removed on detach.
 * updateBattery writes the level as text and picks a charging or plain battery drawable, whose
 * level is set to the same percentage.
 */
package com.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrovan.oreo.R;
import com.welrovan.sidebar.SidebarReceiver;

/** The 4x2 clock and weather with the battery level; the level follows ACTION_BATTERY_CHANGED. */
public class BatteryClockWeather4x2 extends LiuDigtalClock {
    private TextView batteryLevelView;
    private ImageView batteryIconView;
    private SidebarReceiver batteryReceiver;

    public BatteryClockWeather4x2(Context context, AttributeSet attrs) {
        // This runs after the superclass constructor has inflated getLayoutResourcesID(), so the
        // battery views can be found; either one is null if the layout lacks it.
        super(context, attrs);
        batteryLevelView = findViewById(R.id.battery_level);
        batteryIconView = findViewById(R.id.battery_iv);
    }

    @Override
    public int getLayoutResourcesID() {
        return R.layout.battery_clock_weather_4x2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is made on each attach, because detach unregisters the old one and clears
        // it.
        batteryReceiver = new SidebarReceiver(this, 1);
        // The battery broadcast is sticky, so the current level arrives at once.
        ContextCompat.registerReceiver(getContext(), batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (batteryReceiver != null) {
            try {
                getContext().unregisterReceiver(batteryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared so a later detach does not try to unregister it again.
            batteryReceiver = null;
        }
    }

    public void updateBattery(int level, boolean charging) {
        if (batteryLevelView != null) {
            batteryLevelView.setText(level + "%");
        }
        if (batteryIconView != null) {
            batteryIconView.setImageResource(charging ? R.drawable.battery_charging : R.drawable.battery_level);
            // The drawable level is set straight from the percentage, for example 57 for 57%.
            batteryIconView.setImageLevel(level);
        }
    }
}
