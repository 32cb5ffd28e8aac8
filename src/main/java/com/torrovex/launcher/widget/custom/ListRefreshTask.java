/*
 * Runnable that refills a shared item list with a new batch and then refreshes a RecyclerView. The
 * target list object is kept and refilled rather than replaced, so anything holding a reference to
 * it sees the new items. Mode 0 copies the batch in its given order; any other mode also sorts it
 * with SortByLoveStyleOnUpgrade when the RR launcher flag is set.
 */
package com.torrovex.launcher.widget.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public final class ListRefreshTask implements Runnable {

    /**
     * 0 selects the unsorted copy; every other value falls into the default branch.
     */
    public final int mode;
    public final ArrayList items;
    public final ArrayList newItems;
    public final RecyclerView recyclerView;
    public final View emptyView;

    public ListRefreshTask(ArrayList items, ArrayList newItems, RecyclerView recyclerView, View emptyView, int mode) {
        this.mode = mode;
        this.items = items;
        this.newItems = newItems;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // items and newItems must be different lists: if they are the same object, clear()
                // empties it and addAll then copies nothing back.
                this.items.clear();
                this.items.addAll(this.newItems);
                RecyclerView recyclerView = this.recyclerView;
                // When the view is not attached, the data still changes, but the empty view keeps
                // its state and the adapter is not notified.
                if (recyclerView.isAttachedToWindow()) {
                    (this.emptyView).setVisibility(View.GONE);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                return;
            default:
                this.items.clear();
                this.items.addAll(this.newItems);
                // The sort runs after the copy, so it reorders the whole new batch in place.
                if (Utilities.IS_RR_LAUNCHER) {
                    Collections.sort(this.items, new SortByLoveStyleOnUpgrade());
                }
                recyclerView = this.recyclerView;
                if (recyclerView.isAttachedToWindow()) {
                    (this.emptyView).setVisibility(View.GONE);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
        }
    }
}
