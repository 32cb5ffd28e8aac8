/*
 * Draws the system wallpaper blurred. applyBlur paints the current wallpaper into a bitmap that
 * config.downsample shrinks, then blurs it in place with the RenderScript intrinsic if one could
 * be made. draw stretches that bitmap over the bounds with bitmap filtering. Until applyBlur has
 * run, or when no wallpaper can be read, nothing is drawn. config.radius is read only in the
 * constructor, while downsample is read on each applyBlur.
 */
package blur;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import app.launcher.helpers.StatusBarUtils;

/**
 * Shows the wallpaper blurred: a scaled-down copy of it is blurred with RenderScript and drawn
 * stretched over the bounds.
 */
public class BlurDrawable extends Drawable implements BlurListener {
    /** How strong the blur is (radius in pixels of the scaled copy, 0 to 25) and how much smaller the copy is. */
    public static class Config {
        /**
         * Goes to setRadius once, at construction.
         */
        public float radius = 15f;
        public int downsample = 8;
    }

    public ScriptIntrinsicBlur blurScript;
    public final Config config;
    private final Context mContext;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private RenderScript mRenderScript;
    private Bitmap mBlurred;

    public BlurDrawable(Context context, Config config) {
        // Keeps the application context when there is one, so the drawable holds no activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        // When supportsBlur is false, or RenderScript fails, blurScript stays null and applyBlur
        // shows the shrunk copy unblurred.
        if (StatusBarUtils.supportsBlur) {
            try {
                mRenderScript = RenderScript.create(mContext);
                blurScript = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
                blurScript.setRadius(config.radius);
            } catch (RuntimeException e) {
                // No RenderScript here: the copy is shown unblurred
                blurScript = null;
            }
        }
    }

    /** Makes the blurred copy from the wallpaper the system has now; without one, nothing is shown. */
    public void applyBlur() {
        Drawable wallpaper;
        try {
            wallpaper = WallpaperManager.getInstance(mContext).getDrawable();
        } catch (RuntimeException e) {
            wallpaper = null;
        }
        if (wallpaper == null) {
            mBlurred = null;
            return;
        }
        // A downsample below 1 counts as 1. An intrinsic size of -1 or 0 counts as 1, and each
        // side stays at least 1 px, because createBitmap rejects zero. Example: a 1080×2340
        // wallpaper with downsample 8 gives 135×292.
        int downsample = Math.max(1, config.downsample);
        int width = Math.max(1, Math.max(1, wallpaper.getIntrinsicWidth()) / downsample);
        int height = Math.max(1, Math.max(1, wallpaper.getIntrinsicHeight()) / downsample);
        Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Setting the small bounds makes the wallpaper draw scaled down into the copy.
        wallpaper.setBounds(0, 0, width, height);
        wallpaper.draw(new Canvas(copy));
        if (blurScript != null) {
            Allocation input = Allocation.createFromBitmap(mRenderScript, copy);
            // The blur writes into a second allocation of the same type, which is copied back into
            // copy. Both allocations are then destroyed.
            Allocation output = Allocation.createTyped(mRenderScript, input.getType());
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(copy);
            input.destroy();
            output.destroy();
        }
        mBlurred = copy;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBlurred != null) {
            // A null source rectangle takes the whole small bitmap and scales it up to the bounds.
            canvas.drawBitmap(mBlurred, null, getBounds(), mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reports transparent when there is nothing to draw. Otherwise it reports translucent,
        // since the paint's alpha can be lowered through setAlpha.
        return mBlurred == null ? PixelFormat.TRANSPARENT : PixelFormat.TRANSLUCENT;
    }
}
