package recommend;

import android.widget.Toast;

import com.welrovan.oreo.R;

import theme.livewallpaper.LiveWallpaperAdapter;

/**
 * Hears a live wallpaper download of the list: closes its progress dialog when it ends and then
 * runs the step that applies the downloaded wallpaper; a failed download shows a toast instead.
 */
public final class AppRecommendHolder {
    public final LiveWallpaperAdapter adapter;
    public final Runnable onDone;
    /**
     * Once true, later onFinished calls do nothing. Passing true to the constructor turns the
     * holder off.
     */
    public boolean finished;

    public AppRecommendHolder(LiveWallpaperAdapter adapter, Runnable onDone, boolean finished) {
        this.adapter = adapter;
        this.onDone = onDone;
        this.finished = finished;
    }

    public final void onProgress(int percent) {
        // the dialog only spins; the percentage is not shown
    }

    public final void onFinished(boolean success) {
        if (finished) {
            return;
        }
        // Set before the work below, so a second callback cannot dismiss the dialog twice or run
        // onDone twice.
        finished = true;
        if (adapter.progressDialog != null && adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        if (success) {
            onDone.run();
        } else {
            Toast.makeText(adapter.context, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
