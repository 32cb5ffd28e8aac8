/*
 * Decodes an image file named by the first argument on a background thread, scales it to the size
 * WallpaperUtils2 reports for the window, and applies it through several WallpaperUtils2 calls.
 * The activity is held only through a weak reference, and both callbacks do nothing once it is
 * gone or finishing, so the task never keeps a closed screen alive.
 */
package app.theme.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import com.welrovan.theme.store.ThemeDownloadActivity;

import java.lang.ref.WeakReference;

import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.TaskExecutor;
import theme.util.WallpaperUtils2;

public final class ApplyWallpaperTask extends AsyncTask<String, Void, Void> {
    /**
     * Checked for null and isFinishing before each use; a collected or finishing activity turns
     * the task into a no-op.
     */
    public final WeakReference<ThemeDownloadActivity> activityRef;

    public ApplyWallpaperTask(ThemeDownloadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final Void doInBackground(String... args) {
        ThemeDownloadActivity activity = (ThemeDownloadActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String path = args[0];
            Bitmap bitmap = null;
            try {
                // A missing or unreadable file, or running out of memory, leaves bitmap null and
                // skips all the wallpaper work below.
                bitmap = BitmapFactory.decodeFile(path);
            } catch (OutOfMemoryError ignore) {
            } catch (Exception ignore) {
            }
            if (bitmap != null) {
                // Waits two seconds first when StatusBarUtils asks for it; an interrupt just ends
                // the wait early.
                if (StatusBarUtils.needWallpaperDelay()) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException ignore) {
                    }
                }
                activity.getResources();
                PointF size = WallpaperUtils2.getWallpaperSize((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
                Bitmap resizeBitmap = WallpaperUtils2.scaleBitmap(bitmap, size);
                // The home-screen wallpaper is set from the same scaled bitmap on TaskExecutor,
                // in parallel with the calls below.
                TaskExecutor.execute(() -> WallpaperUtils2.setWallpaper(activity, resizeBitmap, size, 1));
                // Below API level 24 only the type 1 call above runs; later levels also get type 2
                // from the same scaled bitmap.
                if (Build.VERSION.SDK_INT >= 24) {
                    WallpaperUtils2.setWallpaper(activity, resizeBitmap, size, 2);
                }
                WallpaperUtils2.applyWallpaperFile(activity, path, size);
                WallpaperUtils2.refreshWallpaper(activity);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        Activity activity = (ThemeDownloadActivity) this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            super.onPostExecute(result);
        }
    }
}
