/*
 * Draws one dot per page in a horizontal row and tracks which page is active, either set directly
 * or derived from a scroll position. The measured size follows the page count and the dot radius,
 * and onDraw centres the row in whatever width the view is given. With auto-hide on, each scroll
 * shows the dots fully and restarts a delayed fade-out, so they vanish a second after scrolling
 * stops.
 */
package com.torrovex.launcher.pageindicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the current one drawn in the active colour.
 */
public class PageIndicatorDots extends View implements PageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDotRadius;
    private int mActiveColor = Color.WHITE;
    /**
     * White at half opacity unless setInActiveColor changes it.
     */
    private int mInActiveColor = 0x80FFFFFF;
    private int mNumPages;
    private int mActivePage;

    public PageIndicatorDots(Context context) {
        this(context, null);
    }

    public PageIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 3dp radius; for example, at density 2 it is 6px, and each dot gets a 24px slot.
        mDotRadius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setActiveColor(int color) {
        mActiveColor = color;
        invalidate();
    }

    public void setInActiveColor(int color) {
        mInActiveColor = color;
        invalidate();
    }

    /** The dots move at once; no animation is left running. */
    public void stopAllAnimations() {
        invalidate();
    }

    public int getActivePage() {
        return mActivePage;
    }

    @Override
    public void setScroll(int currentScroll, int totalScroll) {
        if (mShouldAutoHide) {
            removeCallbacks(mHideRunnable);
            animate().cancel();
            setAlpha(1f);
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
        // Needs at least two pages and a positive range, which also avoids dividing by zero.
        // Example: 5 pages, totalScroll 1000, currentScroll 600 gives 600*4/1000 = 2.4, rounded to
        // page 2.
        if (mNumPages > 1 && totalScroll > 0) {
            int page = Math.round((float) currentScroll * (mNumPages - 1) / totalScroll);
            setActiveMarker(page);
        }
    }

    @Override
    public void setActiveMarker(int activePage) {
        // Redraws only when the page really changes, since setScroll calls this on every scroll
        // step.
        if (mActivePage != activePage) {
            mActivePage = activePage;
            invalidate();
        }
    }

    @Override
    public void setMarkersCount(int numMarkers) {
        mNumPages = numMarkers;
        // Keeps the active page inside the new count; with zero markers it becomes 0.
        if (mActivePage >= numMarkers) {
            mActivePage = Math.max(0, numMarkers - 1);
        }
        // The unconstrained measured width depends on the page count, so a new count needs a new
        // layout as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) (mNumPages * mDotRadius * 4);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (mDotRadius * 4);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = mDotRadius * 4;
        // Starts so that the row of centres is centred. Example: width 120, gap 24, 5 dots give
        // (120 - 96) / 2 = 12, so centres fall at 12, 36, 60, 84 and 108.
        float x = (getWidth() - gap * (mNumPages - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < mNumPages; i++) {
            mPaint.setColor(i == mActivePage ? mActiveColor : mInActiveColor);
            canvas.drawCircle(x + i * gap, y, mDotRadius, mPaint);
        }
    }

    // used by home
    private static final int AUTO_HIDE_DELAY = 1000;
    private boolean mShouldAutoHide;
    /**
     * Fades the dots out over 150ms; setScroll and setShouldAutoHide cancel it and post it again.
     */
    private final Runnable mHideRunnable = () -> animate().alpha(0f).setDuration(150).start();

    @Override
    public void setShouldAutoHide(boolean shouldAutoHide) {
        mShouldAutoHide = shouldAutoHide;
        // Any pending hide and any running fade are dropped and the dots shown fully, so turning
        // auto-hide off leaves them visible.
        removeCallbacks(mHideRunnable);
        animate().cancel();
        setAlpha(1f);
        if (shouldAutoHide) {
            postDelayed(mHideRunnable, AUTO_HIDE_DELAY);
        }
    }

    // used by interact
    /** Fades the dots in, as an opening folder shows them. */
    public void playEntryAnimation() {
        // Starts from fully transparent so the fade-in is always seen, even if the view was
        // already showing.
        setAlpha(0f);
        animate().alpha(1f).setDuration(150).start();
    }
}
