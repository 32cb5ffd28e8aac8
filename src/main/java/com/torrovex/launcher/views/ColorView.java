/*
 * Draws one round color swatch. It is a filled circle with a thin white ring, plus a check bitmap
 * when selected. onSizeChanged works out the circle and bitmap rectangles, and onDraw only reads
 * them. Each setter stores its flag and invalidates so the next draw picks it up.
 */
package com.torrovex.launcher.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.welrovan.oreo.R;

public class ColorView extends View {
    private int height;
    private boolean isSelect, isStroke;
    private final RectF bitmapBound = new RectF();
    private int color = Color.BLACK;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bound = new RectF();
    private final Bitmap selectBitmap;
    private final int strokeColor = Color.WHITE;
    private final int strokeWidth = 2;
    private int width;

    public ColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Decoded once for each instance and reused on every draw.
        selectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_color_select);
    }

    public int getColor() {
        return color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = this.paint;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // bound stays empty until onSizeChanged runs, so earlier draws have zero radius.
        canvas.drawCircle(bound.centerX(), bound.centerY(), bound.width() / 2f, paint);

        // The ring is full white when stroked and about half-transparent white otherwise.
        int strokeColor = isStroke ? this.strokeColor
                : ColorUtils.setAlphaComponent(this.strokeColor, 127);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // The 2 px stroke is centered on a radius strokeWidth smaller, so the ring sits just
        // inside the fill's edge.
        canvas.drawCircle(bound.centerX(),
                bound.centerY(),
                bound.width() / 2f - strokeWidth,
                paint);

        if (isSelect) {
            canvas.drawBitmap(selectBitmap, null, bitmapBound, null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        // The diameter is the smaller side minus the padding on that axis. The circle is then
        // centered in the whole view. For w=100, h=80 and 10 px top and bottom padding,
        // circleWidth is 60 and bound is (20,10,80,70).
        int circleWidth = h < w ?
                height - getPaddingTop() - getPaddingBottom() :
                width - getPaddingLeft() - getPaddingRight();
        int circleLeft = (width - circleWidth) / 2;
        int circleTop = (height - circleWidth) / 2;
        bound.set(circleLeft, circleTop, circleWidth + circleLeft, circleWidth + circleTop);

        // The check bitmap is inset by 10% of the diameter. In the example, the inset is 6 and
        // bitmapBound is (26,16,74,64).
        float margin = bound.width() * .1f;
        float bitmapLeft = circleLeft + margin;
        float bitmapRight = bound.right - margin;

        bitmapBound.set(bitmapLeft, circleTop + margin, bitmapRight, bound.bottom - margin);
    }

    public void setColor(int color) {
        this.color = color;

        invalidate();
    }

    public void setSelect(boolean select) {
        isSelect = select;

        invalidate();
    }

    public void setStroke(boolean stroke) {
        isStroke = stroke;

        invalidate();
    }
}
