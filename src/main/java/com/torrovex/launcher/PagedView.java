/*
 * Scroll state is shared by mCurrentPage, mNextPage and mScroller. A touch is watched in
 * onInterceptTouchEvent and taken once it moves sideways past the slop. onTouchEvent then drags
 * the pages with scrollBy. On release it picks a page and calls snapToPage, which starts the
 * Scroller. computeScroll steps that animation each frame and, when it ends, commits mNextPage and
 * calls onPageEndTransition. Every scrollTo and page change is passed on to mPageIndicator when
 * one is set.
 */
package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.torrovex.launcher.pageindicators.PageIndicator;

/**
 * Pages side by side, one screen wide each, moved between by a horizontal swipe.
 */
public abstract class PagedView extends ViewGroup {
    /**
     * While SCROLLING, the current gesture drags the pages rather than reaching the children.
     */
    protected static final int TOUCH_STATE_REST = 0;
    protected static final int TOUCH_STATE_SCROLLING = 1;
    /**
     * In milliseconds, the unit Scroller durations use.
     */
    private static final int PAGE_SNAP_DURATION = 300;
    /** A fling at least this fast, in dp per second, moves a page whatever the distance. */
    private static final int MIN_FLING_VELOCITY = 250;

    protected int mCurrentPage;
    /**
     * -1 means no snap is pending; snapToPage sets it, and computeScroll or setCurrentPage clears
     * it.
     */
    protected int mNextPage = -1;
    protected int mTouchState = TOUCH_STATE_REST;
    /**
     * May be null; every use checks it first.
     */
    public PageIndicator mPageIndicator;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private float mDownMotionX;
    private float mLastMotionX;
    /**
     * The scroll at touch down, so that on release the dragged distance is measured from where the
     * gesture started.
     */
    private int mDownScrollX;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        // Converted from dp to pixels per second; at density 2 it is 500 px/s.
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** The page being moved to, or the current one when none is. */
    public int getNextPage() {
        return mNextPage != -1 ? mNextPage : mCurrentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /**
     * Pages are one viewport apart: with a width of 1080, page 2 sits at scroll 2160.
     */
    public int getScrollForPage(int index) {
        return index * getViewportWidth();
    }

    protected int getViewportWidth() {
        return getMeasuredWidth();
    }

    /**
     * Jumps without animation: any running scroll is stopped and any pending target is dropped.
     */
    public void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        mCurrentPage = validatePage(page);
        mNextPage = -1;
        scrollTo(getScrollForPage(mCurrentPage), 0);
        updatePageIndicator();
    }

    /**
     * Clamps to the valid pages, so with 5 pages 7 gives 4 and -2 gives 0; with no pages the upper
     * bound is -1 and max lifts the result to 0.
     */
    private int validatePage(int page) {
        return Math.max(0, Math.min(page, getPageCount() - 1));
    }

    public void snapToPage(int whichPage) {
        snapToPage(whichPage, PAGE_SNAP_DURATION);
    }

    public void snapToPage(int whichPage, int duration) {
        whichPage = validatePage(whichPage);
        mNextPage = whichPage;
        // Measured from the view's current scroll, so a snap that starts partway through a drag or
        // another snap covers only the remaining distance.
        int delta = getScrollForPage(whichPage) - getScrollX();
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        // With no animation needed, the page is committed now; setCurrentPage clears mNextPage, so
        // computeScroll would never call onPageEndTransition, and it is called here instead.
        if (duration <= 0 || delta == 0) {
            setCurrentPage(whichPage);
            onPageEndTransition();
            return;
        }
        mScroller.startScroll(getScrollX(), 0, delta, 0, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each frame moves to the Scroller's position and
        // asks for another frame until the animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
            updatePageIndicator();
            onPageEndTransition();
        }
    }

    /** Called when the pages come to rest on a page. */
    protected void onPageEndTransition() {
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (mPageIndicator != null) {
            // Gives the indicator the position and the largest scroll, which is the last page's;
            // scrollBy goes through scrollTo, so the indicator follows drags too.
            mPageIndicator.setScroll(x, getScrollForPage(Math.max(0, getPageCount() - 1)));
        }
    }

    protected void updatePageIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setMarkersCount(getPageCount());
            // Uses getNextPage, so during a snap the indicator already marks the target page.
            mPageIndicator.setActiveMarker(getNextPage());
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        updatePageIndicator();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Keeps the index inside the smaller page count; the scroll itself is realigned by the
        // next onLayout when nothing is animating.
        mCurrentPage = validatePage(mCurrentPage);
        updatePageIndicator();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are taken whatever their mode; each page gets exactly this size minus the
        // padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int childHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i starts i full widths in, plus the left padding. Pages are narrower by the
            // padding, so neighbours have a gap between them.
            int left = i * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // Realigns to the current page after a size change, but only when nothing is animating, so
        // a snap is not cut short.
        if (mScroller.isFinished() && mNextPage == -1) {
            scrollTo(getScrollForPage(mCurrentPage), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                // A touch that lands while a snap is still moving is taken at once, which stops
                // the pages from running on under the finger.
                mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_STATE_REST;
                break;
        }
        // Returning true sends this and later events to onTouchEvent, and the children receive a
        // cancel.
        return mTouchState == TOUCH_STATE_SCROLLING;
    }

    private void startTouch(MotionEvent ev) {
        mDownMotionX = mLastMotionX = ev.getX();
        mDownScrollX = getScrollX();
        // Any tracker left over from an earlier gesture is freed before a new one is taken.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
        }
        mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no down was seen here, for example when a child took it, tracking starts from this
        // event.
        if (mVelocityTracker == null) {
            startTouch(ev);
        } else {
            mVelocityTracker.addMovement(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops the pages where they are, so the finger picks them up mid-animation.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState != TOUCH_STATE_SCROLLING && Math.abs(ev.getX() - mDownMotionX) > mTouchSlop) {
                    mTouchState = TOUCH_STATE_SCROLLING;
                }
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // The drag follows the finger: going from x 500 to x 480 scrolls 20 px
                    // forward.
                    scrollBy((int) (mLastMotionX - ev.getX()), 0);
                }
                mLastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchState == TOUCH_STATE_SCROLLING) {
                    // In pixels per second; a negative velocity means the finger moved left,
                    // toward later pages.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    int moved = getScrollX() - mDownScrollX;
                    int page = mCurrentPage;
                    // The forward test is checked first. With a width of 1080, a drag of 600 (more
                    // than 540) or a velocity of -800 against a minimum of 500 goes one page on.
                    // snapToPage clamps, so past the last page the result stays on it.
                    if (velocity < -mMinFlingVelocity || moved > getViewportWidth() / 2) {
                        page++;
                    } else if (velocity > mMinFlingVelocity || moved < -getViewportWidth() / 2) {
                        page--;
                    }
                    snapToPage(page);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP falls into this case too but has already snapped, so only a cancel
                // snaps back to the current page.
                if (mTouchState == TOUCH_STATE_SCROLLING && ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    snapToPage(mCurrentPage);
                }
                mTouchState = TOUCH_STATE_REST;
                mVelocityTracker.recycle();
                // Nulled so that the next gesture starts fresh in startTouch.
                mVelocityTracker = null;
                break;
        }
        // Always true, so the rest of the gesture keeps coming here.
        return true;
    }

    // used by home
    /** Runs once the page animations that follow a reorder have all ended. */
    protected Runnable mPostReorderingPreZoomInRunnable;
    /** How many of those animations are still running. */
    protected int mPostReorderingPreZoomInRemainingAnimationCount;

    /** One post-reorder page animation ended; the last one runs the waiting runnable. */
    public void onPostReorderingAnimationCompleted() {
        // Counts down first; the runnable fires once the count reaches zero or goes below it.
        --mPostReorderingPreZoomInRemainingAnimationCount;
        if (mPostReorderingPreZoomInRunnable != null && mPostReorderingPreZoomInRemainingAnimationCount <= 0) {
            Runnable r = mPostReorderingPreZoomInRunnable;
            // Cleared before running, so it runs only once; later calls do nothing until a new
            // runnable is set.
            mPostReorderingPreZoomInRunnable = null;
            r.run();
        }
    }
}
