/*
 * Converts density-independent pixels to whole pixels for the given display metrics.
 */
package helpers;

import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen unit conversions.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * Rounds to the nearest pixel: 1dp at density 1.5 is 1.5, which rounds to 2.
     */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }
}
