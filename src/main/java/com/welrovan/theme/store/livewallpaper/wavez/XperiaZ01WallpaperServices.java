package com.welrovan.theme.store.livewallpaper.wavez;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.welrovan.theme.store.livewallpaper.StoredBackgroundWallpaperService;

import app.wallpaper.WallpaperRenderer;
import model.TaggedHolder;

/**
 * The Xperia Z01 waves live wallpaper: the bubble scene of {@link WallpaperRenderer} (its sprite
 * is wavez/textures/item.png) over the saved background, a path under the storage root. The
 * renderer reads the background as value1 and its colour setting as value2 (none is stored, so
 * the bubbles keep its white).
 */
public class XperiaZ01WallpaperServices extends AndroidLiveWallpaperService {

    /** The key under which the background path is saved. */
    protected String backgroundKey() {
        // Each subclass overrides this key, so each wallpaper keeps its own saved background.
        return "xperiaz01_wallpaper_background_path";
    }

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        // Read once, when the application is created. An unset key gives an empty path.
        String background = getSharedPreferences(StoredBackgroundWallpaperService.PREFS, 0).getString(backgroundKey(), "");
        // Default configuration, so the libGDX backend's sensor settings are left as they are.
        initialize(new WallpaperRenderer(this, new TaggedHolder(0, "", background)), new AndroidApplicationConfiguration());
    }
}
