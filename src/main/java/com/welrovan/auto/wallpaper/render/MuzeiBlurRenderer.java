/*
 * Keeps a sharp and a blurred copy of the current picture and paints one of them on each state
 * change. A loader is decoded once, sampled down against the surface height from setSize, and then
 * destroyed. refresh scales the chosen copy to cover the surface, pans it horizontally by the
 * scroll offset and centres it vertically, so setSize should come before setBitmapRegionLoader.
 */
package com.welrovan.auto.wallpaper.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Draws the artwork on the wallpaper surface, cropped to cover it and panned with the home
 * screen's scroll offset, either sharp or blurred.
 */
public class MuzeiBlurRenderer {
    private static final int BLUR_SCALE = 16;

    private final SurfaceHolder holder;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap sharp;
    private Bitmap blurred;
    private boolean isBlurred;
    private boolean artDetailMode;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * 0 shows the picture's left edge and 1 its right edge; 0.5 starts centred.
     */
    private float offsetX = 0.5f;

    public MuzeiBlurRenderer(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void setSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    public void setOffset(float offsetX) {
        this.offsetX = offsetX;
    }

    /** blurred: show the blurred picture; artDetailMode: the picture is being looked at, so sharp. */
    public void setFlags(boolean blurred, boolean artDetailMode) {
        this.isBlurred = blurred;
        this.artDetailMode = artDetailMode;
        refresh();
    }

    /** Takes the loader's picture, sampled down to about the surface's height, and destroys it. */
    public void setBitmapRegionLoader(BitmapRegionLoader loader) {
        if (loader == null) {
            return;
        }
        try {
            int width = loader.getWidth();
            int height = loader.getHeight();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Doubles inSampleSize while the halved height still reaches the target. For height
            // 4000 and surface 1000 it goes to 2, then 4, and stops because 4000/8 = 500, so about
            // 1000 rows are decoded. With no surface size yet the target is 1, and the picture
            // shrinks to a row or two.
            int target = Math.max(1, surfaceHeight);
            options.inSampleSize = 1;
            while (height / (options.inSampleSize * 2) >= target) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = loader.decodeRegion(new Rect(0, 0, width, height), options);
            // A failed decode keeps the previous pair of bitmaps; the loader is destroyed either
            // way.
            if (bitmap != null) {
                sharp = bitmap;
                blurred = blur(bitmap);
            }
        } finally {
            loader.destroy();
        }
        refresh();
    }

    /** A soft copy: shrunk and scaled back up with filtering. */
    static Bitmap blur(Bitmap bitmap) {
        // Integer division floored at 1: a 1080x1920 picture shrinks to 67x120 before it is
        // stretched back.
        int w = Math.max(1, bitmap.getWidth() / BLUR_SCALE);
        int h = Math.max(1, bitmap.getHeight() / BLUR_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** Draws the current state on the surface. */
    public void refresh() {
        if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            canvas.drawColor(Color.BLACK);
            Bitmap bitmap = isBlurred && !artDetailMode ? blurred : sharp;
            if (bitmap != null) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                // The larger ratio makes the picture cover the surface. A 1000x1000 picture on
                // 1080x1920 scales by 1.92 to 1920x1920, leaving 840 px of horizontal overflow. An
                // offsetX of 0.5 shifts it left by 420, and the vertical shift is 0.
                float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                float overflow = bitmap.getWidth() * scale - width;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate(-overflow * offsetX, (height - bitmap.getHeight() * scale) / 2f);
                canvas.drawBitmap(bitmap, matrix, paint);
            }
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    public void destroy() {
        sharp = null;
        blurred = null;
    }
}
