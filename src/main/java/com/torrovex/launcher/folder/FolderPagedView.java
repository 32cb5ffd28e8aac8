package com.torrovex.launcher.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.welrovan.oreo.R;
import com.torrovex.launcher.BubbleTextView;
import com.torrovex.launcher.CellLayout;
import com.torrovex.launcher.DeviceProfile;
import com.torrovex.launcher.InvariantDeviceProfile;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.PagedView;
import com.torrovex.launcher.ShortcutInfo;

import java.util.ArrayList;

/**
 * The pages of an open folder: items fill each page's grid in rank order, row by row, and spill
 * onto further pages.
 */
public class FolderPagedView extends PagedView {

    private final Launcher mLauncher;
    private final int mMaxCountX;
    private final int mMaxCountY;
    private int mGridCountX;
    private int mGridCountY;
    private Folder mFolder;
    /** Every item view in rank order. */
    private final ArrayList<View> mItems = new ArrayList<>();

    public FolderPagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        // Columns and rows are each clamped to 3..4. For example, 5 columns become 4 and 2 rows
        // become 3.
        mMaxCountX = Math.max(3, Math.min(4, idp.numColumns));
        mMaxCountY = Math.max(3, Math.min(4, idp.numRows));
    }

    public void setFolder(Folder folder) {
        mFolder = folder;
    }

    public int itemsPerPage() {
        return mGridCountX * mGridCountY;
    }

    /** Sizes the grid to the item count: 3x3 up to nine items, 4x4 beyond. */
    private void setupContentDimensions(int count) {
        // A 4x4 grid is used only for more than nine items and when both maximums are 4. Otherwise
        // the grid is 3x3 and extra items spill onto further pages. For example, 10 items on a
        // three-row profile give two 3x3 pages.
        if (count > 9 && mMaxCountX >= 4 && mMaxCountY >= 4) {
            mGridCountX = mMaxCountX;
            mGridCountY = mMaxCountY;
        } else {
            mGridCountX = 3;
            mGridCountY = 3;
        }
        // Existing pages are resized here; new pages take the current grid size in
        // createAndAddNewPage.
        for (int i = getPageCount() - 1; i >= 0; i--) {
            ((CellLayout) getPageAt(i)).setGridSize(mGridCountX, mGridCountY);
        }
    }

    /** Binds the items, which must be sorted by rank, and lays them out across pages. */
    public void bindItems(ArrayList<ShortcutInfo> items) {
        mItems.clear();
        for (ShortcutInfo item : items) {
            mItems.add(createNewView(item));
        }
        arrangeChildren();
    }

    /** Creates an icon for the item and places it at the given rank. */
    public View createAndAddViewForRank(ShortcutInfo item, int rank) {
        View icon = createNewView(item);
        // Out-of-range ranks are clamped to the front or the end.
        int r = Math.max(0, Math.min(rank, mItems.size()));
        mItems.add(r, icon);
        arrangeChildren();
        return icon;
    }

    /** The rank a newly added item gets: after the last one. */
    public int allocateRankForNewItem() {
        // Ranks run from 0 with no gaps because arrangeChildren rewrites them, so the item count
        // is the next free rank.
        return mItems.size();
    }

    private View createNewView(ShortcutInfo item) {
        BubbleTextView textView = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.folder_application, null, false);
        textView.applyFromShortcutInfo(item, false);
        textView.setTag(item);
        textView.setOnClickListener(mLauncher);
        if (mFolder != null) {
            textView.setOnLongClickListener(mFolder);
        }
        return textView;
    }

    public void removeItem(View v) {
        mItems.remove(v);
        arrangeChildren();
    }

    public int getItemCount() {
        return mItems.size();
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return new ArrayList<>(mItems);
    }

    public View getViewForInfo(ShortcutInfo info) {
        for (View v : mItems) {
            // The tag is compared by identity, not with equals.
            if (v.getTag() == info) {
                return v;
            }
        }
        return null;
    }

    /** Rebuilds the pages from mItems and writes each item's rank and cell back to its info. */
    public void arrangeChildren() {
        setupContentDimensions(mItems.size());
        int perPage = itemsPerPage();
        // This is ceiling division: 10 items at 9 per page give 2 pages. There is always at least
        // one page, even when the folder is empty.
        int pageCount = Math.max(1, (mItems.size() + perPage - 1) / perPage);
        // All pages are emptied first so every view can be placed afresh.
        for (int i = 0; i < getPageCount(); i++) {
            ((CellLayout) getPageAt(i)).removeAllViews();
        }
        while (getPageCount() > pageCount) {
            removeViewAt(getPageCount() - 1);
        }
        while (getPageCount() < pageCount) {
            addView(createAndAddNewPage());
        }
        DeviceProfile grid = mLauncher.getDeviceProfile();
        for (int rank = 0; rank < mItems.size(); rank++) {
            View v = mItems.get(rank);
            // Items are placed row by row. For example, rank 10 on a 3x3 grid goes to page 1,
            // position 1, cell (1, 0).
            CellLayout page = (CellLayout) getPageAt(rank / perPage);
            int pos = rank % perPage;
            ShortcutInfo info = (ShortcutInfo) v.getTag();
            info.rank = rank;
            info.cellX = pos % mGridCountX;
            info.cellY = pos / mGridCountX;
            // A view must be detached from its previous page before it can be added to another.
            if (v.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) v.getParent()).removeView(v);
            }
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(info.cellX, info.cellY, 1, 1);
            page.addViewToCellLayout(v, -1, (int) info.id, lp, true);
        }
        // This keeps the current page in range after surplus pages are removed.
        if (getCurrentPage() >= getPageCount()) {
            setCurrentPage(getPageCount() - 1);
        }
        updatePageIndicator();
    }

    private CellLayout createAndAddNewPage() {
        CellLayout page = new CellLayout(getContext(), null);
        DeviceProfile grid = mLauncher.getDeviceProfile();
        // A cell fits the icon, padding on both sides and two lines of text. For example, icon 48,
        // padding 4 and text 12 give 48 + 8 + 24 = 80.
        int cell = grid.iconSizePx + grid.iconDrawablePaddingPx * 2 + grid.iconTextSizePx * 2;
        page.setCellDimensions(cell, cell);
        page.setGridSize(mGridCountX, mGridCountY);
        page.setInvertIfRtl();
        return page;
    }

    /** The rank nearest to the point (x, y), given in this view's coordinates, on the current page. */
    public int findNearestArea(int x, int y) {
        // getNextPage is used so that, during a snap, the point is matched against the page being
        // scrolled to.
        int page = getNextPage();
        CellLayout layout = (CellLayout) getPageAt(page);
        // Before layout the cell sizes are zero, so the item count is returned, which means after
        // the last item.
        if (layout == null || layout.mCellWidth <= 0 || layout.mCellHeight <= 0) {
            return getItemCount();
        }
        // The scroll is added because the pages sit side by side. Points outside the grid are
        // clamped to the edge cells.
        int cellX = Math.max(0, Math.min(mGridCountX - 1, (x - layout.getLeft() + getScrollX() - layout.getPaddingLeft()) / layout.mCellWidth));
        int cellY = Math.max(0, Math.min(mGridCountY - 1, (y - layout.getTop() - layout.getPaddingTop()) / layout.mCellHeight));
        int rank = page * itemsPerPage() + cellY * mGridCountX + cellX;
        // An empty cell past the last item maps to the end.
        return Math.min(rank, getItemCount());
    }

    /**
     * Moves the item at the empty rank to the target rank, shifting the items between them by one,
     * so the gap follows the dragged item.
     */
    public void realTimeReorder(int empty, int target) {
        // Nothing happens for negative ranks or when no move is needed.
        if (empty == target || empty < 0 || target < 0) {
            return;
        }
        // If the empty rank is at or past the end, nothing moves, but the items are still laid out
        // again.
        if (empty < mItems.size()) {
            View v = mItems.remove(empty);
            // After the removal the list is one shorter, so the target is clamped to its end.
            mItems.add(Math.min(target, mItems.size()), v);
        }
        arrangeChildren();
    }

    public String getAccessibilityDescription() {
        return getContext().getString(R.string.folder_opened, mGridCountX, mGridCountY);
    }

    public void scrollLeft() {
        if (getNextPage() > 0) {
            snapToPage(getNextPage() - 1);
        }
    }

    public void scrollRight() {
        if (getNextPage() < getPageCount() - 1) {
            snapToPage(getNextPage() + 1);
        }
    }

    public boolean isLastPage() {
        return getNextPage() == getPageCount() - 1;
    }
}
