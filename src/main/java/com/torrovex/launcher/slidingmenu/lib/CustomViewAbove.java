/*
 * Moves its one content child by changing its own scroll offset: scrollX 0 shows the content and
 * -mBehindWidth shows the menu. mCurItem holds the settled page. setCurrentItem either jumps there
 * or starts the Scroller, which computeScroll then runs frame by frame. onInterceptTouchEvent
 * decides when a drag is taken from the children, and onTouchEvent follows the finger and settles
 * when it lifts. Every scrollTo reports progress to the listener. Dragging works only after
 * setBehindWidth has received a positive width.
 */
package com.torrovex.launcher.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * The content layer of the sliding menu. It scrolls left by the menu width to uncover the menu
 * that lies behind it on the left; a horizontal drag from the left edge or on the content opens
 * and closes it.
 */
public class CustomViewAbove extends FrameLayout {

    /** Told when the content settles on a page: 0 is the menu, 1 is the content. */
    public interface OnPageChangeListener {
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    /**
     * The strip along the left edge, 24 dp wide, where a drag to open must start.
     */
    private final int mEdgeSize;
    private View mContent;
    private int mBehindWidth;
    private boolean mEnabled = true;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * Starts at 1, with the content shown.
     */
    private int mCurItem = 1;
    private OnPageChangeListener mListener;

    public CustomViewAbove(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mEdgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    public void setContent(View content) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContent() {
        return mContent;
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        // While the menu is open, the offset follows a width change so that the menu stays fully
        // uncovered.
        if (mCurItem == 0) {
            scrollTo(-width, 0);
        }
    }

    public void setSlidingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return mEnabled;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** Moves to item 0 (menu shown) or 1 (content shown). */
    public void setCurrentItem(int item, boolean animate) {
        // Any value of 0 or below becomes 0, and anything else becomes 1.
        item = item <= 0 ? 0 : 1;
        int destX = item == 0 ? -mBehindWidth : 0;
        boolean changed = item != mCurItem;
        mCurItem = item;
        // Stops any running slide, so a new one starts from the current position.
        mScroller.abortAnimation();
        // Before layout the width is 0, so the view jumps there instead.
        if (animate && getWidth() > 0) {
            int dx = destX - getScrollX();
            // The duration in ms equals the distance in px, clamped to 150 to 600: dx 400 takes
            // 400 ms, 900 takes 600 and 50 takes 150.
            mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.max(150, Math.abs(dx))));
            postInvalidateOnAnimation();
        } else {
            scrollTo(destX, 0);
        }
        // Fires only on a change; calling again for the same item still moves the view but reports
        // nothing.
        if (changed && mListener != null) {
            mListener.onPageSelected(item);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves one step and asks for the next frame until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Skipped while the width is unknown, because the offset divides by it.
        if (mListener != null && mBehindWidth > 0) {
            // Example with a width of 300: x -150 gives position 0, offset 0.5 and 150 px; x 0
            // gives position 1, offset 0 and 300 px; x -300 gives position 0, offset 0 and 0 px.
            float offset = 1f + (float) x / mBehindWidth;
            mListener.onPageScrolled(offset >= 1f ? 1 : 0, offset >= 1f ? 0f : offset, x + mBehindWidth);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the menu is open the uncovered menu lies under this view: touches there are left
        // to it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && mCurItem == 0 && ev.getX() < -getScrollX()) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When sliding is disabled or the width is unknown, every touch goes to the children.
        if (!mEnabled || mBehindWidth <= 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // With the menu open, a tap on the uncovered content closes it.
                return mCurItem == 0;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = Math.abs(ev.getY() - mDownY);
                // Opening needs the content shown, a touch down inside the edge strip and a move
                // to the right; closing needs the menu open and a move to the left.
                boolean fromEdge = mCurItem == 1 && mDownX <= mEdgeSize && dx > 0;
                boolean closing = mCurItem == 0 && dx < 0;
                // The move must pass the touch slop and be more horizontal than vertical.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > dy && (fromEdge || closing)) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnabled || mBehindWidth <= 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event makes the rest of the gesture come here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                // Moving the finger right lowers scrollX, which pulls the content right; the next
                // line clamps the result to between -mBehindWidth and 0.
                int scrollX = (int) (getScrollX() - (x - mLastX));
                mLastX = x;
                scrollTo(Math.max(-mBehindWidth, Math.min(0, scrollX)), 0);
                mDragging = true;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example with a width of 300: releasing at scrollX -160, which is below -150,
                // opens the menu, while -140 closes it.
                if (mDragging) {
                    // Settles on whichever side more than half of the menu is on.
                    setCurrentItem(getScrollX() < -mBehindWidth / 2 ? 0 : 1, true);
                } else if (mCurItem == 0) {
                    // A tap with no drag while the menu is open closes it.
                    setCurrentItem(1, true);
                }
                mDragging = false;
                return true;
            default:
                // Returning true keeps the rest of the gesture coming here.
                return true;
        }
    }
}
