package com.parallax.compat;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The guide's preview of the wallpaper being chosen; until one is chosen it shows the current
 * wallpaper, when the system lets the app read it.
 */
public class LiveWallpaperDisplayView extends FrameLayout {
    private final ImageView mImage;
    private boolean mNeedsColorAdjustment;

    public LiveWallpaperDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The wallpaper is read only while no picture is set; once one is, later calls keep it.
        if (visibility == VISIBLE && mImage.getDrawable() == null) {
            Drawable current = null;
            try {
                current = WallpaperManager.getInstance(getContext()).peekDrawable();
            } catch (RuntimeException e) {
                // Reading the wallpaper isn't allowed here: the preview stays empty.
            }
            // Null leaves the image empty, so the next call that makes the view visible tries
            // again.
            mImage.setImageDrawable(current);
        }
    }

    /** Turns the darkening of the preview (for light text over a bright wallpaper) on or off. */
    public void toggleNeedsColorAdjustment() {
        // Only flips the flag; updateAttributes applies it.
        mNeedsColorAdjustment = !mNeedsColorAdjustment;
    }

    /** Applies the current settings to the preview. */
    public void updateAttributes() {
        if (mNeedsColorAdjustment) {
            // Black at 0x66 alpha (102 of 255, about 40 percent) drawn over the image.
            mImage.setColorFilter(0x66000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            mImage.clearColorFilter();
        }
    }

    /** Draws the preview again. */
    public void requestRender() {
        mImage.invalidate();
    }
}
