package app.ads;

import com.welrovan.oreo.R;

/**
 * The GifView's attributes, in the order it reads them: the raw GIF and whether it plays once.
 */
public final class GifViewStyleable {
    /**
     * Order matters: in the obtained TypedArray, index 0 is gif and index 1 is playOnce.
     */
    public static final int[] attrs = {R.attr.gif, R.attr.playOnce};

    private GifViewStyleable() {
    }
}
