package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.util.GridOccupancy;

/**
 * One page of the workspace, the hotseat row, or a page of the drawer: a grid of cells holding
 * icons and widgets.
 */
public class CellLayout extends ViewGroup {
    public int mCountX;
    public int mCountY;
    public int mCellWidth;
    public int mCellHeight;
    /** Cell sizes set from outside; otherwise they follow the layout's size. */
    private int mFixedCellWidth = -1;
    private int mFixedCellHeight = -1;

    private GridOccupancy mOccupied;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        mCountX = idp.numColumns;
        mCountY = idp.numRows;
        mOccupied = new GridOccupancy(mCountX, mCountY);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        mOccupied = new GridOccupancy(mCountX, mCountY);
        requestLayout();
    }

    public void setCellDimensions(int width, int height) {
        mFixedCellWidth = mCellWidth = width;
        mFixedCellHeight = mCellHeight = height;
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
    }

    public void setInvertIfRtl() {
        mShortcutsAndWidgets.setInvertIfRtl(true);
    }

    /** The view covering the cell, or null. */
    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    public boolean isOccupied(int x, int y) {
        return x < mCountX && y < mCountY && mOccupied.cells[x][y];
    }

    /**
     * Adds the view at its cells; false when they lie outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        if (markCells) {
            markCells(params, true);
        }
        return true;
    }

    private void markCells(LayoutParams lp, boolean value) {
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                mOccupied.cells[x][y] = value;
            }
        }
    }

    @Override
    public void removeView(View view) {
        if (view.getLayoutParams() instanceof LayoutParams) {
            markCells((LayoutParams) view.getLayoutParams(), false);
        }
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeAllViews() {
        mOccupied = new GridOccupancy(mCountX, mCountY);
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        mOccupied = new GridOccupancy(mCountX, mCountY);
        mShortcutsAndWidgets.removeAllViewsInLayout();
    }

    /** Drag outlines are drawn while an item is dragged over the page; none is kept after it. */
    public void clearDragOutlines() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        mCellWidth = mFixedCellWidth > 0 ? mFixedCellWidth : contentWidth / Math.max(1, mCountX);
        mCellHeight = mFixedCellHeight > 0 ? mFixedCellHeight : contentHeight / Math.max(1, mCountY);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    /**
     * Where a child sits on the grid, in cells, and where that puts it in pixels.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        /** The cells used while items are being reordered. */
        public int tmpCellX;
        public int tmpCellY;
        public boolean useTmpCoords;
        public int cellHSpan;
        public int cellVSpan;
        public int x;
        public int y;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        public void setup(int cellWidth, int cellHeight, boolean invertHorizontally, int colCount) {
            int myCellX = useTmpCoords ? tmpCellX : cellX;
            int myCellY = useTmpCoords ? tmpCellY : cellY;
            if (invertHorizontally) {
                myCellX = colCount - myCellX - cellHSpan;
            }
            width = cellHSpan * cellWidth - leftMargin - rightMargin;
            height = cellVSpan * cellHeight - topMargin - bottomMargin;
            x = myCellX * cellWidth + leftMargin;
            y = myCellY * cellHeight + topMargin;
        }
    }

    /**
     * The cell a long press landed on, with the view there.
     */
    public static final class CellInfo {
        public View cell;
        public int cellX = -1;
        public int cellY = -1;
        public int spanX;
        public int spanY;
        public long screenId;
        public long container;

        public CellInfo(View v, ItemInfo info) {
            cell = v;
            cellX = info.cellX;
            cellY = info.cellY;
            spanX = info.spanX;
            spanY = info.spanY;
            screenId = info.screenId;
            container = info.container;
        }
    }

    // used by interact
    private View.OnTouchListener mInterceptTouchListener;

    /** Sees every touch on the page before the page handles it. */
    public void setOnInterceptTouchListener(View.OnTouchListener listener) {
        mInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        if (mInterceptTouchListener != null && mInterceptTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Empties the page and hands back its icon views, to be used again on another page. */
    public java.util.ArrayList<BubbleTextView> removeAllViewAndCacheBubbleTextView() {
        java.util.ArrayList<BubbleTextView> cache = new java.util.ArrayList<>();
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            View child = mShortcutsAndWidgets.getChildAt(i);
            if (child instanceof BubbleTextView) {
                cache.add((BubbleTextView) child);
            }
        }
        removeAllViews();
        return cache;
    }
}
