/*
 * Runnable that copies a fresh batch into an existing item list, keeping the same list object, and
 * asks the attached RecyclerView's adapter to redraw everything. Mode 0 keeps the batch order;
 * other modes sort with SortByLoveStyleOnResult when the RR launcher flag is set.
 */
package com.torrovex.launcher.widget.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Utilities;

import java.util.ArrayList;
import java.util.Collections;

public final class SortedListRefreshTask implements Runnable {

    /**
     * Only 0 skips sorting; all other values share the default branch.
     */
    public final int mode;
    public final ArrayList items;
    public final ArrayList newItems;
    public final RecyclerView recyclerView;
    public final View emptyView;

    public SortedListRefreshTask(ArrayList items, ArrayList newItems, RecyclerView recyclerView, View emptyView, int mode) {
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
                // Refilling in place needs items and newItems to be distinct; the same object
                // passed twice ends up empty after clear().
                this.items.clear();
                this.items.addAll(this.newItems);
                RecyclerView recyclerView = this.recyclerView;
                // A detached RecyclerView leaves its empty view and adapter untouched, although
                // the list contents have already changed.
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
                // Sorts the copied items in place, after the copy has finished.
                if (Utilities.IS_RR_LAUNCHER) {
                    Collections.sort(this.items, new SortByLoveStyleOnResult());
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
