/*
 * Loads an image from a URI as a RegionDecoder over the full image plus a downsampled bitmap.
 * loadBitmap records the source size, then tries a region decoder and falls back to decoding the
 * whole image into a BitmapDecoder. If either works, it decodes a bitmap whose longer side is near
 * 1024 pixels, reusing the smallest large-enough bitmap from task.activity.i. It then checks that
 * the bitmap can serve as a GL texture. ImageTileSource afterwards reads the decoder, bitmap,
 * sourceSize and loadState fields this fills.
 */
package wallpaper.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;
import android.opengl.GLUtils;
import android.util.Log;

import com.android.wallpaperpicker.WallpaperCropActivity;

import app.icon.ChangeIconHelper;
import ui.ActivityReleaser;
import source.UriStreamSource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Set;

public class LoadStatus {
    public final UriStreamSource streamProvider;
    public final WallpaperCropActivity activity;

    public Bitmap bitmap;
    public RegionDecoder decoder;
    // 1 until loaded, then 2 on success or 3 on failure
    public int loadState=1;
    public int sourceSize;

    public LoadStatus(WallpaperCropActivity activity, Uri uri) {
        this(new UriStreamSource(activity, uri), activity);
    }

    public LoadStatus(UriStreamSource provider, WallpaperCropActivity activity) {
        this.streamProvider = provider;
        this.activity = activity;
    }

    /**
     * Subclasses override this; LoadResultHolder looks the size up from a file path.
     */
    public int getSourceSize() {
        return streamProvider.getSourceSize(activity);
    }

    public final void loadBitmap(CropLoadRequest task) {
        sourceSize = getSourceSize();
        RegionDecoder decoder = null;
        try {
            // Each attempt opens a fresh stream because a decode consumes the one it reads.
            BufferedInputStream is = streamProvider.openStream();
            try {
                // Region decoding is tried first; when it fails, the whole image is decoded and
                // wrapped in a BitmapDecoder.
                BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(is, false);
                if (bitmapRegionDecoder != null) {
                    decoder = new ChangeIconHelper(bitmapRegionDecoder, 4);
                }
            } catch (IOException ex) {
                // Do nothing; decoder will still be null
            }
            ActivityReleaser.closeQuietly(is);
            if (decoder == null) {
                is = streamProvider.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    decoder = new BitmapDecoder(bitmap);
                }
                ActivityReleaser.closeQuietly(is);
            }
        } catch (IOException ex) {
            Log.e("InputStreamSource", "Failed to load stream", ex);
            decoder = null;
        }

        this.decoder = decoder;
        if (this.decoder == null) {
            loadState = 3;
        } else {
            final int width = this.decoder.getWidth();
            final int height = this.decoder.getHeight();

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPreferQualityOverSpeed = true;
            // Downsample the longer side towards 1024 pixels
            float scale = 1024.0f / Math.max(width, height);
            // A 4000x3000 image gives scale 0.256 and initialSize 3, rounded down to sample size
            // 2. A 10000-pixel side gives initialSize 9, rounded down to a multiple of 8, so 8. A
            // longer side under 2048 gives 1.
            int initialSize = (int) Math.floor(1.0f / scale);
            int sampleSize;
            if (initialSize <= 1) {
                sampleSize = 1;
            } else if (initialSize <= 8) {
                if (initialSize <= 0) {
                    throw new IllegalArgumentException();
                }
                sampleSize = Integer.highestOneBit(initialSize);
            } else {
                sampleSize = initialSize / 8 * 8;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inMutable = true;

            int scaledWidth = width / options.inSampleSize;
            // Pixel count of the decoded result at that sample size; 4000x3000 at 2 gives 2000 *
            // 1500 = 3000000.
            int pixelCount = height / options.inSampleSize * scaledWidth;

            // Take the smallest reusable bitmap that is large enough
            Bitmap best = null;
            // The pool stays locked while searching and removing, so two loads cannot take the
            // same bitmap.
            synchronized (task.activity.i) {
                int bestPixelCount = Integer.MAX_VALUE;
                int lowerBound = pixelCount;
                for (Bitmap candidate : task.activity.i) {
                    final int candidateSize = candidate.getWidth() * candidate.getHeight();
                    // Keeps the smallest candidate with at least pixelCount pixels; candidates are
                    // compared by pixel count only.
                    if (candidateSize >= lowerBound && candidateSize < bestPixelCount) {
                        best = candidate;
                        bestPixelCount = candidateSize;
                    }
                }
                if (best != null) {
                    task.activity.i.remove(best);
                }
            }
            if (best != null) {
                options.inBitmap = best;
                try {
                    bitmap = decodeBitmap(options);
                } catch (IllegalArgumentException e) {
                    options.inBitmap = null;
                    bitmap = null;
                }
            }

            if (bitmap == null) {
                bitmap = decodeBitmap(options);
            }

            if (bitmap == null) {
                loadState = 3;
            } else {
                // Fails if the bitmap cannot be used as a GL texture
                try {
                    // Both calls throw IllegalArgumentException for a bitmap format GL cannot use,
                    // which turns into failure state 3.
                    GLUtils.getInternalFormat(bitmap);
                    GLUtils.getType(bitmap);
                    loadState = 2;
                } catch (IllegalArgumentException ex) {
                    loadState = 3;
                }
            }
        }
    }

    /**
     * Opens its own stream on each call and returns null when opening fails, decoding fails or
     * memory runs out.
     */
    public final Bitmap decodeBitmap(BitmapFactory.Options options) {
        Bitmap b = null;
        try {
            BufferedInputStream is = streamProvider.openStream();
            b = BitmapFactory.decodeStream(is, null, options);
            ActivityReleaser.closeQuietly(is);
        } catch (IOException | OutOfMemoryError e) {
            Log.e("InputStreamSource", "Failed to load stream", e);
        }
        return b;
    }
}
