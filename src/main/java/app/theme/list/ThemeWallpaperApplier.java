/*
 * Decodes a drawable resource from the activity's own resources, scales it to the wallpaper size
 * derived from the window manager, and sets it as wallpaper. Target 1 is set through TaskExecutor;
 * from API 24 target 2 is set on the calling thread. The size is then saved and a change
 * notification sent. On some devices the run first sleeps 2 seconds, blocking whichever thread
 * calls it.
 */
package app.theme.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Build;
import android.view.WindowManager;

import app.launcher.helpers.StatusBarUtils;
import app.launcher.helpers.TaskExecutor;
import com.welrovan.theme.store.ThemeApplyActivity;
import theme.util.WallpaperUtils2;

public final class ThemeWallpaperApplier implements Runnable {
    public final ThemeApplyActivity activity;
    public final int resourceId;

    public ThemeWallpaperApplier(ThemeApplyActivity themeApplyActivity, int resId) {
        this.activity = themeApplyActivity;
        this.resourceId = resId;
    }

    @Override
    public final void run() {
        WindowManager windowManager;
        if (StatusBarUtils.needsApplyDelay()) {
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ignored) {
            }
        }
        Resources resources = this.activity.getResources();
        int resId = this.resourceId;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        // A resource that cannot be decoded ends the run with nothing changed.
        if (bitmap == null) {
            return;
        }
        this.activity.getResources();
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        PointF wallpaperSize = WallpaperUtils2.getWallpaperSize(windowManager);
        Bitmap scaledBitmap = WallpaperUtils2.scaleToSize(bitmap, wallpaperSize);
        TaskExecutor.execute(() -> WallpaperUtils2.setWallpaper(this.activity, scaledBitmap, wallpaperSize, 1));
        // Target 2 is set only on API level 24 and above.
        if (Build.VERSION.SDK_INT >= 24) {
            WallpaperUtils2.setWallpaper(this.activity, scaledBitmap, wallpaperSize, 2);
        }
        WallpaperUtils2.saveWallpaperInfo(this.activity, "", wallpaperSize);
        WallpaperUtils2.notifyWallpaperChanged(this.activity);
    }
}
