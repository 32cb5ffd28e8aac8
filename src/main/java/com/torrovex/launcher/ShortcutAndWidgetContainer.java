/*
 * Each child carries CellLayout.LayoutParams with a cell position and span. setCellDimensions must
 * be called before measuring, because onMeasure has lp.setup turn cells into pixel bounds and
 * onLayout places children at those bounds. GONE children are skipped in both passes.
 */
package com.torrovex.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the icons and widgets of one {@link CellLayout} and lays them out on its grid.
 */
public class ShortcutAndWidgetContainer extends ViewGroup {
    /**
     * Cell size in pixels and the column count, all passed to lp.setup for every child.
     */
    private int mCellWidth;
    private int mCellHeight;
    private int mCountX;
    private boolean mInvertIfRtl;

    public ShortcutAndWidgetContainer(Context context) {
        super(context);
    }

    public void setCellDimensions(int cellWidth, int cellHeight, int countX) {
        mCellWidth = cellWidth;
        mCellHeight = cellHeight;
        mCountX = countX;
    }

    void setInvertIfRtl(boolean invert) {
        mInvertIfRtl = invert;
    }

    /**
     * Returns the first child, in child order, whose span covers the cell; a child at cellX 1 with
     * span 2 matches x 1 and x 2. Returns null when no child covers it.
     */
    public View getChildAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            if (lp.cellX <= x && x < lp.cellX + lp.cellHSpan && lp.cellY <= y && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Mirrors only when inversion is on and the layout is right-to-left.
        boolean invert = mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                lp.setup(mCellWidth, mCellHeight, invert, mCountX);
                child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                // Relies on the lp.x, lp.y, width and height set during measure, so it must follow
                // onMeasure.
                child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
            }
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False lets children show their pressed state at once instead of after a delay.
        return false;
    }

    // used by home
    /** Whether children are laid out mirrored (RTL with inversion on). */
    public boolean invertLayoutHorizontally() {
        return mInvertIfRtl && getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }
}
