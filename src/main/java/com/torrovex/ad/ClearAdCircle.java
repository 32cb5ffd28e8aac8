/*
 * Draws a white ring around the view whose arc length follows the public progress field: 1 draws
 * the full circle and 0 draws nothing.
 */
package com.torrovex.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties as progress goes from 1 to 0, shown while an ad counts down to its close
 * button.
 */
public class ClearAdCircle extends View {
    public float progress = 1f;
    public ValueAnimator animator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFFFFF);
        animator = ValueAnimator.ofFloat(1f, 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole stroke inside the view; at density 2 the 6
        // px stroke is centred 3 px in, so it touches the edge without being clipped.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise; progress
        // 0.25 sweeps 90 degrees, ending at three o'clock.
        canvas.drawArc(mBounds, -90, 360 * progress, false, mPaint);
    }
}
