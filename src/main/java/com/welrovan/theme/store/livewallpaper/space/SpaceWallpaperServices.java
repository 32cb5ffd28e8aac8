/*
 * Reuses the stored-background engine but treats the saved value as a folder.
 */
package com.welrovan.theme.store.livewallpaper.space;

import com.welrovan.theme.store.livewallpaper.StoredBackgroundWallpaperService;

import java.io.File;

/** The space live wallpaper: draws background.jpg of its saved folder. */
public class SpaceWallpaperServices extends StoredBackgroundWallpaperService {

    @Override
    protected String backgroundKey() {
        return "space_wallpaper_path";
    }

    @Override
    protected File backgroundFile(String saved) {
        // A saved "spaces/blue" becomes spaces/blue/background.jpg, resolved under the storage
        // root when the value is relative.
        return new File(super.backgroundFile(saved), "background.jpg");
    }
}
