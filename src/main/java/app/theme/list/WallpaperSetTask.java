/*
 * Crops and sets the cropper's wallpaper in the background. onPreExecute, on the main thread,
 * shows the progress bar and captures the cropped bitmap and the checked crop mode. doInBackground
 * suggests matching dimensions, scales the bitmap to screen height, sets it on the chosen target,
 * signals the activity's handler and caches the source. onPostExecute hides the progress bar. The
 * result is true on success and false when an error is caught.
 */
package app.theme.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import app.dock.LauncherUtils;
import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperCropperActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import theme.util.WallpaperUtils2;

import java.io.IOException;

public final class WallpaperSetTask extends AsyncTask {
    public final Context context;
    public final WallpaperCropperActivity activity;
    public final int targetType;
    /**
     * Filled in onPreExecute, so doInBackground works from a snapshot of the crop taken on the
     * main thread.
     */
    public Bitmap bitmap = null;
    /**
     * Stays -1 when reading the checked id fails. In that case, or when the id matches none of the
     * three modes, no dimensions are suggested and pointF stays null.
     */
    public int checkedId = -1;
    public ProgressBar progressBar;

    public WallpaperSetTask(WallpaperCropperActivity activity, Context context, int targetType) {
        this.activity = activity;
        this.context = context;
        this.targetType = targetType;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        PointF pointF = null;
        try {
            // Each mode uses the same width as the crop listener (screen width, 1.1x or 2x) with
            // the screen height, so the suggested size matches the crop area.
            if (checkedId == R.id.static_type) {
                pointF = new PointF(LauncherUtils.screenWidth, LauncherUtils.screenHeight);
                activity.wallpaperManager.suggestDesiredDimensions(LauncherUtils.screenWidth, LauncherUtils.screenHeight);
                WallpaperUtils2.notifyWallpaperChanged(activity.getApplicationContext());
            } else if (checkedId == R.id.static_scroll_type) {
                pointF = new PointF(LauncherUtils.screenWidth * 1.1f, LauncherUtils.screenHeight);
                activity.wallpaperManager.suggestDesiredDimensions((int) (LauncherUtils.screenWidth * 1.1f), LauncherUtils.screenHeight);
                WallpaperUtils2.notifyWallpaperChanged(activity.getApplicationContext());
            } else if (checkedId == R.id.scroll_type) {
                pointF = new PointF(LauncherUtils.screenWidth * 2, LauncherUtils.screenHeight);
                activity.wallpaperManager.suggestDesiredDimensions(LauncherUtils.screenWidth * 2, LauncherUtils.screenHeight);
                WallpaperUtils2.notifyWallpaperChanged(activity.getApplicationContext());
            }
            bitmap = activity.scaleToScreenHeight(bitmap);
            // Type 1 uses only WallpaperManager.setBitmap. Type 3 calls setBitmap and then sets
            // target 2 through WallpaperUtils2. Any other value, such as 2, goes straight to
            // WallpaperUtils2 with that type.
            if (targetType == 3) {
                activity.wallpaperManager.setBitmap(bitmap);
                WallpaperUtils2.setWallpaper(activity, bitmap, pointF, 2);
            } else if (targetType == 1) {
                activity.wallpaperManager.setBitmap(bitmap);
            } else {
                WallpaperUtils2.setWallpaper(activity, bitmap, pointF, targetType);
            }
            // Message 1002 reports success; 1001 is sent only from the generic exception branch.
            if (activity.messageHandler != null) {
                activity.messageHandler.sendEmptyMessage(1002);
            }
            // A picked image URI takes priority for caching; otherwise the loaded bitmap, not the
            // cropped one, is cached under the wallpaper's path.
            if (activity.imageUri != null) {
                WallpaperSetActivity.cacheWallpaper(activity, activity.imageUri);
            } else if (activity.wallpaperData != null) {
                WallpaperSetActivity.saveWallpaperCache(activity.loadedBitmap, activity.wallpaperData.path);
            }
            return true;
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            if (activity.messageHandler != null) {
                activity.messageHandler.sendEmptyMessage(1001);
            }
        }
        return false;
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Boolean) result);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        progressBar = (ProgressBar) activity.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        try {
            bitmap = activity.cropImageView.getCroppedBitmap();
            checkedId = activity.cropTypeGroup.getCheckedRadioButtonId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
