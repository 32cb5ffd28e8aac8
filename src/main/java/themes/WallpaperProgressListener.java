package themes;

import com.welrovan.theme.store.WallpaperSetActivity;

/** Shows the download percentage of the previewed wallpaper on its screen's progress bar. */
public final class WallpaperProgressListener {
    public final WallpaperSetActivity activity;

    public WallpaperProgressListener(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    /** percent is 0..100; the bar is left alone once the screen is closing. */
    public final void onProgress(int percent) {
        // The bar can be null before the layout is set up; a closing screen's bar is left as it
        // is.
        if (activity.isFinishing() || activity.progressBar == null) {
            return;
        }
        // Out-of-range values show as 0 or 100, e.g. 130 shows as 100.
        activity.progressBar.setProgress(Math.max(0, Math.min(100, percent)));
    }
}
