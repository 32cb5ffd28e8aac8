/*
 * Finishes a downloaded live wallpaper for the adapter: kind 0 stores the background and mask
 * paths of the water ripple pair, any other kind stores the background path and starts the Xperia
 * Z01 service.
 */
package theme.livewallpaper;

import android.content.Context;

import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ01WallpaperServices;

import ui.ActivityReleaser;

/**
 * Runs once the list's download has been unpacked: kind 0 saves the water ripple pictures, kind 1 applies Xperia Z01.
 */
public final class RippleZ01DownloadCallback implements Runnable {
    public final LiveWallpaperAdapter adapter;
    public final WallpaperItem2 item;
    public final int kind;

    public RippleZ01DownloadCallback(LiveWallpaperAdapter adapter, WallpaperItem2 item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = adapter.context;
        switch (kind) {
            case 0:
                // This branch only saves both paths; it starts no wallpaper service, unlike every
                // other branch of these callbacks.
                ActivityReleaser.setWaterRipplePaths(context, item.backgroundPath, item.maskPath);
                break;
            default:
                ActivityReleaser.setXperiaZ01Path(context, item.backgroundPath);
                ActivityReleaser.applyWallpaperService(context, XperiaZ01WallpaperServices.class);
                break;
        }
    }
}
