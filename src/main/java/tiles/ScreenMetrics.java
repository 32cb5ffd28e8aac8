package tiles;

import android.content.Context;

/** Tile sizes that suit the screen. */
public final class ScreenMetrics {
    private ScreenMetrics() {
    }

    /** 512 pixels on screens wider than 2048 pixels (either side), 256 otherwise. */
    public static int getTileSize(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The longer side is used so rotating the screen keeps the tile size, e.g. 1440x2560 gives
        // 512 and 1080x1920 gives 256.
        return Math.max(metrics.widthPixels, metrics.heightPixels) > 2048 ? 512 : 256;
    }
}
