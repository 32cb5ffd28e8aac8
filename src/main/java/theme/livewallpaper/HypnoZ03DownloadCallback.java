/*
 * Applies a downloaded live wallpaper by storing the item's background path under the key for its
 * kind and then starting the matching service: kind 0 the hypnotic clock, any other kind Xperia
 * Z03. Unlike the Bezier and particle callbacks, no title is stored.
 */
package theme.livewallpaper;

import android.content.Context;

import com.welrovan.theme.store.livewallpaper.hypnoclock.Clock2WallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ03WallpaperServices;

import ui.ActivityReleaser;

/**
 * Runs once the list's download has been unpacked: kind 0 applies the hypnotic clock, kind 1 Xperia Z03.
 */
public final class HypnoZ03DownloadCallback implements Runnable {
    public final LiveWallpaperAdapter adapter;
    public final WallpaperItem2 item;
    public final int kind;

    public HypnoZ03DownloadCallback(LiveWallpaperAdapter adapter, WallpaperItem2 item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The context is read from the adapter at run time, not at construction.
        Context context = adapter.context;
        switch (kind) {
            case 0:
                ActivityReleaser.setHypnoPath(context, item.backgroundPath);
                ActivityReleaser.applyWallpaperService(context, Clock2WallpaperService.class);
                break;
            // Every kind other than 0 falls through to this branch.
            default:
                ActivityReleaser.setXperiaZ03Path(context, item.backgroundPath);
                ActivityReleaser.applyWallpaperService(context, XperiaZ03WallpaperServices.class);
                break;
        }
    }
}
