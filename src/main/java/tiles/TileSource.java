package tiles;

import android.graphics.Bitmap;

import preview.PreviewBitmap;

/** A picture shown in tiles: its size, a small preview, its rotation and its tiles by level. */
public interface TileSource {
    int getTileSize();

    /**
     * Full-resolution size, at level 0; level n is this divided by 2^n.
     */
    int getImageWidth();

    int getImageHeight();

    /**
     * A small copy of the whole picture, to show before the tiles are decoded.
     */
    PreviewBitmap getPreview();

    /** The picture's rotation in degrees. */
    int getSourceFlags();

    /** The tile at (offsetX, offsetY) of the given level (scaled down by 2^level). */
    Bitmap decodeTile(Bitmap recycle, int level, int offsetX, int offsetY);
}
