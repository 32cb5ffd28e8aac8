package com.welrovan.theme.store.livewallpaper.wavez;

import com.welrovan.theme.store.livewallpaper.StoredBackgroundWallpaperService;

/** The Xperia Z01 waves live wallpaper: draws its saved background. */
public class XperiaZ01WallpaperServices extends StoredBackgroundWallpaperService {

    @Override
    protected String backgroundKey() {
        return "xperiaz01_wallpaper_background_path";
    }
}
