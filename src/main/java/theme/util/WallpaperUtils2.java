package theme.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Static wallpaper helpers of the store: measures the screen, scales a picture to the wallpaper
 * size, hands it to the WallpaperManager for the home screen, the lock screen or both, and keeps
 * a note of what was applied.
 */
public final class WallpaperUtils2 {
    public static final String PREFS = "static_wallpaper_prefs";
    public static final String KEY_PATH = "wallpaper_path";
    public static final String KEY_WIDTH = "wallpaper_width";
    public static final String KEY_HEIGHT = "wallpaper_height";
    public static final String KEY_APPLIED_TIME = "wallpaper_applied_time";

    private WallpaperUtils2() {
    }

    /** The screen's full size in pixels, as width x height. */
    public static PointF getScreenSize(WindowManager windowManager) {
        // From API 30 the maximum window bounds are used, before that getRealMetrics; both cover
        // the whole display, system bars included.
        if (Build.VERSION.SDK_INT >= 30) {
            Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
            return new PointF(bounds.width(), bounds.height());
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new PointF(metrics.widthPixels, metrics.heightPixels);
    }

    /** The wallpaper size the launcher asks for: two screens wide so it scrolls with the pages. */
    public static PointF getWallpaperSize(WindowManager windowManager) {
        PointF screen = getScreenSize(windowManager);
        // A 1080 x 2400 screen gives 2160 x 2400.
        return new PointF(screen.x * 2, screen.y);
    }

    /**
     * Scales the bitmap so it covers the size while keeping its proportions: the side that would
     * fall short decides the factor, the other side may be larger.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, PointF size) {
        // Invalid input comes back as the same bitmap, unscaled.
        if (bitmap == null || size == null || size.x <= 0 || size.y <= 0) {
            return bitmap;
        }
        // Cover, not fit: 1000 x 1000 for 2160 x 2400 takes max(2.16, 2.4) = 2.4 and becomes 2400
        // x 2400.
        float scale = Math.max(size.x / bitmap.getWidth(), size.y / bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // The input itself comes back when the size is unchanged; recycle the original only when
        // the result is a different object.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleToSize(Bitmap bitmap, PointF size) {
        return scaleBitmap(bitmap, size);
    }

    public static Bitmap scaleToScreen(Bitmap bitmap, PointF size) {
        return scaleBitmap(bitmap, size);
    }

    /**
     * Sets the bitmap as wallpaper. which is 1 for the home screen (FLAG_SYSTEM), 2 for the lock
     * screen (FLAG_LOCK), 3 for both. Before API 24 there is only the one wallpaper.
     */
    public static void setWallpaper(Context context, Bitmap bitmap, PointF size, int which) {
        if (bitmap == null) {
            return;
        }
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            // The desired dimensions concern the home screen only, so a lock-only call leaves them
            // as they are.
            if (size != null && which != WallpaperManager.FLAG_LOCK) {
                manager.suggestDesiredDimensions((int) size.x, (int) size.y);
            }
            if (Build.VERSION.SDK_INT >= 24) {
                // A null crop hint uses the whole picture, and true allows backup; which is 1, 2
                // or 3 as the flags add up.
                manager.setBitmap(bitmap, null, true, which);
            } else {
                // which is ignored here, so a lock-only request also changes the one wallpaper.
                manager.setBitmap(bitmap);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("WallpaperUtils2", "Failed to set wallpaper", e);
        }
    }

    /** Notes the applied picture's path and size, and asks for that size as the wallpaper size. */
    public static void saveWallpaperInfo(Context context, String path, PointF size) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // A null path is stored as an empty string.
        editor.putString(KEY_PATH, path == null ? "" : path);
        if (size != null) {
            // The sizes are truncated to int: 2160.7 becomes 2160.
            editor.putInt(KEY_WIDTH, (int) size.x);
            editor.putInt(KEY_HEIGHT, (int) size.y);
            try {
                WallpaperManager.getInstance(context).suggestDesiredDimensions((int) size.x, (int) size.y);
            } catch (RuntimeException e) {
                Log.e("WallpaperUtils2", "Failed to suggest dimensions", e);
            }
        }
        // apply writes in the background; the values can be read back at once.
        editor.apply();
    }

    public static void saveWallpaperPath(Context context, String path, PointF size) {
        saveWallpaperInfo(context, path, size);
    }

    public static void applyWallpaperFile(Context context, String path, PointF size) {
        saveWallpaperInfo(context, path, size);
    }

    /**
     * Drops the WallpaperManager's cached copy so the next read shows the new picture, and notes
     * when it was applied.
     */
    public static void notifyWallpaperChanged(Context context) {
        try {
            // Drops the cached bitmap so the next read loads the current wallpaper again.
            WallpaperManager.getInstance(context).forgetLoadedWallpaper();
        } catch (RuntimeException e) {
            Log.e("WallpaperUtils2", "Failed to refresh wallpaper", e);
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(KEY_APPLIED_TIME, System.currentTimeMillis()).apply();
    }

    public static void refreshWallpaper(Context context) {
        notifyWallpaperChanged(context);
    }

    public static void finishApply(Context context) {
        notifyWallpaperChanged(context);
    }

    public static void onWallpaperApplied(Context context) {
        notifyWallpaperChanged(context);
    }
}
