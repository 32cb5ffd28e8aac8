package com.midelor.blur.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view laid over the whole launcher showing a blurred picture of it, behind a view that is
 * brought to the front (its target).
 */
public class LauncherRootBlurView extends View {
    public Drawable mBlurBackground;
    /**
     * Held weakly so this view does not keep its target alive.
     */
    public WeakReference<View> targetViewRef;

    public LauncherRootBlurView(Context context) {
        super(context);
    }

    /** Shows the blurred picture, or nothing. */
    public void setBlurBackground(Drawable blur) {
        // Kept in a field as well as set as the background; null clears both.
        mBlurBackground = blur;
        setBackground(blur);
    }
}
