/*
 * Shows its children as horizontal pages, each as wide as the view minus its padding, and moves
 * between them by scrolling the view itself. A drag past the touch slop is taken from the children
 * and followed in onTouchEvent. On release it becomes a target page by fling speed or by the
 * nearest page. snapToPage animates there through the Scroller, which computeScroll advances each
 * frame, and reports the change to the listener and the activity. mCurrentPage is the page that
 * layout, touch and snapping share.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.welrovan.select.activities.SelectAppsActivity;

import paging.PageScrollListener;

/**
 * Pages laid side by side, one screen wide each, swiped or snapped to. On each page change the
 * letter bar is told (pageScrollListener) and the picker fills that page and its neighbours.
 */
public class PagedView extends ViewGroup {
    public PageScrollListener pageScrollListener;
    public SelectAppsActivity selectAppsActivity;
    public int pageIndicatorViewId = -1;
    public View pageIndicator;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private int mCurrentPage;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public void snapToPage(int page, int duration, boolean notify) {
        // With no children the upper bound is -1, and the clamp still yields page 0.
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        // The distance is measured from where the view stands now, so a snap from mid-drag works:
        // at scrollX 1500 with 1080 px pages, page 2 needs dx 660.
        int dx = page * pageWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, duration);
        invalidate();
        // notify forces the callbacks even when the page is unchanged; without it they fire only
        // on a real change.
        if (page != mCurrentPage || notify) {
            mCurrentPage = page;
            if (pageScrollListener != null) {
                pageScrollListener.onPageChanged(page);
            }
            if (selectAppsActivity != null) {
                selectAppsActivity.loadPage(page);
                // The neighbours are passed as they are: on the first page page - 1 is -1, and on
                // the last page page + 1 is one past it.
                selectAppsActivity.loadPage(page + 1);
                selectAppsActivity.loadPage(page - 1);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs during each draw. While the Scroller is still moving, postInvalidateOnAnimation
        // asks for another frame, so the animation stops once computeScrollOffset returns false.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = width - getPaddingLeft() - getPaddingRight();
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each page gets exactly the inner width. The height spec is passed on unchanged, and
            // the view becomes as tall as its tallest page.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = (r - l) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + i * childWidth;
            child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
        }
        // Scroll positions are in pixels, so after every layout, such as a width change, the
        // scroll is reset to the current page's new offset.
        scrollTo(mCurrentPage * childWidth, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the children only after the finger moves farther than
                // the touch slop from the down point. mLastX restarts there, so the first scroll
                // step does not jump by the slop.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // Stopping a running snap lets the finger catch the page where it currently is.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                // Returning true on down keeps the rest of the gesture coming here when no child
                // took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive dx, which scrolls towards later pages.
                float dx = mLastX - ev.getX();
                mLastX = ev.getX();
                // Scrolling stays between page 0 and the start of the last page; three 1080 px
                // pages give a max of 2160.
                int max = Math.max(0, (getChildCount() - 1) * pageWidth());
                scrollTo((int) Math.max(0, Math.min(max, getScrollX() + dx)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second; a negative speed means the finger moved
                // left, towards the next page.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int page = mCurrentPage;
                int width = Math.max(1, pageWidth());
                if (velocity < -500) {
                    // A fling at either end can give -1 or one past the last page; snapToPage
                    // clamps it.
                    page = mCurrentPage + 1;
                } else if (velocity > 500) {
                    page = mCurrentPage - 1;
                } else {
                    // Rounds to the nearest page: with 1080 px pages, scrollX 1600 gives (1600 +
                    // 540) / 1080 = 1 and 1700 gives 2.
                    page = (getScrollX() + width / 2) / width;
                }
                // The tracker is recycled and cleared, so the next gesture obtains a fresh one at
                // its first event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mDragging = false;
                snapToPage(page, 300, false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
