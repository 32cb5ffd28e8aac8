/*
 * Applies the chosen theme's wallpaper when run, using the activity and resources of the fragment
 * held by the adapter, but only if StatusBarUtils.isBusy() returns false.
 */
package com.torrovex.launcher.welcomeguide;

import app.launcher.helpers.StatusBarUtils;

import theme.util.NetworkUtils;

public final class WallpaperApplyTask implements Runnable {
    final ThemeAdapter adapter;
    final ThemeInfo themeInfo;

    WallpaperApplyTask(ThemeAdapter adapter, ThemeInfo themeInfo) {
        this.adapter = adapter;
        this.themeInfo = themeInfo;
    }

    @Override
    public final void run() {
        // The busy check runs when the task executes, not when it is built.
        if (!StatusBarUtils.isBusy()) {
            ThemeSelectFragment fragment = adapter.fragment;
            NetworkUtils.applyWallpaper(fragment.getActivity(), fragment.getResources(), this.themeInfo.wallpaperId);
        }
    }
}
