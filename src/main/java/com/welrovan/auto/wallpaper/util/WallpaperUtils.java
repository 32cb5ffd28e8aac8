package com.welrovan.auto.wallpaper.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;

import theme.util.WallpaperUtils2;

/** Turns artwork into a wallpaper and applies it. */
public class WallpaperUtils {
    private static final String TAG = "AutoWallpaperUtils";

    /**
     * Scales the artwork to cover size and crops the overflow evenly from both sides. A null
     * artwork gives null.
     */
    public static Bitmap createWallpaperBitmap(Bitmap artwork, PointF size) {
        // Null artwork or an empty or missing size returns the artwork itself, unscaled.
        if (artwork == null || size == null || size.x <= 0 || size.y <= 0) {
            return artwork;
        }
        // Fractional sizes are truncated to whole pixels.
        int width = (int) size.x;
        int height = (int) size.y;
        // Cover scale. Example: 1000x500 art for 1080x1920 gives max(1.08, 3.84) = 3.84, so
        // 3840x1920 with 1380 px cut from each side.
        float scale = Math.max(size.x / artwork.getWidth(), size.y / artwork.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - artwork.getWidth() * scale) / 2f,
                (height - artwork.getHeight() * scale) / 2f);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Bitmap filtering smooths the scaled result.
        new Canvas(out).drawBitmap(artwork, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Drops the WallpaperManager's cached picture so readers see the one about to be set. */
    public static void prepareWallpaper(Context context) {
        try {
            // A failure is only logged, so setting the wallpaper can still go ahead.
            WallpaperManager.getInstance(context).forgetLoadedWallpaper();
        } catch (RuntimeException e) {
            Log.w(TAG, "Can't reset the loaded wallpaper", e);
        }
    }

    /** which: 1 home screen, 2 lock screen, 3 both. */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int which) {
        WallpaperUtils2.setWallpaper(context, bitmap, size, which);
    }
}
