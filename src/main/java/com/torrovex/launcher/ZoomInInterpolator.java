/*
 * Time interpolator that passes the input through an InverseZInterpolator and then through a
 * DecelerateInterpolator with factor 3, so the curve is the composition of the two.
 */
package com.torrovex.launcher;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;

final class ZoomInInterpolator implements TimeInterpolator {
    private final InverseZInterpolator inverseZInterpolator = new InverseZInterpolator();
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator(3.0f);

    public ZoomInInterpolator() {
    }

    @Override
    public final float getInterpolation(float input) {
        return this.decelerate.getInterpolation(this.inverseZInterpolator.getInterpolation(input));
    }
}
