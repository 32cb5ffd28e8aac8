/*
 * Paints one filled path that fits the drawable's bounds, minus a bottom strip of mNavHeight
 * pixels unless the nav area is enabled or this is the settings preview. Each setter stores its
 * value and calls invalidateSelf, so the next draw picks it up. draw rebuilds the path from mShape
 * on every call, reusing one Path and one Paint. The alpha given to setAlpha scales the colour's
 * own alpha instead of replacing it.
 */
package com.torrovex.launcher.setting.dock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The dock's background: a coloured shape behind the icons. Shapes: 1 platform (wider at the
 * bottom), 2 rectangle, 3 round ends, 4 arc on top, 5 rounded corners. The part behind the
 * navigation bar is painted only when that is enabled.
 */
public class DockShapeDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Pixels per dp, read once; turns the 16 dp corner radius of the default shape into pixels.
     */
    private final float mDensity;
    private int mShape;
    private int mColor;
    /**
     * A 0 to 255 multiplier applied on top of mColor's own alpha in draw.
     */
    private int mAlpha;
    private boolean mNavEnable;
    /**
     * In pixels; zero until setNavHeight is called, so nothing is left out before then.
     */
    private int mNavHeight;
    private boolean mIsSetting;

    public DockShapeDrawable(Context context, int shape, int color, int alpha, boolean navEnable) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mShape = shape;
        mColor = color;
        mAlpha = alpha;
        mNavEnable = navEnable;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setShape(int shape) {
        mShape = shape;
        invalidateSelf();
    }

    public void setColor(int color) {
        mColor = color;
        invalidateSelf();
    }

    public void setNavEnable(boolean enable) {
        mNavEnable = enable;
        invalidateSelf();
    }

    public void setNavHeight(int height) {
        mNavHeight = height;
        invalidateSelf();
    }

    /** The settings preview has no navigation bar below it, so none is left out there. */
    public void setIsSetting(boolean isSetting) {
        mIsSetting = isSetting;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mAlpha = alpha;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The strip is removed only when both flags are false. Example: bounds 200 px high,
        // navHeight 48 gives a shape 152 px high.
        int navHeight = mIsSetting || mNavEnable ? 0 : mNavHeight;
        RectF r = new RectF(b.left, b.top, b.right, b.bottom - navHeight);
        // A nav height equal to or taller than the bounds, or empty bounds, leaves nothing to
        // paint.
        if (r.height() <= 0) {
            return;
        }
        mPaint.setColor(mColor);
        // Must follow setColor, which also sets the paint's alpha from the colour. Example: mAlpha
        // 128 with an opaque colour gives 128; with a colour of alpha 128 it gives 64.
        mPaint.setAlpha(mAlpha * android.graphics.Color.alpha(mColor) / 255);
        // Without the reset, each frame's shape would be added to the previous one.
        mPath.reset();
        float radius = 16 * mDensity;
        switch (mShape) {
            case 1: {
                // Each end of the top edge is pulled in by a third of the height: a 90 px tall
                // dock has a top edge 60 px shorter than its base.
                float inset = r.height() / 3;
                mPath.moveTo(r.left + inset, r.top);
                mPath.lineTo(r.right - inset, r.top);
                mPath.lineTo(r.right, r.bottom);
                mPath.lineTo(r.left, r.bottom);
                mPath.close();
                break;
            }
            case 2:
                mPath.addRect(r, Path.Direction.CW);
                break;
            case 3:
                // A radius of half the height turns both short sides into semicircles.
                mPath.addRoundRect(r, r.height() / 2, r.height() / 2, Path.Direction.CW);
                break;
            case 4:
                mPath.moveTo(r.left, r.top + r.height() / 3);
                // The ends sit a third of the height below the top and the control point a third
                // above it, so the curve's midpoint lands exactly on r.top.
                mPath.quadTo(r.centerX(), r.top - r.height() / 3, r.right, r.top + r.height() / 3);
                mPath.lineTo(r.right, r.bottom);
                mPath.lineTo(r.left, r.bottom);
                mPath.close();
                break;
            default:
                // Radii go in x,y pairs for top-left, top-right, bottom-right, bottom-left, so
                // only the top corners are rounded; any shape value other than 1 to 4 ends up
                // here.
                mPath.addRoundRect(r, new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
                break;
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, since alpha can be below 255 and most shapes leave parts of the
        // bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
