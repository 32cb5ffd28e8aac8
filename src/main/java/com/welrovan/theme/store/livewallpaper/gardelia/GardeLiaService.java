package com.welrovan.theme.store.livewallpaper.gardelia;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import app.gardelia.GardeLiaEngine;

/**
 * The video live wallpaper: each engine plays the video saved under video_path_name/video_path.
 */
public class GardeLiaService extends WallpaperService {

    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public Engine onCreateEngine() {
        return new GardeLiaEngine(this);
    }

    /** Opens the system live-wallpaper preview for this service, where the user applies it. */
    public void applyWallpaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Names this component so the system preview opens on this wallpaper rather than the
        // general list.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, GardeLiaService.class));
        // Needed because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // without a live-wallpaper preview, fall back to the system chooser
            Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // If the chooser cannot be opened either, nothing happens.
                context.startActivity(chooser);
            } catch (Exception ignored) {
            }
        }
    }

    public void launch(Context context) {
        applyWallpaper(context);
    }

    public void start(Context context) {
        applyWallpaper(context);
    }

    public void apply(Context context) {
        applyWallpaper(context);
    }
}
