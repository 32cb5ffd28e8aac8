/*
 * Ranks apps by the launch count and last access time kept in FavoriteManager's items, highest
 * first, and breaks ties by case-insensitive label.
 */
package com.torrovex.launcher.allapps;

import com.torrovex.launcher.AppInfo;

import java.util.Comparator;

import app.favorite.FavoriteItem;
import app.favorite.FavoriteManager;

/**
 * Orders drawer apps by use: the most opened first (launch counts of the favorite table), then
 * the most recently opened, then by label.
 */
public class AppInfoSortModeComparator implements Comparator<AppInfo> {

    @Override
    public int compare(AppInfo a, AppInfo b) {
        FavoriteItem favA = find(a);
        FavoriteItem favB = find(b);
        // An app with no favorite item counts as 0 opens; if a has 5 and b has 2,
        // Integer.compare(2, 5) is negative and a comes first.
        int countA = favA == null ? 0 : favA.count;
        int countB = favB == null ? 0 : favB.count;
        if (countA != countB) {
            return Integer.compare(countB, countA);
        }
        long lastA = favA == null ? 0 : favA.lastAccess;
        long lastB = favB == null ? 0 : favB.lastAccess;
        if (lastA != lastB) {
            return Long.compare(lastB, lastA);
        }
        String titleA = a.title == null ? "" : a.title.toString();
        String titleB = b.title == null ? "" : b.title.toString();
        return titleA.compareToIgnoreCase(titleB);
    }

    private static FavoriteItem find(AppInfo info) {
        FavoriteManager manager = FavoriteManager.instance;
        // With no FavoriteManager instance every app gets null, so the order is by label alone.
        if (manager == null || info.componentName == null) {
            return null;
        }
        return manager.findItem(info.componentName);
    }
}
