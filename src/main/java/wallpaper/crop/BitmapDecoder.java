package wallpaper.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Serves regions of a picture that is already fully decoded, for pictures BitmapRegionDecoder
 * can't read. Regions are scaled down by the options' sample size and drawn into options.inBitmap
 * when it fits.
 */
public final class BitmapDecoder implements RegionDecoder {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapDecoder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public Bitmap decodeRegion(Rect rect, BitmapFactory.Options options) {
        // A missing or non-positive sample size becomes 1, so the divisions below never divide by
        // zero.
        int sample = options == null ? 1 : Math.max(1, options.inSampleSize);
        // For example, a 1000×600 region at sample 4 gives 250×150. A region smaller than one
        // sample still gives 1 px.
        int width = Math.max(1, rect.width() / sample);
        int height = Math.max(1, rect.height() / sample);
        Bitmap out = options == null ? null : options.inBitmap;
        // inBitmap is reused only when it is mutable and at least the target size; a larger one
        // keeps its extra area.
        if (out == null || !out.isMutable() || out.getWidth() < width || out.getHeight() < height) {
            out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(out);
        // This clears a reused bitmap, so an earlier region doesn't show in the area left undrawn.
        canvas.drawColor(0, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmap, rect, new Rect(0, 0, width, height), paint);
        return out;
    }
}
