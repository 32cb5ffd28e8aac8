/*
 * Decodes an image file on a background thread, scales it to the screen size and applies it as
 * wallpaper, then tells the MineThemeView that applying has finished. doInBackground expects a
 * String array whose first element is the file path. A failed decode, including OutOfMemoryError,
 * leaves the bitmap null, so the wallpaper steps are skipped. onPostExecute calls onApplyFinished
 * on the UI thread either way.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.view.WindowManager;

import app.launcher.helpers.TaskExecutor;

import theme.util.WallpaperUtils2;

public final class WallpaperBitmapTask extends AsyncTask {
    public final MineThemeView mineThemeView;

    public WallpaperBitmapTask(MineThemeView mineThemeView) {
        this.mineThemeView = mineThemeView;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Bitmap bitmapStatic = null;
        try {
            // Exceptions and OutOfMemoryError are swallowed, so a bad path or an oversized file
            // only skips the wallpaper work.
            bitmapStatic = BitmapFactory.decodeFile(((String[]) objArr)[0]);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
        }
        if (bitmapStatic != null) {
            MineThemeView mineThemeView = this.mineThemeView;
            Context context = mineThemeView.mContext;
            context.getResources();
            // The screen size is measured once and used both for scaling and for each setWallpaper
            // call below.
            PointF screenSize = WallpaperUtils2.getScreenSize((WindowManager) context.getSystemService("window"));
            Bitmap wallpaperBitmap = WallpaperUtils2.scaleToScreen(bitmapStatic, screenSize);
            // The call with target 1 is handed to TaskExecutor. The call with target 2 runs
            // directly on this background thread, and only on API 24 or later.
            TaskExecutor.execute(() -> WallpaperUtils2.setWallpaper(context, wallpaperBitmap, screenSize, 1));
            if (Build.VERSION.SDK_INT >= 24) {
                WallpaperUtils2.setWallpaper(context, wallpaperBitmap, screenSize, 2);
            }
            WallpaperUtils2.onWallpaperApplied(context);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        int i = MineThemeView.DEFAULT_MODE;
        // Runs whether or not a wallpaper was set, so the view always leaves its applying state.
        this.mineThemeView.onApplyFinished();
        super.onPostExecute((Void) obj);
    }
}
