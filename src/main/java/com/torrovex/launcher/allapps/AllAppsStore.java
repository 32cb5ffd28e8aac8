package com.torrovex.launcher.allapps;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrovex.launcher.AppInfo;
import com.torrovex.launcher.FolderInfo;
import com.torrovex.launcher.ShortcutInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The drawer's apps, and the folders made inside the drawer with the apps they hold (those apps
 * are shown in their folder instead of on the pages).
 */
public class AllAppsStore {
    private final Context mContext;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    private final ArrayList<FolderInfo> mDrawerFolders = new ArrayList<>();
    private final HashMap<String, Long> mInstallTimes = new HashMap<>();
    private final ArrayList<Runnable> mUpdateListeners = new ArrayList<>();

    public AllAppsStore(Context context) {
        // The application context is kept when there is one, so the store does not hold on to the
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public ArrayList<AppInfo> getApps() {
        // This is the live list, not a copy; setApps replaces its contents.
        return mApps;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
    }

    /** Runs the listener each time the apps or their icons and labels changed. */
    public void addUpdateListener(Runnable listener) {
        mUpdateListeners.add(listener);
    }

    /** Tells the listeners that the apps changed (new icons or labels included). */
    public void onAppsUpdated() {
        // The install-time cache is cleared on every update, so a reinstalled app gets its new
        // time.
        mInstallTimes.clear();
        // The loop reads a copy, so a listener can add listeners while it runs.
        for (Runnable listener : new ArrayList<>(mUpdateListeners)) {
            listener.run();
        }
    }

    public ArrayList<FolderInfo> getDrawerFolderInfo() {
        return mDrawerFolders;
    }

    public void addDrawerFolder(FolderInfo folder) {
        // A folder is added only once.
        if (!mDrawerFolders.contains(folder)) {
            mDrawerFolders.add(folder);
        }
    }

    public boolean removeDrawerFolder(FolderInfo folder) {
        return mDrawerFolders.remove(folder);
    }

    /** The apps that sit in a drawer folder, to be left off the pages. */
    public ArrayList<AppInfo> getDrawerFolderFilterApp() {
        ArrayList<AppInfo> filtered = new ArrayList<>();
        for (FolderInfo folder : mDrawerFolders) {
            for (ShortcutInfo item : folder.contents) {
                // Items without a target component are skipped. An app held by two folders is
                // still listed once.
                ComponentName cn = item.getTargetComponent();
                if (cn == null) {
                    continue;
                }
                for (AppInfo app : mApps) {
                    if (cn.equals(app.componentName) && !filtered.contains(app)) {
                        filtered.add(app);
                    }
                }
            }
        }
        return filtered;
    }

    /** The store's own order: the newest installed app first, then by label. */
    public static int compareApps(AllAppsStore store, AppInfo a, AppInfo b) {
        long timeA = store.getInstallTime(a);
        long timeB = store.getInstallTime(b);
        if (timeA != timeB) {
            // Newest first, so time 200 sorts before 100. Packages that are unknown, or have no
            // component, get time 0 and come last, then by label.
            return Long.compare(timeB, timeA);
        }
        String titleA = a.title == null ? "" : a.title.toString();
        String titleB = b.title == null ? "" : b.title.toString();
        return titleA.compareToIgnoreCase(titleB);
    }

    private long getInstallTime(AppInfo info) {
        if (info.componentName == null) {
            return 0;
        }
        String pkg = info.componentName.getPackageName();
        Long time = mInstallTimes.get(pkg);
        if (time == null) {
            try {
                PackageInfo pi = mContext.getPackageManager().getPackageInfo(pkg, 0);
                time = pi.firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                time = 0L;
            }
            // A lookup failure is cached as 0 as well, so the package manager is not asked again
            // until the next update.
            mInstallTimes.put(pkg, time);
        }
        return time;
    }
}
