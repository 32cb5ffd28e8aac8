package com.weather.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welrovan.oreo.R;

/** The 4x2 clock: large time over date, with the weather beside it. */
public class LiuDigtalClock4x2 extends LiuDigtalClock {
    /**
     * Only the XML constructor exists, so this clock is created by inflation.
     */
    public LiuDigtalClock4x2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutResourcesID() {
        return R.layout.liu_digital_clock_widget_4x2;
    }
}
