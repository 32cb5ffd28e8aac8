/*
 * Handles two broadcasts for the theme list shown by a MineThemeView. An uninstall request passes
 * its package, name and position extras to MineThemeView.handleThemePackageAction. An apply
 * request, whose action is the app's own package name plus ".ACTION_APPLY_THEME", updates the list
 * adapter's items and selection flags and then redraws the list.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import model.ThemeInfo;
import app.theme.list.ThemeListAdapter;

public final class ThemeApplyReceiver extends BroadcastReceiver {
    public final MineThemeView mineThemeView;

    public ThemeApplyReceiver(MineThemeView mineThemeView) {
        this.mineThemeView = mineThemeView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "uninstall_theme")) {
            // A missing position extra falls back to 0, so an uninstall broadcast without it
            // targets the first row.
            int uninstall_position = intent.getIntExtra("uninstall_position", 0);
            MineThemeView.handleThemePackageAction(this.mineThemeView, intent.getStringExtra("uninstall_pkg"), uninstall_position, intent.getStringExtra("uninstall_name"));
        }
        if (TextUtils.equals(action, this.mineThemeView.mContext.getPackageName() + ".ACTION_APPLY_THEME")) {
            ThemeInfo theme_data = (ThemeInfo) intent.getSerializableExtra("theme_data");
            int position = intent.getIntExtra("position", 0);
            // Nothing happens before the MineThemeView has an adapter.
            if (MineThemeView.getMineThemeAdapter(this.mineThemeView) != null) {
                ThemeListAdapter adapter = MineThemeView.getMineThemeAdapter(this.mineThemeView);
                // A broadcast for the row that is already selected is ignored, so re-applying the
                // current theme causes no redraw.
                if (position != adapter.selectedPosition) {
                    // The row is replaced only when a ThemeInfo came with the intent and the
                    // position lies inside the list. With 5 items, position 5 leaves the list
                    // unchanged but still clears the old selection below.
                    if (!(theme_data == null || position >= adapter.items.size())) {
                        adapter.items.set(position, theme_data);
                    }
                    // A selectedPosition of -1 means no row is selected, and selectedItem is read
                    // only when one is.
                    if (adapter.selectedPosition != -1) {
                        adapter.selectedItem.isApplied = false;
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
