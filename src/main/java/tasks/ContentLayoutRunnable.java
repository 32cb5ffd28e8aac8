package tasks;

import android.view.View;

import com.welrovan.theme.store.WallpaperSetActivity;

/**
 * Runs once the set-wallpaper screen is laid out: a picture that was already decoded from a
 * local uri needs no progress bar, and the preview gets the measured content height.
 */
public final class ContentLayoutRunnable implements Runnable {
    public final WallpaperSetActivity activity;

    public ContentLayoutRunnable(WallpaperSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Posted work can run after the screen is closed; then nothing is touched.
        if (activity.isFinishing()) {
            return;
        }
        if (activity.wallpaperBitmap != null && activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        if (activity.largeImageView != null && activity.contentFrame != null) {
            // Read here because the frame's height is known only after layout.
            activity.largeImageView.setMinimumHeight(activity.contentFrame.getHeight());
        }
    }
}
