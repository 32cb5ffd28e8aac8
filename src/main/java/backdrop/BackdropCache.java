package backdrop;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A small, dimmed copy of the wallpaper, made once and shown behind open folders.
 */
public final class BackdropCache {
    private static final int SIZE = 64;
    /**
     * Black with alpha 0x66 (102 of 255, about 40%).
     */
    private static final int DIM = 0x66000000;
    private static BackdropCache sInstance;

    public final Bitmap bitmap;

    private BackdropCache(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static synchronized BackdropCache get(Context context) {
        // Built once per process, so a wallpaper changed later is not reflected.
        if (sInstance == null) {
            sInstance = new BackdropCache(makeBackdrop(context));
        }
        return sInstance;
    }

    private static Bitmap makeBackdrop(Context context) {
        // Always 64×64, so the wallpaper is squeezed to a square whatever its aspect.
        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Drawable wallpaper = null;
        try {
            wallpaper = WallpaperManager.getInstance(context).peekDrawable();
        } catch (RuntimeException e) {
            // The wallpaper can't be read here: the backdrop is the dim colour alone.
        }
        if (wallpaper != null) {
            wallpaper.setBounds(0, 0, SIZE, SIZE);
            wallpaper.draw(canvas);
        }
        // Drawn after the wallpaper so that the dim lies on top. With no wallpaper, the backdrop
        // is this colour alone.
        canvas.drawColor(DIM);
        return out;
    }
}
