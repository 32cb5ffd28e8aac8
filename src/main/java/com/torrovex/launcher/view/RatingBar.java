/*
 * Draws five stars built as paths and turns touches into a rating of whole stars. onMeasure sizes
 * the view to exactly five stars plus the gaps and the padding. onDraw rebuilds one shared path
 * for each star and fills the first mStarStep of them. onTouchEvent maps each touch position to a
 * star index and hands it to setStar, which rounds and clamps it, redraws and tells the listener
 * only when the rating really changes.
 */
package com.torrovex.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars; touching or dragging picks a whole number of stars (1 to 5, 5 at start).
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStarPath = new Path();
    private final float mStarWidth;
    private final float mStarPadding;
    /**
     * The current rating, a whole number from 1 to 5 once it has gone through setStar; it starts
     * at the full five.
     */
    private float mStarStep = STAR_COUNT;
    private RatingBar$OnRatingChangeListener mListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mStarWidth = 36 * density;
        mStarPadding = 8 * density;
        mFillPaint.setColor(0xFFFFC107);
        mEmptyPaint.setColor(Color.LTGRAY);
    }

    public float getStarWidth() {
        return mStarWidth;
    }

    public float getStarPadding() {
        return mStarPadding;
    }

    public float getStarStep() {
        return mStarStep;
    }

    public void setStar(float step) {
        // Rounds, then clamps to 1..5: 2.6 gives 3, 0 or any negative value gives 1, and 7 gives
        // 5.
        float value = Math.max(1, Math.min(STAR_COUNT, Math.round(step)));
        // The same value again, as during a drag inside one star, causes no redraw and no listener
        // call.
        if (value != mStarStep) {
            mStarStep = value;
            invalidate();
            if (mListener != null) {
                mListener.onRatingChange(value);
            }
        }
    }

    public void setOnRatingChangeListener(RatingBar$OnRatingChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 1 this is 5 × 36 + 4 × 8 = 212 px wide and 36 px tall, plus padding;
        // resolveSize then lets the parent's measure spec override it.
        int width = (int) (STAR_COUNT * mStarWidth + (STAR_COUNT - 1) * mStarPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(left + i * (mStarWidth + mStarPadding), top);
            // Star i is filled when its index is below the rating, so a rating of 3 fills stars 0
            // to 2.
            canvas.drawPath(mStarPath, i < mStarStep ? mFillPaint : mEmptyPaint);
        }
    }

    private void buildStar(float left, float top) {
        mStarPath.reset();
        float cx = left + mStarWidth / 2f;
        float cy = top + mStarWidth / 2f;
        float outer = mStarWidth / 2f;
        // Ten points alternate between the outer radius and 0.45 of it, 36° apart, starting
        // straight up at -90°, which traces a five-pointed star.
        float inner = outer * 0.45f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = (i % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                // Each star and its gap form one slot, 44 px at density 1, so x = 100 gives
                // ceil(2.27) = 3 stars. A touch in the left padding gives 0 or less, which setStar
                // raises to 1.
                setStar((float) Math.ceil(x / (mStarWidth + mStarPadding)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
