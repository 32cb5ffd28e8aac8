/*
 * Applies a live wallpaper the adapter's download has made ready: kind 0 stores the item's title
 * and background path and starts the Bezier clock service, any other kind stores only the
 * background path and starts the Xperia Z02 service. All settings go through ActivityReleaser with
 * the adapter's context.
 */
package theme.livewallpaper;

import android.content.Context;

import com.welrovan.theme.store.livewallpaper.bezierclock.BezierWallpaperService;
import com.welrovan.theme.store.livewallpaper.wavez.XperiaZ02WallpaperServices;

import ui.ActivityReleaser;

/**
 * Runs once the list's download has been unpacked: kind 0 applies the Bezier clock, kind 1 Xperia Z02.
 */
public final class BezierZ02DownloadCallback implements Runnable {
    public final LiveWallpaperAdapter adapter;
    public final WallpaperItem2 item;
    public final int kind;

    public BezierZ02DownloadCallback(LiveWallpaperAdapter adapter, WallpaperItem2 item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = adapter.context;
        switch (kind) {
            case 0:
                // Only this branch stores a title.
                ActivityReleaser.setWallpaperTitle(context, item.title);
                ActivityReleaser.setWallpaperPath(context, item.backgroundPath);
                ActivityReleaser.applyWallpaperService(context, BezierWallpaperService.class);
                break;
            // Any kind but 0 lands here, not just 1.
            default:
                ActivityReleaser.setXperiaZ02Path(context, item.backgroundPath);
                ActivityReleaser.applyWallpaperService(context, XperiaZ02WallpaperServices.class);
                break;
        }
    }
}
