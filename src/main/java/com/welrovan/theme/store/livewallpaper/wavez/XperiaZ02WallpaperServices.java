package com.welrovan.theme.store.livewallpaper.wavez;

import com.welrovan.theme.store.livewallpaper.StoredBackgroundWallpaperService;

/** The Xperia Z02 waves live wallpaper: draws its saved background. */
public class XperiaZ02WallpaperServices extends StoredBackgroundWallpaperService {

    @Override
    protected String backgroundKey() {
        return "xperiaz02_wallpaper_background_path";
    }
}
