package com.torrovex.launcher;

import android.animation.TimeInterpolator;

/**
 * The inverse of a zoom: the curve of an object moving away along the z axis, played backwards,
 * so it speeds up toward the end.
 */
class InverseZInterpolator implements TimeInterpolator {
    private static final float ZOOM_FACTOR = 0.35f;

    public InverseZInterpolator() {
    }

    /** Where an object zoomed by the factor appears at the given point of its way. */
    private static float zInterpolate(float input) {
        // Scaled by its value at 1, so input 0 maps to 0 and input 1 maps to 1.
        return (1.0f - ZOOM_FACTOR / (ZOOM_FACTOR + input)) / (1.0f - ZOOM_FACTOR / (ZOOM_FACTOR + 1.0f));
    }

    @Override
    public float getInterpolation(float input) {
        // Mirrors the zoom curve on both axes. The endpoints still map 0 to 0 and 1 to 1.
        return 1 - zInterpolate(1 - input);
    }
}
