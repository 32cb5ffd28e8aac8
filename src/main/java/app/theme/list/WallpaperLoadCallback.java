package app.theme.list;

import android.graphics.drawable.Drawable;

import com.welrovan.theme.store.WallpaperSetActivity;

import imageload.LoadListener;
import imagetarget.LoadTarget;

/**
 * Hides the progress bar of WallpaperSetActivity once the image has loaded.
 */
public final class WallpaperLoadCallback
        implements LoadListener
{

    public final WallpaperSetActivity activity;

    public WallpaperLoadCallback(WallpaperSetActivity wallpapersetactivity)
    {
        activity = wallpapersetactivity;
    }

    /**
     * On failure the progress bar stays visible.
     */
    @Override
    public final void onLoadFailed(LoadTarget target)
    {
    }

    @Override
    public final void onResourceReady(Object obj, LoadTarget target)
    {
        Drawable drawable = (Drawable)obj;
        WallpaperSetActivity wallpapersetactivity = activity;
        // 8 is View.GONE, so the bar stops taking up layout space.
        wallpapersetactivity.progressBar.setVisibility(8);
    }
}
