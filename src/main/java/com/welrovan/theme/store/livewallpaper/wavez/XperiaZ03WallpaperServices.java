package com.welrovan.theme.store.livewallpaper.wavez;

import com.welrovan.theme.store.livewallpaper.StoredBackgroundWallpaperService;

/** The Xperia Z03 waves live wallpaper: draws its saved background. */
public class XperiaZ03WallpaperServices extends StoredBackgroundWallpaperService {

    @Override
    protected String backgroundKey() {
        return "xperiaz03_wallpaper_background_path";
    }
}
