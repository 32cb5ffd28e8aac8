/*
 * Plain ScrollView subclass that adds only the two constructors layout inflation uses, with no
 * behaviour of its own.
 */
package com.torrovex.launcher.switchwidget.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
