/*
 * Image view for preference icons that turns an unbounded measure into one bounded by its maximum
 * width or height.
 */
package com.extra.preferencelib.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The icon of a preference row: an image view kept within its maximum size when measured
 * against an unbounded parent.
 */
public class PreferenceImageView extends AppCompatImageView {

    public PreferenceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreferenceImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE is ImageView's value for no maximum, so a bound is applied only when a
     * maximum is set and the parent imposes no limit. For example, a max width of 48 px with an
     * unspecified spec becomes at most 48 px, while exact and at-most specs pass through
     * unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = getMaxWidth();
        if (maxWidth != Integer.MAX_VALUE && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST);
        }
        int maxHeight = getMaxHeight();
        if (maxHeight != Integer.MAX_VALUE && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
