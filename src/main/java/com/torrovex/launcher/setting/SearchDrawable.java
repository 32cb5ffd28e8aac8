/*
 * Paints one filled shape over the whole bounds with a single Paint, and the shape code picked at
 * construction decides its outline. The outline is a plain rectangle, a rectangle with fixed
 * rounded corners, or a pill whose radius follows the height. Alpha and colour filters act on that
 * Paint.
 */
package com.torrovex.launcher.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the search bar, filled with the chosen colour in the chosen shape
 * (ui_desktop_search_bar_background): 0 square, 1 rounded, 2 and 3 pill, 4 rounded, 5 no
 * background. The logo is drawn by the views beside it.
 */
public class SearchDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mCornerRadius;
    private final int mShape;

    public SearchDrawable(Context context, int shape, int color, int logo) {
        mShape = shape;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        // A fixed 8dp corner radius, used by every shape code that isn't 0, 2, 3 or 5.
        mCornerRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The bounds are kept as a float rect so the draw calls can use them directly.
        mRect.set(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        switch (mShape) {
            case 0:
                canvas.drawRect(mRect, mPaint);
                break;
            case 2:
            case 3:
                // Half the height gives fully round ends; for example, a 48px tall bar gets a 24px
                // radius.
                float r = mRect.height() / 2f;
                canvas.drawRoundRect(mRect, r, r, mPaint);
                break;
            case 5:
                break;
            default:
                canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Replaces the alpha of the paint's colour, so a colour with its own transparency gets the
        // new value instead.
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners and shape 5 leave pixels uncovered, so the drawable is reported as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
