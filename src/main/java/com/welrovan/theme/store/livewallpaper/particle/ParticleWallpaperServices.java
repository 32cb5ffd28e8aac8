package com.welrovan.theme.store.livewallpaper.particle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import wallpaper.particle.ParticleWallpaperRenderer;

/**
 * The particle live wallpaper: the stored background with a particle effect that follows the
 * finger (prefs live_wallpaper_shared_preferences).
 */
public class ParticleWallpaperServices extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Only touch drives the effect, so the accelerometer and compass stay off and their
        // sensors are never read.
        config.useAccelerometer = false;
        config.useCompass = false;
        // The renderer is given the service itself as its context.
        initialize(new ParticleWallpaperRenderer(this), config);
    }
}
