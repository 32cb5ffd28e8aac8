/*
 * Starts a libGDX live wallpaper that draws every frame with GradientRenderer.
 */
package com.welrovan.theme.store.livewallpaper.gradient;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

import app.gradient.GradientRenderer;

/** The gradient live wallpaper, drawn by the libGDX shader of {@link GradientRenderer}. */
public class GradientWallpaperService extends AndroidLiveWallpaperService {

    @Override
    public void onCreateApplication() {
        super.onCreateApplication();
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Neither sensor is enabled, since the renderer receives no input from them.
        config.useAccelerometer = false;
        config.useCompass = false;
        initialize(new GradientRenderer(), config);
    }
}
