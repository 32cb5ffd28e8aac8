/*
 * A Runnable that does one job picked by kind; only kind 8 does anything, and any other kind
 * returns at once. For kind 8 the target must be a WallpaperLocalView. Its theme list is emptied
 * and refilled from the activities that answer five theme-pack intents, then the grid's adapter is
 * refreshed on the view's thread.
 */
package com.weather.widget;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.welrovan.theme.store.WallpaperLocalView;

import java.util.ArrayList;

/**
 * Background work, chosen by kind: 8 lists the installed theme packages for the local wallpaper
 * grid and refreshes the grid when done.
 */
public final class BackgroundTask implements Runnable {
    public final Object target;
    public final int kind;

    public BackgroundTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                final WallpaperLocalView view = (WallpaperLocalView) target;
                // An existing list is cleared instead of replaced, so anything holding that same
                // list sees the refill.
                if (view.themeList != null) {
                    view.themeList.clear();
                } else {
                    view.themeList = new ArrayList();
                }
                try {
                    PackageManager packageManager = view.activity.getPackageManager();
                    Intent goTheme = new Intent("com.gau.go.launcherex.theme");
                    Intent adwTheme = new Intent("org.adw.launcher.THEMES");
                    Intent oplusTheme = new Intent("com.oplus.launcher.themes");
                    Intent iconPack = new Intent(Intent.ACTION_MAIN).addCategory("com.fede.launcher.THEME_ICONPACK");
                    Intent apexTheme = new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME");
                    // Each of the five queries is passed to addInstalledThemes in turn; one
                    // package that answers several intents is handed over once per query.
                    for (Intent intent : new Intent[]{goTheme, adwTheme, oplusTheme, iconPack, apexTheme}) {
                        view.addInstalledThemes(packageManager, packageManager.queryIntentActivities(intent, 0));
                    }
                } catch (Exception | OutOfMemoryError ignored) {
                }
                // The refresh is posted to the view's thread and runs even after a failure; a view
                // without an adapter yet is skipped.
                view.post(() -> {
                    if (view.adapter != null) {
                        view.adapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            default:
                break;
        }
    }
}
