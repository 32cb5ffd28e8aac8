package app.theme;

import com.welrovan.oreo.R;

/**
 * The styleable attributes of the theme store's own views.
 */
public final class ThemeStyleable {
    // DownLoadButton: 0 complete background, 1 downloaded (progress) fill, 2 normal background,
    // 3 label colour
    public static final int[] downLoadButton = R.styleable.DownLoadButton;

    /**
     * Holds constants only and is never instantiated.
     */
    private ThemeStyleable() {
    }
}
