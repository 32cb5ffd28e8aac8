/*
 * Lays its letters out in equal-width cells across the view, centring each one in its cell and
 * vertically, and records each centre in sectionOffsets while drawing. Letters in the range set by
 * setActiveRange are drawn at full alpha and bold; the others are faded. sectionAt uses the same
 * equal-cell division, so a touch x maps to the letter drawn there.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * The letter bar of the app picker: the section letters spread across its width, the letters of
 * the current page drawn stronger. sectionOffsets holds each letter's centre x.
 */
public class AutoExpandTextView extends View {
    public int letterColor = Color.DKGRAY;
    /**
     * Null after setLetters until the next onDraw fills it.
     */
    public float[] sectionOffsets;
    private String[] mLetters = new String[0];
    /**
     * -1 for both means no letter is active, since no index i satisfies both i >= -1 and i <= -1.
     */
    private int mFirstActive = -1;
    private int mLastActive = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AutoExpandTextView(Context context) {
        this(context, null);
    }

    public AutoExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    public void setLetters(String[] letters) {
        mLetters = letters != null ? letters : new String[0];
        sectionOffsets = null;
        requestLayout();
        invalidate();
    }

    public void setActiveRange(int first, int last) {
        mFirstActive = first;
        mLastActive = last;
        invalidate();
    }

    /**
     * The section whose letter is nearest to x.
     */
    public int sectionAt(float x) {
        if (mLetters.length == 0 || getWidth() == 0) {
            return -1;
        }
        // Example: 10 letters across 500 px with x at 260 gives index 5. The clamp covers touches
        // left of 0 or past the right edge.
        int index = (int) (x * mLetters.length / getWidth());
        return Math.max(0, Math.min(mLetters.length - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is twice the text size plus padding, and resolveSize lets the parent's limits
        // win. Width always takes the size from the spec.
        int height = (int) (mPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mLetters.length;
        if (count == 0) {
            return;
        }
        float step = (float) getWidth() / count;
        if (sectionOffsets == null || sectionOffsets.length != count) {
            sectionOffsets = new float[count];
        }
        // Subtracting the mean of ascent and descent centres the glyphs on the view's middle,
        // since ascent is negative.
        float baseline = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = step * i + step / 2f;
            sectionOffsets[i] = x;
            boolean active = i >= mFirstActive && i <= mLastActive;
            // The colour is set again for each letter because setAlpha changes the alpha of the
            // paint's current colour.
            mPaint.setColor(letterColor);
            mPaint.setAlpha(active ? 255 : 110);
            mPaint.setFakeBoldText(active);
            canvas.drawText(mLetters[i], x, baseline, mPaint);
        }
    }
}
