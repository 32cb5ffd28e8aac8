/*
 * Places children on a grid of cells, one child per cell. Cell size comes from cellWidth and
 * cellHeight when they are positive. Otherwise the width is split into cellCountX columns and the
 * cells are made square. onMeasure gives every child exactly one cell and asks for cellCountY rows
 * of height. onLayout repeats the same size rule so both passes agree, centres the grid
 * horizontally and puts each child at the cell its LayoutParams name.
 */
package com.welrovan.select.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the app picker: a grid of cellCountX by cellCountY cells; each child sits in the
 * cell its LayoutParams name.
 */
public class PageLayout extends ViewGroup {
    public int cellCountX = 4;
    public int cellCountY = 4;
    public int cellWidth;
    public int cellHeight;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;

        public LayoutParams(int cellX, int cellY) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }

    public PageLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Math.max(1, ...) keeps a cellCountX of 0 from dividing by zero; 1080 px across 4 columns
        // gives 270 px cells.
        int cw = cellWidth > 0 ? cellWidth : width / Math.max(1, cellCountX);
        int ch = cellHeight > 0 ? cellHeight : cw;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cw, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(ch, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(ch * cellCountY, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cw = cellWidth > 0 ? cellWidth : (r - l) / Math.max(1, cellCountX);
        int ch = cellHeight > 0 ? cellHeight : cw;
        // Centres the grid in the leftover width: fixed 250 px cells in 1080 px leave 80 px, so
        // the grid starts at 40. The max(0) keeps it from starting left of 0 when the cells
        // overflow.
        int left = Math.max(0, ((r - l) - cw * cellCountX) / 2);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // A child whose params are not this class has no cell and is not positioned here.
            if (!(params instanceof LayoutParams)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) params;
            int x = left + lp.cellX * cw;
            int y = lp.cellY * ch;
            child.layout(x, y, x + cw, y + ch);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }
}
