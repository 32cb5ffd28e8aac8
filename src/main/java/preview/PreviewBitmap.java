package preview;

import android.graphics.Bitmap;

/** The small, fully decoded copy of a picture shown while its tiles load. */
public final class PreviewBitmap {
    public final Bitmap bitmap;

    public PreviewBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        // The bitmap must be non-null, or the size getters throw NullPointerException.
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
