package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.util.GridOccupancy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Rect;

import java.util.HashMap;
import java.util.Stack;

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

    protected GridOccupancy mOccupied;
    /** The cells as a reorder would leave them, before it is committed. */
    protected GridOccupancy mTmpOccupied;
    /** Running moves of children to new cells, by their layout params. */
    protected final HashMap<LayoutParams, Animator> mReorderAnimators = new HashMap<>();
    protected final Stack<Rect> mTempRectStack = new Stack<>();
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        mCountX = idp.numColumns;
        mCountY = idp.numRows;
        // isOccupied and markCells index these grids by the counts, so whatever changes the counts
        // must replace them, as setGridSize does.
        mOccupied = new GridOccupancy(mCountX, mCountY);
        mTmpOccupied = new GridOccupancy(mCountX, mCountY);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // New empty grids: marks from children already on the page are dropped and not made again.
        mOccupied = new GridOccupancy(mCountX, mCountY);
        mTmpOccupied = new GridOccupancy(mCountX, mCountY);
        requestLayout();
    }

    public void setCellDimensions(int width, int height) {
        // Fixed sizes override the ones onMeasure would compute and go straight to the children's
        // container with the current column count.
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

    /** The cell under the point (in this page's coordinates); -1 where the point lies before the grid. */
    public void pointToCellExact(int x, int y, int[] result) {
        int left = x - getPaddingLeft();
        int top = y - getPaddingTop();
        // Integer division rounds toward zero, so without the left < 0 check a point up to one
        // cell before the grid (-30 / 100 = 0) would map to cell 0. A point past the grid gives an
        // index of mCountX or more; before measuring, the cell size is 0 and the result is -1.
        result[0] = left < 0 || mCellWidth <= 0 ? -1 : left / mCellWidth;
        result[1] = top < 0 || mCellHeight <= 0 ? -1 : top / mCellHeight;
    }

    public boolean isOccupied(int x, int y) {
        // Callers must pass non-negative coordinates: only the upper bounds are checked, and cells
        // past them read as free.
        return x < mCountX && y < mCountY && mOccupied.cells[x][y];
    }

    /**
     * Adds the view at its cells; false when they lie outside the grid.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // A span that runs past the grid rejects the whole add; nothing is added and no cell is
        // marked.
        if (params.cellX < 0 || params.cellY < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        // With markCells false the view is added but its cells stay free in mOccupied.
        if (markCells) {
            markCells(params, true);
        }
        return true;
    }

    /** Marks the cells the view covers as taken. */
    public void markCellsAsOccupiedForView(View view) {
        // Views outside this page's container are ignored.
        if (view != null && view.getParent() == mShortcutsAndWidgets
                && view.getLayoutParams() instanceof LayoutParams) {
            markCells((LayoutParams) view.getLayoutParams(), true);
        }
    }

    public void markCellsAsUnoccupiedForView(View view) {
        if (view != null && view.getParent() == mShortcutsAndWidgets
                && view.getLayoutParams() instanceof LayoutParams) {
            markCells((LayoutParams) view.getLayoutParams(), false);
        }
    }

    private void markCells(LayoutParams lp, boolean value) {
        // The loops stop at the grid's edge, so a span past it marks only the part inside; cellX
        // and cellY must not be negative.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                mOccupied.cells[x][y] = value;
            }
        }
    }

    @Override
    public void removeView(View view) {
        // Cells are freed from the view's own params, so these must still match where it was
        // added; moving cellX or cellY first frees the wrong cells.
        if (view.getLayoutParams() instanceof LayoutParams) {
            markCells((LayoutParams) view.getLayoutParams(), false);
        }
        mShortcutsAndWidgets.removeView(view);
    }

    @Override
    public void removeAllViews() {
        // A new grid rather than clearing each view's cells.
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
        // Example: 1080 px wide with 32 px padding on each side and 5 columns gives (1080 - 64) /
        // 5 = 203 px, dropping the remainder. Math.max guards a count of 0.
        mCellWidth = mFixedCellWidth > 0 ? mFixedCellWidth : contentWidth / Math.max(1, mCountX);
        mCellHeight = mFixedCellHeight > 0 ? mFixedCellHeight : contentHeight / Math.max(1, mCountY);
        mShortcutsAndWidgets.setCellDimensions(mCellWidth, mCellHeight, mCountX);
        // The container is measured at the content size without padding; onLayout places it at the
        // padding offset.
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /** Rings of folders a drop would make, drawn under the icons at their cells. */
    private final java.util.ArrayList<com.torrovex.launcher.folder.FolderIcon.PreviewBackground> mFolderBackgrounds =
            new java.util.ArrayList<>();

    public void addFolderBackground(com.torrovex.launcher.folder.FolderIcon.PreviewBackground bg) {
        mFolderBackgrounds.add(bg);
        invalidate();
    }

    public void removeFolderBackground(com.torrovex.launcher.folder.FolderIcon.PreviewBackground bg) {
        mFolderBackgrounds.remove(bg);
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        for (com.torrovex.launcher.folder.FolderIcon.PreviewBackground bg : mFolderBackgrounds) {
            canvas.save();
            // Each ring is drawn from its cell's top-left corner, sized by the cell width.
            canvas.translate(getPaddingLeft() + bg.getCellX() * mCellWidth, getPaddingTop() + bg.getCellY() * mCellHeight);
            bg.draw(canvas, mCellWidth);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False: presses on icons show at once instead of waiting to see whether the touch becomes
        // a scroll.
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
        /** While false, x and y are set directly (during an animation) rather than from the cells. */
        public boolean isLockedToGrid = true;
        public int cellHSpan;
        public int cellVSpan;
        public int x;
        public int y;
        // used by home
        /** A widget that covers the whole page; key focus skips past it. */
        public boolean isFullscreen;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            // setup overwrites width and height from the spans.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }

        /** As {@link #setup(int, int, boolean, int)}, with the column count first. */
        public void setup(int cellWidth, int cellHeight, int colCount, boolean invertHorizontally) {
            // Only the order of the last two arguments differs; both run the same code.
            setup(cellWidth, cellHeight, invertHorizontally, colCount);
        }

        public void setup(int cellWidth, int cellHeight, boolean invertHorizontally, int colCount) {
            // An unlocked child keeps its present x, y, width and height, so an animation can move
            // it freely.
            if (!isLockedToGrid) {
                return;
            }
            int myCellX = useTmpCoords ? tmpCellX : cellX;
            int myCellY = useTmpCoords ? tmpCellY : cellY;
            if (invertHorizontally) {
                // Mirrors for right-to-left: with 5 columns, a 2-wide item at column 0 goes to
                // column 3.
                myCellX = colCount - myCellX - cellHSpan;
            }
            // Margins are taken off the span's size and added to its position, so the child stays
            // inside its cells: cell width 203, span 2 and margins of 8 give width 390, and column
            // 1 gives x 211.
            width = cellHSpan * cellWidth - leftMargin - rightMargin;
            height = cellVSpan * cellHeight - topMargin - bottomMargin;
            x = myCellX * cellWidth + leftMargin;
            y = myCellY * cellHeight + topMargin;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getX() {
            return x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getY() {
            return y;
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

    // used by home
    /**
     * While an item is dragged over a taken cell, the item there wiggles towards the cell it would
     * move to (mode 0) or shrinks a little to show a folder would be made (mode 1). The animator
     * runs back and forth until cancelled; its listeners are WorkspaceAnimatorUpdateListener and
     * WorkspaceAnimatorListener.
     */
    public static final class ReorderPreviewAnimation {
        public static final int MODE_HINT = 0;
        public static final int MODE_PREVIEW = 1;
        private static final int PREVIEW_DURATION = 300;
        private static final int HINT_DURATION = 350;

        public final View child;
        public final int mode;
        public boolean repeating;
        public float finalDeltaX;
        public float finalDeltaY;
        public float initDeltaX;
        public float initDeltaY;
        public float finalScale;
        public float initScale;
        private ValueAnimator mAnimator;

        public ReorderPreviewAnimation(View child, int mode, int cellX0, int cellY0, int cellX1,
                                       int cellY1, int spanX, int spanY, int cellWidth, int reorderPreviewAnimationMagnitude) {
            this.child = child;
            this.mode = mode;
            setInitialAnimationValues(false);
            // Shrinks the child by about 4 px of its width: 200 px wide at scale 1 ends at 0.98.
            // Math.max guards an unmeasured width of 0.
            finalScale = 1.0f - 4.0f / Math.max(1, child.getWidth()) * initScale;
            float dX = (cellX1 - cellX0) * cellWidth;
            float dY = (cellY1 - cellY0) * cellWidth;
            if (dX == 0 && dY == 0) {
                finalDeltaX = 0;
                finalDeltaY = 0;
            } else {
                // With dX 0 the divisor becomes 1, so a purely vertical move gives an angle near
                // 90 degrees and the whole motion goes to Y. Only the angle's size is used; the
                // signs come from dX and dY, since atan alone loses the quadrant.
                double angle = Math.atan(dY / (dX == 0 ? 1f : dX));
                // MODE_HINT moves against the direction from (cellX0, cellY0) to (cellX1, cellY1);
                // MODE_PREVIEW moves along it. Either way the offset is
                // reorderPreviewAnimationMagnitude long.
                float sign = mode == MODE_HINT ? -1f : 1f;
                finalDeltaX = (float) (sign * Math.signum(dX) * Math.abs(Math.cos(angle) * reorderPreviewAnimationMagnitude));
                finalDeltaY = (float) (sign * Math.signum(dY) * Math.abs(Math.sin(angle) * reorderPreviewAnimationMagnitude));
            }
        }

        /** Takes the child's present translation and scale as the start of the next swing. */
        public void setInitialAnimationValues(boolean restoreOriginalValues) {
            if (restoreOriginalValues) {
                initScale = 1.0f;
                initDeltaX = 0;
                initDeltaY = 0;
            } else {
                initScale = child.getScaleX();
                initDeltaX = child.getTranslationX();
                initDeltaY = child.getTranslationY();
            }
        }

        public void animate() {
            // No change to show: no new animator is made.
            if (finalDeltaX == initDeltaX && finalDeltaY == initDeltaY && finalScale == initScale) {
                return;
            }
            ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
            mAnimator = va;
            // REVERSE with INFINITE swings back and forth until cancel().
            va.setRepeatMode(ValueAnimator.REVERSE);
            va.setRepeatCount(ValueAnimator.INFINITE);
            va.setDuration(mode == MODE_HINT ? HINT_DURATION : PREVIEW_DURATION);
            // A random delay of 0 to 59 ms keeps neighbouring items from swinging in step.
            va.setStartDelay((int) (Math.random() * 60));
            va.addUpdateListener(new WorkspaceAnimatorUpdateListener(this, 1));
            va.addListener(new WorkspaceAnimatorListener(this, 1));
            va.start();
        }

        public void cancel() {
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }

        /** Puts the child back where it was, at full size. */
        public void finishAnimation() {
            // Cancel first, so no further update moves the child after the reset.
            cancel();
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setScaleX(1f);
            child.setScaleY(1f);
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
        // Only a true from the listener takes the touch from the children; false falls through to
        // the normal interception.
        if (mInterceptTouchListener != null && mInterceptTouchListener.onTouch(this, ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Empties the page and hands back its icon views, to be used again on another page. */
    public java.util.ArrayList<BubbleTextView> removeAllViewAndCacheBubbleTextView() {
        java.util.ArrayList<BubbleTextView> cache = new java.util.ArrayList<>();
        // Views are collected before removeAllViews, which empties the container and the occupancy
        // grid.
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
