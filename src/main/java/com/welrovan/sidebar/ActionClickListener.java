/*
 * Handles clicks for two screens, chosen by the action code given at construction. Code 0
 * uninstalls each selected app in the cleaner list. Any other code closes the storage screen.
 */
package com.welrovan.sidebar;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.oreo.R;

public final class ActionClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final AppCompatActivity activity;

    public ActionClickListener(AppCompatActivity appCompatActivity, int i) {
        this.action = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onClick(View view) {
        // The cast must match the action code. Code 0 needs a CleanerActivity and any other value
        // needs a StorageManageActivity, or a ClassCastException is thrown.
        switch (action) {
            case 0:
                // Uninstall every selected app
                CleanerActivity cleanerActivity = (CleanerActivity) this.activity;
                boolean hasSelectedItem = false;
                for (AppItem appItem : cleanerActivity.mAppsListItem) {
                    if (appItem.selected) {
                        cleanerActivity.uninstallAPK(appItem.packageName);
                        hasSelectedItem = true;
                    }
                }
                // The toast shows whenever nothing was selected, including when the list is empty.
                if (!hasSelectedItem) {
                    Toast.makeText(cleanerActivity, R.string.please_select_unstall, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                ((StorageManageActivity) this.activity).finish();
                return;
        }
    }
}
