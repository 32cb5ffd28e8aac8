/*
 * Serves square tiles of a loaded image for tiled display, built from a LoadStatus after
 * loadBitmap has filled its fields. The constructor copies the decoder dimensions and size flags
 * and prepares one shared set of decode options. It keeps the loaded bitmap as the preview only
 * when it fits within 2048 pixels per side. decodeTile decodes regions through the decoder,
 * downsampled by powers of two at higher levels, into a supplied or new bitmap.
 */
package wallpaper.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.android.wallpaperpicker.WallpaperCropActivity;

import preview.PreviewBitmap;
import tiles.ScreenMetrics;
import tiles.TileSource;

public final class ImageTileSource implements TileSource {
    public final int sourceFlags;
    public final RegionDecoder source;

    public final int tileSize;
    public final Rect tileRect = new Rect();

    public int imageWidth;
    public int imageHeight;

    public PreviewBitmap preview;
    public BitmapFactory.Options decodeOptions;

    public ImageTileSource(WallpaperCropActivity activity, LoadStatus loadResult, byte[] inTempStorage) {
        tileSize = ScreenMetrics.getTileSize(activity);
        sourceFlags = loadResult.sourceSize;
        source = loadResult.decoder;

        // Without a decoder, width and height stay 0 and neither decode options nor a preview are
        // set up.
        if (source != null) {
            imageWidth = source.getWidth();
            imageHeight = source.getHeight();

        /* BitmapFactory.Options are guaranteed to be the same for successive calls to
         * decodeBitmap(), and the temp storage area should not be re-allocated once
         * large enough. Thus, these bitmaps can share the temp storage and
         * bitmap-reuse to avoid re-allocating large chunks of memory for every
         * decodeBitmap() call. */
            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            decodeOptions.inPreferQualityOverSpeed = true;
            decodeOptions.inTempStorage = inTempStorage;

            // Using the bitmap from loadBitmap(), if it was decoded
            Bitmap bitmap = loadResult.bitmap;
            final int bW = bitmap == null ? -1 : bitmap.getWidth();
            final int bH = bitmap == null ? -1 : bitmap.getHeight();
            // A missing bitmap reads as -1 by -1; it, or one wider or taller than 2048 pixels,
            // leaves the preview null.
            if (bitmap == null || bW > 2048 || bH > 2048) {
                final String errMsg = "Failed to create preview of apropriate size!  "
                        + "in: %dx%d, out: %dx%d";
                String.format(errMsg, imageWidth, imageHeight, bW, bH);
            } else {
                preview = new PreviewBitmap(bitmap);
            }
        }
    }

    @Override
    public int getTileSize() {
        return tileSize;
    }

    @Override
    public int getImageHeight() {
        return imageHeight;
    }

    @Override
    public int getImageWidth() {
        return imageWidth;
    }

    @Override
    public PreviewBitmap getPreview() {
        return preview;
    }

    @Override
    public int getSourceFlags() {
        return sourceFlags;
    }

    @Override
    public Bitmap decodeTile(Bitmap recycle, int level, int offsetX, int offsetY) {
        // With a tile size of 256 at level 2, the region covers 1024 source pixels per side and
        // inSampleSize 4 shrinks it back to a 256-pixel tile.
        int tileSizeLevel = tileSize << level;
        Rect rect = tileRect;
        // tileRect and decodeOptions are reused by every call, so tile decodes must not overlap on
        // one instance.
        rect.set(offsetX, offsetY, offsetX + tileSizeLevel, offsetY + tileSizeLevel);

        if (recycle == null) {
            recycle = Bitmap.createBitmap(tileSize, tileSize, Bitmap.Config.ARGB_8888);
        }

        BitmapFactory.Options options = decodeOptions;
        options.inSampleSize = 1 << level;
        options.inBitmap = recycle;

        Bitmap bitmap = recycle;
        try {
            bitmap = source.decodeRegion(rect, options);
            return bitmap;
        } finally {
            // The shared options drop the reuse bitmap when the decoder returned a different
            // bitmap.
            if (options.inBitmap != bitmap && options.inBitmap != null) {
                options.inBitmap = null;
            }
        }
    }
}
