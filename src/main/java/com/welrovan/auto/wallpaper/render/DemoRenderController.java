/*
 * Stands in for missing artwork by rendering the device's built-in wallpaper into an in-memory PNG
 * and opening that as a region loader. Real artwork from the provider still wins when present.
 * Every loader it hands over also schedules TaskRunnable kind 19 on the handler, BLUR_DELAY after
 * the handover is queued.
 */
package com.welrovan.auto.wallpaper.render;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.action.TaskRunnable;

/**
 * Stands in while there is no artwork yet (the wallpaper preview): shows the device's built-in
 * wallpaper sharp, then blurs it after a moment as the wallpaper does behind the home screen.
 */
public class DemoRenderController extends RenderController {
    /**
     * Milliseconds, so kind 19 runs two seconds after the loader is queued, and each new loader
     * schedules another run.
     */
    private static final long BLUR_DELAY = 2000;

    public DemoRenderController(Context context, MuzeiBlurRenderer renderer, Handler handler) {
        super(context, renderer, handler);
    }

    @Override
    protected BitmapRegionLoader openArtwork() {
        BitmapRegionLoader artwork = super.openArtwork();
        if (artwork != null) {
            return artwork;
        }
        Drawable drawable = WallpaperManager.getInstance(context).getBuiltInDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        // BitmapRegionLoader only opens from a stream, so the drawn bitmap is encoded losslessly
        // as PNG and read back from memory; the quality argument of 100 has no effect for PNG.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        try {
            return BitmapRegionLoader.newInstance(new ByteArrayInputStream(bytes.toByteArray()));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void setPendingLoader(BitmapRegionLoader loader) {
        super.setPendingLoader(loader);
        handler.postDelayed(new TaskRunnable(this, 19), BLUR_DELAY);
    }
}
