package com.torrovex.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.LauncherSettings.Favorites;

import java.util.ArrayList;

/**
 * The home screen's pages of icons and widgets.
 */
public class Workspace extends PagedView {
    public Launcher mLauncher;
    private final LongSparseArray<CellLayout> mWorkspaceScreens = new LongSparseArray<>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLauncher = Launcher.getLauncher(context);
    }

    /**
     * Tells, for each item on the workspace (and, when recursing, in its folders), whether the
     * search may stop there.
     */
    public interface ItemOperator {
        boolean evaluate(View view, ItemInfo info);
    }

    public void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
    }

    public CellLayout insertNewWorkspaceScreen(long screenId) {
        CellLayout page = mWorkspaceScreens.get(screenId);
        if (page != null) {
            return page;
        }
        page = new CellLayout(getContext(), null);
        page.setClickable(true);
        int index = 0;
        while (index < mScreenOrder.size() && mScreenOrder.get(index) < screenId) {
            index++;
        }
        mScreenOrder.add(index, screenId);
        mWorkspaceScreens.put(screenId, page);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    public long getScreenIdForPageIndex(int index) {
        return index >= 0 && index < mScreenOrder.size() ? mScreenOrder.get(index) : -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        return mScreenOrder.indexOf(screenId);
    }

    /** Adds the item's view at its cells, on its page or in the dock. */
    public void addInScreen(View child, ItemInfo info) {
        CellLayout layout = info.container == Favorites.CONTAINER_HOTSEAT
                ? mLauncher.getHotseatLayout() : insertNewWorkspaceScreen(info.screenId);
        if (layout == null) {
            return;
        }
        int cellX = info.container == Favorites.CONTAINER_HOTSEAT ? info.rank : info.cellX;
        int cellY = info.container == Favorites.CONTAINER_HOTSEAT ? 0 : info.cellY;
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(cellX, cellY, info.spanX, info.spanY);
        child.setTag(info);
        layout.addViewToCellLayout(child, -1, (int) info.id, lp, true);
    }

    /** Runs the operator over every item view until it returns true. */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        ArrayList<ViewGroup> containers = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            containers.add(((CellLayout) getChildAt(i)).getShortcutsAndWidgets());
        }
        CellLayout hotseat = mLauncher.getHotseatLayout();
        if (hotseat != null) {
            containers.add(hotseat.getShortcutsAndWidgets());
        }
        for (ViewGroup container : containers) {
            for (int j = 0; j < container.getChildCount(); j++) {
                View item = container.getChildAt(j);
                Object tag = item.getTag();
                if (op.evaluate(item, tag instanceof ItemInfo ? (ItemInfo) tag : null)) {
                    return;
                }
            }
        }
    }

    // used by wall
    /** A tap on a page (DispatchingClickListener kind 1) brings that page to the front. */
    public static void onCellLayoutClick(Workspace workspace, CellLayout cellLayout) {
        int index = workspace.indexOfChild(cellLayout);
        if (index >= 0 && index != workspace.getCurrentPage()) {
            workspace.snapToPage(index);
        }
    }
}
