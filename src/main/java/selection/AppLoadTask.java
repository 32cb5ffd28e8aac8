/*
 * Builds the picker's app list off the main thread. doInBackground queries the launcher
 * activities, turns each into an AppCheckItem with its launch intent and bitmap icon, and replaces
 * the shared AppCheckItem.apps list. onPostExecute then marks the apps the activity already
 * selected and sorts ticked apps first, then by label. It publishes the result as
 * SelectAppsActivity.allApps and asks the activity to show it.
 */
package selection;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.launcher.helpers.StatusBarUtils;
import apps.AppCheckItem;
import sorting.AppSortComparator;

/**
 * Loads the launchable apps into the shared picker list when it is empty, then ticks the ones the
 * caller passed and shows them.
 */
public final class AppLoadTask extends AsyncTask<Void, Void, ArrayList<AppCheckItem>> {
    final SelectAppsActivity activity;

    public AppLoadTask(SelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<AppCheckItem> doInBackground(Void... voids) {
        PackageManager pm = activity.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<AppCheckItem> items = new ArrayList<>();
        for (ResolveInfo info : infos) {
            // Skips entries that have no activity info, as well as this app's own activities.
            if (info.activityInfo == null || activity.getPackageName().equals(info.activityInfo.packageName)) {
                continue;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Bitmap icon = StatusBarUtils.drawableToBitmap(info.loadIcon(pm), activity.getApplicationContext());
            items.add(new AppCheckItem(String.valueOf(info.loadLabel(pm)), intent, icon));
        }
        // The shared list is swapped under its own lock, so readers that take the same lock never
        // see it half filled.
        synchronized (AppCheckItem.apps) {
            AppCheckItem.apps.clear();
            AppCheckItem.apps.addAll(items);
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<AppCheckItem> items) {
        // If the activity is finishing, neither the shared state nor the list is touched.
        if (activity.isFinishing()) {
            return;
        }
        // A copy is sorted, so AppCheckItem.apps keeps the package manager's order.
        ArrayList<AppCheckItem> all = new ArrayList<>(items);
        for (AppCheckItem item : all) {
            item.checked = activity.selectedApps.contains(item.componentName);
        }
        Collections.sort(all, new AppSortComparator(2));
        SelectAppsActivity.allApps = all;
        activity.populateList();
    }
}
