/*
 * Flips one AppItem's selected flag on a row click and asks the adapter to redraw, so getView sets
 * the checkbox from the new flag.
 */
package com.welrovan.sidebar;

import android.view.View;

public final class CheckToggleListener implements View.OnClickListener {

    public final AppItem item;
    public final AppListAdapter adapter;

    public CheckToggleListener(AppListAdapter adapter, AppItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        item.selected = !item.selected;
        adapter.notifyDataSetChanged();
    }

}
