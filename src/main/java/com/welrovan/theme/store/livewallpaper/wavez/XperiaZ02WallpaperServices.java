package com.welrovan.theme.store.livewallpaper.wavez;

/** The Xperia Z02 waves live wallpaper: the Z01 scene over its own saved background. */
public class XperiaZ02WallpaperServices extends XperiaZ01WallpaperServices {

    @Override
    protected String backgroundKey() {
        // Its own key, so this background is kept apart from Z01's and Z03's.
        return "xperiaz02_wallpaper_background_path";
    }
}
