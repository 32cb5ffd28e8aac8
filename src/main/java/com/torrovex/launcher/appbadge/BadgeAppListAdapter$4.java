/*
 * Click handler for an app row in the main badge list that toggles the row by clicking its check
 * box. When an activity reference is set, the click goes through only if it holds a
 * DefaultBadgeAppsActivity and WallpaperUtils.showPrimeDialog returns false.
 */
package com.torrovex.launcher.appbadge;

import android.app.Activity;
import android.view.View;

import theme.util.WallpaperUtils;

final class BadgeAppListAdapter$4 implements View.OnClickListener {
    final BadgeAppListAdapter owner;
    final BadgeAppListAdapter$BadgeAppViewHolder holder;

    public BadgeAppListAdapter$4(BadgeAppListAdapter owner, BadgeAppListAdapter$BadgeAppViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (BadgeAppListAdapter.getActivityRef(owner) != null) {
            Activity activity = BadgeAppListAdapter.getActivityRef(owner).get();
            if (activity instanceof DefaultBadgeAppsActivity && !WallpaperUtils.showPrimeDialog(activity)) {
                holder.mCheckBox.performClick();
                return;
            }
            // If a reference is set but its activity is gone or of another type, the click does
            // nothing.
            return;
        }
        holder.mCheckBox.performClick();
    }
}
