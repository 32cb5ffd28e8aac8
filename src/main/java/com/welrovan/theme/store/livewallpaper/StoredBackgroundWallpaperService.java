/*
 * Draws a saved picture as a Canvas-based wallpaper for whichever subclass supplies the preference
 * key, and lets a subclass remap the saved value to a file. The engine reads that path, decodes it
 * into a bitmap on first use and keeps it. It redraws when the surface changes, when it becomes
 * visible and when the launcher scrolls. Each frame scales the picture to cover the screen, slides
 * it sideways by the scroll offset and centres it vertically.
 */
package com.welrovan.theme.store.livewallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.File;

/**
 * A live wallpaper of the store whose animation is not in the app: it draws the background that
 * was saved for it in live_wallpaper_shared_preferences, scaled to cover the screen and scrolled
 * with the home-screen pages.
 */
public abstract class StoredBackgroundWallpaperService extends WallpaperService {

    /**
     * Public so other wallpaper services read their saved paths from the same preference file.
     */
    public static final String PREFS = "live_wallpaper_shared_preferences";

    /** The key under which the background path is saved. */
    protected abstract String backgroundKey();

    /** The file to draw for the saved value; relative values are under the storage root. */
    protected File backgroundFile(String saved) {
        // Absolute values are used as given; a relative value such as "themes/a.jpg" becomes
        // sdCardPath/themes/a.jpg.
        File file = new File(saved);
        if (!file.isAbsolute()) {
            file = new File(KKStoreTabHostActivity.sdCardPath + File.separator + saved);
        }
        return file;
    }

    @Override
    public Engine onCreateEngine() {
        return new BackgroundEngine();
    }

    final class BackgroundEngine extends Engine {
        private Bitmap bitmap;
        /**
         * 0.5 centres the picture until the launcher reports its first offset.
         */
        private float xOffset = 0.5f;

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                draw();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
            // The launcher reports 0 on the leftmost page and 1 on the rightmost, and draw turns
            // this into a horizontal shift.
            this.xOffset = xOffset;
            draw();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Frees the decoded pixels once the engine ends.
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        private Bitmap loadBackground() {
            // MODE_MULTI_PROCESS rereads values written by another process; an empty default
            // yields null, so draw paints plain black.
            String saved = getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS).getString(backgroundKey(), "");
            if (saved == null || saved.isEmpty()) {
                return null;
            }
            File file = backgroundFile(saved);
            // A missing or undecodable file gives null, and draw retries the load on its next
            // call.
            return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }

        void draw() {
            // Loaded only while null, so a later change of the saved path is not seen by a running
            // engine.
            if (bitmap == null) {
                bitmap = loadBackground();
            }
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                // lockCanvas gives null when the surface is not ready; the finally block then has
                // nothing to unlock.
                if (canvas == null) {
                    return;
                }
                canvas.drawColor(Color.BLACK);
                if (bitmap != null) {
                    // The larger ratio makes the picture cover both sides: a 1000x1000 bitmap on
                    // 1080x1920 gives max(1.08, 1.92) = 1.92, so it is 1920 wide and extra is 840.
                    float scale = Math.max(canvas.getWidth() / (float) bitmap.getWidth(), canvas.getHeight() / (float) bitmap.getHeight());
                    float extra = bitmap.getWidth() * scale - canvas.getWidth();
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    // With extra 840, xOffset 0.5 moves it 420 px left and xOffset 1 moves it 840
                    // px, so its right edge meets the screen's; the y term centres any height
                    // overflow.
                    matrix.postTranslate(-extra * xOffset, (canvas.getHeight() - bitmap.getHeight() * scale) / 2f);
                    canvas.drawBitmap(bitmap, matrix, null);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }
    }
}
