/*
 * Keeps every launchable activity across all user profiles in one list, ordered by the model's
 * app-name comparator; load rebuilds that list from the system and the icon cache.
 */
package com.torrovex.launcher;

import com.torrovex.launcher.compat.LauncherActivityInfoCompat;
import com.torrovex.launcher.compat.LauncherAppsCompat;
import com.torrovex.launcher.compat.UserManagerCompat;

import android.content.Context;
import android.os.UserHandle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every launchable activity of every user profile, sorted by name.
 */
public class AllAppsList {
    public final ArrayList<AppInfo> data = new ArrayList<>(64);

    public void clear() {
        data.clear();
    }

    /** Lists the launchable activities again. */
    public void load(Context context) {
        ArrayList<AppInfo> apps = new ArrayList<>();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        IconCache iconCache = LauncherAppState.getInstance(context).getIconCache();
        for (UserHandle user : UserManagerCompat.getInstance(context).getUserProfiles()) {
            List<LauncherActivityInfoCompat> infos = launcherApps.getActivityList(null, user);
            for (LauncherActivityInfoCompat info : infos) {
                AppInfo app = new AppInfo(info, user);
                iconCache.getTitleAndIcon(app, info, false);
                apps.add(app);
            }
        }
        // Building and sorting happen on a local list, so data is never filled while only half
        // built.
        Collections.sort(apps, LauncherModel.getAppNameComparator());
        // The clear and refill happen together under this object's lock; a reader holding the same
        // lock sees either the old list or the new one whole.
        synchronized (this) {
            data.clear();
            data.addAll(apps);
        }
    }
}
