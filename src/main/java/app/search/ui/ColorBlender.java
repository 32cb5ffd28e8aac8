/*
 * Blends two entries of ColorPalette.palettes into a 26-value float array. The result holds the
 * first palette until progress passes start, then eases toward the second.
 */
package app.search.ui;

import com.example.search.SearchActivity;

import color.ColorPalette;

public final class ColorBlender {
    public final float start;
    public final Object target;

    public ColorBlender(float width, float margin) {
        this.target = new float[26];
        // start is the fraction of width that comes before the margin; for example, width 400 and
        // margin 100 give 0.75.
        this.start = (width - margin) / width;
    }

    public ColorBlender(SearchActivity activity, float cutRatio) {
        this.target = new float[26];
        this.start = cutRatio;
    }

    public void blend(float progress, int from, int to) {
        float t;
        if (progress > this.start) {
            // With start 0.75 and progress 0.875, t is 0.5 and the cosine ease also gives 0.5, an
            // even mix of the two palettes.
            t = (progress - this.start) / (1.0f - this.start);
        } else {
            t = 0;
        }
        // cosine easing between the two palettes once progress passes start
        float ret = (1.0f - ((float) Math.cos(t * 3.1415927f))) / 2.0f;
        float[] fromValues = ColorPalette.palettes[from].values;
        float[] toValues = ColorPalette.palettes[to].values;
        for (int i = 0; i < 26; i++) {
            float f = fromValues[i];
            ((float[]) target)[i] = (toValues[i] - f) * ret + f;
        }
    }
}
