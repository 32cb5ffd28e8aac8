package com.welrovan.theme.store.livewallpaper.bezierclock;

import com.welrovan.theme.store.livewallpaper.StoredBackgroundWallpaperService;

/** The Bezier clock live wallpaper: draws its saved background. */
public class BezierWallpaperService extends StoredBackgroundWallpaperService {

    @Override
    protected String backgroundKey() {
        // The preference key in live_wallpaper_shared_preferences holding this wallpaper's
        // background path.
        return "bezier_clock_wallpaper_background_path";
    }
}
