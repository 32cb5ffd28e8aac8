/*
 * Applies a downloaded live wallpaper: kind 0 stores the item's title and background path and
 * starts the particle service; any other kind stores the item's folderPath rather than a single
 * file path and starts the space service.
 */
package theme.livewallpaper;

import android.content.Context;

import com.welrovan.theme.store.livewallpaper.particle.ParticleWallpaperServices;
import com.welrovan.theme.store.livewallpaper.space.SpaceWallpaperServices;

import ui.ActivityReleaser;

/**
 * Runs once the list's download has been unpacked: kind 0 applies the particles, kind 1 the space wallpaper.
 */
public final class ParticleSpaceDownloadCallback implements Runnable {
    public final LiveWallpaperAdapter adapter;
    public final WallpaperItem2 item;
    public final int kind;

    public ParticleSpaceDownloadCallback(LiveWallpaperAdapter adapter, WallpaperItem2 item, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Context context = adapter.context;
        switch (kind) {
            case 0:
                ActivityReleaser.setParticleTitle(context, item.title);
                ActivityReleaser.setParticlePath(context, item.backgroundPath);
                ActivityReleaser.applyWallpaperService(context, ParticleWallpaperServices.class);
                break;
            // Reached by every kind other than 0.
            default:
                // Only this branch reads folderPath; the other callbacks pass backgroundPath.
                ActivityReleaser.setSpacePath(context, item.folderPath);
                ActivityReleaser.applyWallpaperService(context, SpaceWallpaperServices.class);
                break;
        }
    }
}
