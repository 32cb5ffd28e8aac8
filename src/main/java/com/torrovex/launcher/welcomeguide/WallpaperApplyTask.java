package com.torrovex.launcher.welcomeguide;

import app.launcher.helpers.StatusBarUtils;

import theme.util.NetworkUtils;

/**
 * Applies the clicked theme's wallpaper when run.
 */
public final class WallpaperApplyTask implements Runnable {
    public final ThemeSelectFragment.Adapter.ItemClickListener clickListener;
    public final ThemeSelectFragment.ThemeInfo themeInfo;

    public WallpaperApplyTask(ThemeSelectFragment.Adapter.ItemClickListener clickListener, ThemeSelectFragment.ThemeInfo themeInfo) {
        this.clickListener = clickListener;
        this.themeInfo = themeInfo;
    }

    @Override
    public final void run() {
        ThemeSelectFragment.Adapter.ItemClickListener clickListener = this.clickListener;
        // Skipped when the status bar helper reports busy, so the wallpaper is not applied during
        // that time.
        if (!StatusBarUtils.isBusy()) {
            ThemeSelectFragment fragment = clickListener.adapter.fragment;
            // Uses the fragment's activity, which is null if the fragment has been detached by the
            // time this runs.
            NetworkUtils.applyWallpaper(fragment.getActivity(), fragment.getResources(), this.themeInfo.wallpaperId);
        }
    }
}
