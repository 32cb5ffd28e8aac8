/*
 * Abstracts an image that reports its size and decodes rectangular regions with given
 * BitmapFactory options.
 */
package wallpaper.crop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public interface RegionDecoder {
    int getWidth();

    int getHeight();

    Bitmap decodeRegion(Rect rect, BitmapFactory.Options options);
}
