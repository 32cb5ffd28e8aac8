/*
 * Wraps one bitmap as a Drawable that stretches it to fill whatever bounds it is given, starting
 * at the bitmap's own size. Drawing, alpha, color filter and filtering all go through a single
 * Paint, and each change that alters it invalidates the drawable so it redraws.
 */
package com.torrovex.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws an icon bitmap scaled into the drawable's bounds, with no density scaling of its own.
 */
public class FastBitmapDrawable extends Drawable {
    protected final Bitmap mBitmap;
    protected final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * The bitmap must be non-null. The initial bounds equal its pixel size, so a 96×96 bitmap
     * starts at (0, 0, 96, 96).
     */
    public FastBitmapDrawable(Bitmap b) {
        mBitmap = b;
        setBounds(0, 0, b.getWidth(), b.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        drawInternal(canvas, getBounds());
    }

    protected void drawInternal(Canvas canvas, Rect bounds) {
        // A null source rect takes the whole bitmap and scales it into the bounds.
        canvas.drawBitmap(mBitmap, null, bounds, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // An unchanged alpha returns early, which avoids a needless redraw.
        if (mPaint.getAlpha() != alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        mPaint.setFilterBitmap(filterBitmap);
        // Anti-aliasing follows the filter setting, so switching filtering off switches both off.
        mPaint.setAntiAlias(filterBitmap);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent without looking at the bitmap's pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    @Override
    public int getMinimumWidth() {
        // The minimum sizes follow the current bounds, unlike the intrinsic sizes, which always
        // give the bitmap's own size.
        return getBounds().width();
    }

    @Override
    public int getMinimumHeight() {
        return getBounds().height();
    }
}
