package com.torrovex.launcher.allapps.horizontal;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.torrovex.launcher.PagedView;
import com.torrovex.launcher.pageindicators.PageIndicator;

import java.util.ArrayList;

/**
 * A paged view whose pages are filled on demand from a data set (syncPages makes the empty pages,
 * syncPageItems fills one) and whose items can be picked up: a long press, or a touch that moves
 * off the item before the pages start scrolling, begins a drag through beginDragging.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener, View.OnTouchListener,
        ViewGroup.OnHierarchyChangeListener {
    protected boolean mIsRtl;
    protected final int[] mTempVisiblePagesRange = new int[2];
    /**
     * The scroll position of the last page, set on each layout; past it, scrolling counts as
     * over-scroll.
     */
    protected int mMaxScrollX;
    private boolean mIsDataReady;
    /**
     * One flag per page; true until that page has been filled.
     */
    private final ArrayList<Boolean> mDirtyPageContent = new ArrayList<>();
    private View mLastTouchedItem;
    private boolean mIsDragging;
    private boolean mIsDragEnabled;
    private float mDownX;
    private float mDownY;
    private final int mDragSlop;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIsRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        setOnHierarchyChangeListener(this);
        init();
    }

    /** Set-up run once from the constructor. */
    public void init() {
        // invalidatePageData does nothing until setDataIsReady has been called.
        mIsDataReady = false;
        mDirtyPageContent.clear();
    }

    /** Takes the page indicator of the parent frame when none is set yet. */
    public void initParentViews(View parent) {
        if (mPageIndicator == null) {
            View indicator = parent.findViewById(com.welrovan.oreo.R.id.apps_customize_page_indicator);
            if (indicator instanceof PageIndicator) {
                mPageIndicator = (PageIndicator) indicator;
            }
        }
        updatePageIndicator();
    }

    /** A page was added or removed: the indicator shows one dot per page. */
    @Override
    public void onChildViewAdded(View parent, View child) {
        updatePageIndicator();
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        updatePageIndicator();
    }

    public PageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    // Data-driven pages

    protected boolean isDataReady() {
        return mIsDataReady;
    }

    protected void setDataIsReady() {
        mIsDataReady = true;
    }

    /** Makes the (empty) pages for the current data. */
    public abstract void syncPages();

    /** Fills one page with its items. */
    public abstract void syncPageItems(int page, boolean immediate);

    /** The lowest page loaded together with the given one. */
    public int getAssociatedLowerPageBound(int page) {
        // With 6 pages, page 3 loads pages 2 to 4, and page 0 loads pages 0 to 1.
        return Math.max(0, page - 1);
    }

    /** The highest page loaded together with the given one. */
    public int getAssociatedUpperPageBound(int page) {
        return Math.min(page + 1, getChildCount() - 1);
    }

    /**
     * Rebuilds every page from the data and shows the given page (-1 keeps the current one).
     * Only the pages around the current one are filled now; the others when they come near.
     */
    public void invalidatePageData(int currentPage) {
        if (!mIsDataReady) {
            return;
        }
        syncPages();
        // Before the first measure, the width is 0 and no remeasure is done. Afterwards, new pages
        // are measured at the current size before layout.
        if (getMeasuredWidth() > 0) {
            measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
        // Every page is marked to be filled again.
        mDirtyPageContent.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mDirtyPageContent.add(true);
        }
        if (currentPage > -1) {
            // The requested page is clamped to the last one, so asking for page 9 with 4 pages
            // shows page 3.
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        }
        loadAssociatedPages(mCurrentPage, false);
        requestLayout();
    }

    /** Fills the dirty pages near the given one; with immediateAndOnly only that page. */
    public void loadAssociatedPages(int page, boolean immediateAndOnly) {
        int count = getChildCount();
        if (page < 0 || page >= count) {
            return;
        }
        int lower = getAssociatedLowerPageBound(page);
        int upper = getAssociatedUpperPageBound(page);
        for (int i = 0; i < count; i++) {
            // With immediateAndOnly, every other page is skipped.
            if (i != page && immediateAndOnly) {
                continue;
            }
            // The size check skips pages that were added after the last invalidation; they have no
            // flag yet.
            if (lower <= i && i <= upper && i < mDirtyPageContent.size() && mDirtyPageContent.get(i)) {
                syncPageItems(i, i == page && immediateAndOnly);
                mDirtyPageContent.set(i, false);
            }
        }
    }

    /** The page number for a child index (the same by default). */
    public int indexToPage(int index) {
        return index;
    }

    @Override
    protected void onPageEndTransition() {
        super.onPageEndTransition();
        loadAssociatedPages(mCurrentPage, false);
        AccessibilityManager am = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null && am.isEnabled()) {
            announceForAccessibility(getCurrentPageDescription());
        }
    }

    /** Spoken when the pages come to rest. */
    public String getCurrentPageDescription() {
        // Pages are spoken counting from 1, so the first page is read as "1".
        return String.valueOf(getNextPage() + 1);
    }

    public void snapToPage(int whichPage, int duration, int velocity) {
        snapToPage(whichPage, duration);
    }

    /** Pages are laid out in page order, so a reversed child order still reads left to right. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int count = getChildCount();
        for (int page = 0; page < count; page++) {
            View child = getPageAt(page);
            // Each page is placed after super's layout, at page number times width: page 2 at a
            // width of 1080 with no padding starts at 2160.
            int left = page * width + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        // With no pages, the scroll for page 0 is used.
        mMaxScrollX = getScrollForPage(Math.max(0, count - 1));
    }

    /** Called with how far, in pages, the pages are pulled past either end (negative before the first). */
    public void overScroll(float amount) {
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        int width = getViewportWidth();
        if (width > 0) {
            // The amount is in pages: x = -270 at width 1080 gives -0.25, and 540 past the last
            // page gives 0.5.
            if (x < 0) {
                overScroll(((float) x) / width);
            } else if (x > mMaxScrollX) {
                overScroll(((float) (x - mMaxScrollX)) / width);
            }
        }
    }

    // Drop target and drag source support

    /** Where the top and bottom of the dragged-over area are, in drag layer coordinates. */
    public void getEdgeVerticalPosition(int[] coordinatePair) {
        coordinatePair[0] = getTop();
        coordinatePair[1] = getBottom();
    }

    /** The area taking drops, in the parent's coordinates. */
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        getHitRect(outRect);
    }

    /** How big the icons here are next to the workspace icons. */
    public float getIntrinsicIconScaleFactor() {
        return 1.0f;
    }

    // Dragging items out

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    private void handleTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsDragging = false;
                // Each new touch resets the drag state, so a drag can start again.
                mIsDragEnabled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the pages are scrolling, a move can no longer start a drag.
                if (mTouchState != TOUCH_STATE_SCROLLING && !mIsDragging && mIsDragEnabled) {
                    determineDraggingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragging = false;
                // The touched item is forgotten after the gesture, so a later move cannot drag a
                // stale item.
                mLastTouchedItem = null;
                break;
        }
    }

    /**
     * Starts a drag of the last touched item once the finger has moved far enough vertically,
     * before a horizontal move would scroll the pages.
     */
    protected void determineDraggingStart(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // With a slop of 8, moving dx 3 and dy 10 starts a drag; moving dx 12 and dy 10 does not.
        if (dy > mDragSlop && dy > dx && mLastTouchedItem != null) {
            beginDragging(mLastTouchedItem);
        }
    }

    /** Marks the start of a drag; false when one is already running. */
    public boolean beginDragging(View v) {
        // Returns true only on the first call in a gesture.
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        return !wasDragging;
    }

    protected boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLastTouchedItem = v;
        mIsDragEnabled = true;
        // Returning false lets the item's own click and long-press handling still get the event.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press starts a drag only in touch mode, while mNextPage is -1, and while the
        // pages are not scrolling.
        if (!v.isInTouchMode() || mNextPage != -1 || mTouchState == TOUCH_STATE_SCROLLING) {
            return false;
        }
        return beginDragging(v);
    }
}
