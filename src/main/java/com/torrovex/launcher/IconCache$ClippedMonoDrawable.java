/*
 * Wraps a drawable with no inset and tints it opaque black once when it is built. Each draw is
 * clipped to the largest circle centred in the bounds, and that circle is rebuilt on every bounds
 * change, so draw relies on onBoundsChange having run.
 */
package com.torrovex.launcher;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * An adaptive icon's layer clipped to the icon's circle, drawn in one colour.
 */
public class IconCache$ClippedMonoDrawable extends InsetDrawable {
    private final Path mCrop = new Path();

    public IconCache$ClippedMonoDrawable(Drawable base) {
        super(base, 0);
        if (base != null) {
            // mutate comes first so that the tint does not spread to other drawables that share
            // the base's state.
            base.mutate().setTint(0xFF000000);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mCrop.reset();
        mCrop.addCircle(bounds.exactCenterX(), bounds.exactCenterY(),
                Math.min(bounds.width(), bounds.height()) / 2f, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.clipPath(mCrop);
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
