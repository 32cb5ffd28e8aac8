/*
 * Draws a translucent white rounded track over the whole view, then an opaque white bar a quarter
 * of the view's width. The bar slides from beyond the left edge to beyond the right edge once
 * every 1.5 seconds. Its position comes from the uptime clock, not from stored state, and each
 * draw asks for another frame while the view is shown.
 */
package com.torrovex.launcher.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin rounded bar with a highlight that sweeps along it, redrawn on each invalidate while the
 * guide runs.
 */
public class ProgressRectView extends View {
    private static final long SWEEP_MS = 1500;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ProgressRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(0x33FFFFFF);
        mBarPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height, so the ends are fully round.
        float radius = h / 2f;
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Position in the cycle, from 0 up to just under 1; at 750 ms into a cycle it is 0.5.
        float fraction = (SystemClock.uptimeMillis() % SWEEP_MS) / (float) SWEEP_MS;
        float barWidth = w / 4f;
        // The left edge runs from -barWidth up to w. For example, w = 400 gives barWidth 100, and
        // fraction 0.5 gives left 150. The next line clips the part that lies outside the view.
        float left = (w + barWidth) * fraction - barWidth;
        mRect.set(Math.max(0, left), 0, Math.min(w, left + barWidth), h);
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
