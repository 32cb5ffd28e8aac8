/*
 * Sets the image shown in a WallpaperSetActivity as wallpaper. onPreExecute shows the waiting view
 * and takes the bitmap from largeImageView on the UI thread. doInBackground scales it, applies it
 * for the requested type, reports the outcome to the activity's loader handler and caches the
 * source. The bitmap field carries the image from the first step to the second.
 */
package app.theme.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.WallpaperSetActivity;

import java.io.IOException;

import app.dock.LauncherUtils;
import theme.util.WallpaperUtils2;

public final class SetWallpaperTask extends AsyncTask<Void, Integer, Boolean> {
    public final WallpaperSetActivity activity;
    public Bitmap bitmap = null;
    public final Context context;
    public final int wallpaperType;

    public SetWallpaperTask(WallpaperSetActivity lib_Activity, Context context, int wallpaperType) {
        this.activity = lib_Activity;
        this.context = context;
        this.wallpaperType = wallpaperType;
    }

    @Override
    public final Boolean doInBackground(Void... params) {
        WallpaperSetActivity activity = this.activity;
        try {
            // The target is twice the screen width by the screen height: a 1080 by 2340 screen
            // gives 2160 by 2340.
            PointF pointF = new PointF(LauncherUtils.screenWidth * 2, LauncherUtils.screenHeight);
            Bitmap resizeBitmap = WallpaperUtils2.scaleBitmap(bitmap, pointF);
            WallpaperUtils2.refreshWallpaper(activity);
            // Type 3 applies the same bitmap with type 1 and then type 2; any other value is
            // passed through as it is.
            if (this.wallpaperType == 3) {
                WallpaperUtils2.setWallpaper(activity, resizeBitmap, pointF, 1);
                WallpaperUtils2.setWallpaper(activity, resizeBitmap, pointF, 2);
            } else {
                WallpaperUtils2.setWallpaper(activity, resizeBitmap, pointF, this.wallpaperType);
            }
            if (activity.loader != null) {
                // Message 1002 tells the activity's handler that the wallpaper was set. Message
                // 1001 reports a failure.
                activity.loader.sendEmptyMessage(1002);
            }
            // A source Uri is cached in preference to the named wallpaper data; with neither set,
            // nothing is cached.
            if (activity.wallpaperUri != null) {
                WallpaperSetActivity.cacheWallpaper(activity, activity.wallpaperUri);
            } else if (activity.wallpaperData != null) {
                WallpaperSetActivity.saveWallpaperCache(resizeBitmap, activity.wallpaperData.name);
            }
            return true;
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
            if (activity.loader != null) {
                activity.loader.sendEmptyMessage(1001);
            }
            return false;
        } catch (IOException e2) {
            // Only caching throws this, after 1002 has already reported the wallpaper as set.
            e2.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            activity.loader.sendEmptyMessage(1001);
            return false;
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        activity.findViewById(R.id.watting).setVisibility(View.VISIBLE);
        try {
            // A drawable that is not a BitmapDrawable, or no drawable at all, throws here and
            // leaves bitmap null, which is then passed to scaleBitmap.
            this.bitmap = ((BitmapDrawable) this.activity.largeImageView.getDrawable()).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPostExecute(Boolean bool) {
        super.onPostExecute(bool);
    }
}
