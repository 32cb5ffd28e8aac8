/*
 * Paints a storage ring as two stroked arcs on one square oval: a faint full track, and a white
 * arc that starts at the top and runs clockwise for sweepAngle degrees. setAngle stores the angle
 * and asks the host to redraw. On every draw, the ring is fitted into the largest square centred
 * in the bounds. Alpha and colour filter are passed on to both paints.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A storage usage ring: a faint full circle with an arc of sweepAngle degrees, from the top,
 * for the used share.
 */
public class SpaceUsageDrawable extends Drawable {
    public int sweepAngle;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpaceUsageDrawable(Context context) {
        // This is 8 dp in pixels, and both paints use it, so the arc lies exactly on the track.
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x40FFFFFF);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        // Round caps extend each end of the arc by half the stroke width.
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
    }

    /** Sets the used share as degrees of a full circle and redraws. */
    public void setAngle(int angle) {
        sweepAngle = angle;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep the stroke inside the bounds.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(bounds.width(), bounds.height());
        // Example: bounds of 200x120 give size 120 and a left offset of 40, so the ring sits
        // centred horizontally.
        float left = bounds.left + (bounds.width() - size) / 2;
        float top = bounds.top + (bounds.height() - size) / 2;
        oval.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // -90 degrees is the top of the ring, and a positive sweep runs clockwise, so 180 fills
        // the right half.
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // The track keeps a quarter of the given alpha, the same ratio as its 0x40 base colour
        // against the arc's 0xFF.
        trackPaint.setAlpha(alpha / 4);
        arcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        trackPaint.setColorFilter(colorFilter);
        arcPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Most of the bounds stay transparent around and inside the ring.
        return PixelFormat.TRANSLUCENT;
    }
}
