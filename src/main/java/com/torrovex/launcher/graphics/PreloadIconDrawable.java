/*
 * Draws an installing app's icon greyed and faded, inside a ring that fills with progress.
 * onLevelChange clamps the drawable level to 0–100 and stores it as a fraction, and draw reads
 * that fraction to pick between the plain icon and the pending look. The grey filter set in the
 * constructor stays on the shared paint, except during a completed draw.
 */
package com.torrovex.launcher.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.torrovex.launcher.FastBitmapDrawable;

/**
 * The icon of an app still being installed: drawn grey and faded, with a ring that fills as the
 * install progresses. The level (0 to 100) is the install progress.
 */
public class PreloadIconDrawable extends FastBitmapDrawable {
    private static final int MAX_LEVEL = 100;
    private static final float RING_WIDTH_FRACTION = 0.06f;
    private static final int PENDING_ICON_ALPHA = 0x99;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    private final Rect mIconBounds = new Rect();
    private float mProgress;

    public PreloadIconDrawable(Bitmap b) {
        super(b);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setColor(0x44FFFFFF);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.WHITE);
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        mPaint.setColorFilter(new ColorMatrixColorFilter(grey));
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Clamps, then scales to a fraction: level 42 gives 0.42, 150 gives 1.0 and a negative
        // level gives 0. An unchanged value returns false, so no redraw is asked for.
        float progress = Math.max(0, Math.min(level, MAX_LEVEL)) / (float) MAX_LEVEL;
        if (progress == mProgress) {
            return false;
        }
        mProgress = progress;
        invalidateSelf();
        return true;
    }

    /** True until the install progress has reached 100. */
    public boolean hasNotCompleted() {
        return mProgress < 1f;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Once complete, the grey filter is lifted for this draw only and then put back, so the
        // finished icon shows in colour.
        if (!hasNotCompleted()) {
            ColorFilter filter = mPaint.getColorFilter();
            mPaint.setColorFilter(null);
            super.draw(canvas);
            mPaint.setColorFilter(filter);
            return;
        }
        // The ring is 6% of the bounds width, at least 1px. For a 96px bounds that is 5.76px, and
        // the icon is inset round(11.52) = 12px on each side.
        float ringWidth = Math.max(1f, bounds.width() * RING_WIDTH_FRACTION);
        int inset = Math.round(ringWidth * 2);
        mIconBounds.set(bounds);
        mIconBounds.inset(inset, inset);
        int alpha = mPaint.getAlpha();
        // Fades to 0x99/0xFF of the current alpha, so 255 becomes 153. The alpha is restored
        // afterwards.
        mPaint.setAlpha(alpha * PENDING_ICON_ALPHA / 0xFF);
        drawInternal(canvas, mIconBounds);
        mPaint.setAlpha(alpha);

        mRingBounds.set(bounds);
        // Half-stroke inset keeps the centred stroke inside the bounds.
        mRingBounds.inset(ringWidth / 2, ringWidth / 2);
        mTrackPaint.setStrokeWidth(ringWidth);
        mProgressPaint.setStrokeWidth(ringWidth);
        canvas.drawOval(mRingBounds, mTrackPaint);
        // Starts at the top (-90°) and sweeps clockwise by the progress.
        canvas.drawArc(mRingBounds, -90, 360 * mProgress, false, mProgressPaint);
    }
}
