/*
 * Handles a tap on one app of the picker. It flips that app's checked flag and check image, unless
 * ticking it would go past the picker's maximum. It then runs the picker's selection callback, if
 * one is set.
 */
package selection;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.welrovan.oreo.R;
import com.welrovan.select.activities.SelectAppsActivity;

import apps.AppCheckItem;

/**
 * Tap on an app of the picker: ticks or unticks it (no more than the picker's maximum) and lets
 * the picker update its count.
 */
public final class AppItemClickListener implements View.OnClickListener {
    final SelectAppsActivity activity;
    final AppCheckItem app;
    final ImageView check;

    public AppItemClickListener(SelectAppsActivity activity, AppCheckItem app, ImageView check) {
        this.activity = activity;
        this.app = app;
        this.check = check;
    }

    /**
     * Counts ticks across the whole shared list SelectAppsActivity.allApps, not only the tapped
     * app's page; a null list counts as zero.
     */
    private static int checkedCount() {
        int count = 0;
        if (SelectAppsActivity.allApps != null) {
            for (AppCheckItem item : SelectAppsActivity.allApps) {
                if (item.checked) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public final void onClick(View view) {
        // Only ticking is limited, and unticking always goes through. For example, with a maximum
        // of 5 and 5 apps already ticked, a tap on a sixth app shows the toast and changes
        // nothing.
        if (!app.checked && checkedCount() >= activity.getMaxCount()) {
            Toast.makeText(activity, activity.getString(R.string.chose_apps_max, activity.getMaxCount()), Toast.LENGTH_SHORT).show();
            return;
        }
        app.checked = !app.checked;
        check.setImageResource(app.checked ? R.drawable.app_check : R.drawable.app_uncheck);
        if (activity.selectionCallback != null) {
            activity.selectionCallback.run();
        }
    }
}
