package com.torrovex.launcher.graphics;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Measures how much empty (transparent) border an icon bitmap has.
 */
public final class IconNormalizer {
    /** Pixels at or below this alpha count as empty. */
    private static final int MIN_VISIBLE_ALPHA = 40;

    private IconNormalizer() {
    }

    /**
     * The narrowest transparent border of the icon in pixels: the smallest distance from any edge
     * of the bitmap to a visible pixel. A bitmap with nothing visible gives half its smaller side.
     */
    public static int computeIconPadding(Context context, Bitmap icon) {
        final int width = icon.getWidth();
        final int height = icon.getHeight();
        // A single row buffer is reused for every scan line, so no buffer for the whole bitmap is
        // allocated.
        int[] row = new int[width];
        int top = -1;
        int bottom = -1;
        int left = width;
        int right = -1;
        for (int y = 0; y < height; y++) {
            icon.getPixels(row, 0, width, 0, y, width, 1);
            int first = -1;
            int last = -1;
            for (int x = 0; x < width; x++) {
                // The unsigned shift keeps only the alpha byte of the ARGB pixel, so full alpha
                // gives 255 and never a negative value.
                if ((row[x] >>> 24) > MIN_VISIBLE_ALPHA) {
                    if (first < 0) {
                        first = x;
                    }
                    last = x;
                }
            }
            if (first >= 0) {
                if (top < 0) {
                    top = y;
                }
                bottom = y;
                left = Math.min(left, first);
                right = Math.max(right, last);
            }
        }
        if (top < 0) {
            // For example, a fully transparent 48x64 bitmap gives 24.
            return Math.min(width, height) / 2;
        }
        // For example, in a 100x100 bitmap with visible pixels in x 10..89 and y 5..94, the gaps
        // are 10, 5, 10 and 5, so the result is 5.
        return Math.min(Math.min(left, top), Math.min(width - 1 - right, height - 1 - bottom));
    }
}
