/*
 * Collects PropertyValuesHolder entries for View scale and translation and returns them as an
 * array, in the order they were added, for a property animation. Each call adds to the list, and
 * build does not clear it, so later calls keep adding to the same set.
 */
package com.torrovex.launcher.anim;

import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;

public final class PropertyListBuilder {
    private final ArrayList<PropertyValuesHolder> mProperties = new ArrayList<>();

    public final PropertyValuesHolder[] build() {
        return this.mProperties.toArray(new PropertyValuesHolder[this.mProperties.size()]);
    }

    public final void scale(float f) {
        // A uniform scale: one call adds two holders, X then Y, with the same target value.
        this.mProperties.add(PropertyValuesHolder.ofFloat(View.SCALE_X, f));
        this.mProperties.add(PropertyValuesHolder.ofFloat(View.SCALE_Y, f));
    }

    public final void translationX(float f) {
        this.mProperties.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_X, f));
    }

    public final void translationY(float f) {
        this.mProperties.add(PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, f));
    }
}
