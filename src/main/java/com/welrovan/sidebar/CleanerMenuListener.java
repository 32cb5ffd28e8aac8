/*
 * Handles the cleaner toolbar menu. Each sort item reorders the activity's shared app list in
 * place, and then the install adapter is told to redraw the whole list.
 */
package com.welrovan.sidebar;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.welrovan.oreo.R;

public final class CleanerMenuListener implements Toolbar.OnMenuItemClickListener {

    public final CleanerActivity activity;

    public CleanerMenuListener(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_sort_by_app_name) {
            activity.sortByName(this.activity.mAppsListItem);
        } else if (menuItem.getItemId() == R.id.action_sort_by_app_size) {
            this.activity.sortByCodeSize(this.activity.mAppsListItem);
        } else if (menuItem.getItemId() == R.id.action_sort_by_app_data_size) {
            this.activity.sortByInstallDate(this.activity.mAppsListItem);
        }
        // The refresh runs on every menu click, even for ids that match no branch. Returning true
        // marks the click as handled.
        this.activity.mInstallAdapter.notifyDataSetChanged();
        return true;
    }
}
