package com.torrovex.launcher.qsb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The workspace cell that holds the search bar's place on its page; removing the search bar
 * removes this view from the page.
 */
public class QsbBlockerView extends FrameLayout {

    public QsbBlockerView(Context context) {
        this(context, null);
    }

    /**
     * Inflation from layout XML uses this constructor; the one-argument form passes null
     * attributes.
     */
    public QsbBlockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
