package com.welrovan.theme.store.livewallpaper.wavez;

/** The Xperia Z03 waves live wallpaper: the Z01 scene over its own saved background. */
public class XperiaZ03WallpaperServices extends XperiaZ01WallpaperServices {

    @Override
    protected String backgroundKey() {
        // Its own key, so this background is kept apart from Z01's and Z02's.
        return "xperiaz03_wallpaper_background_path";
    }
}
