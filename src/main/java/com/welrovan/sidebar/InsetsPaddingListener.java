/*
 * Turns window insets into padding. The optional target view is pushed below whichever is taller,
 * the status bar or the display cutout. The view receiving the insets is padded clear of the
 * navigation bar on its left, right and bottom.
 */
package com.welrovan.sidebar;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

    public final View paddingTarget;

    public InsetsPaddingListener(View view) {
        this.paddingTarget = view;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets insets2 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets insets3 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        View target = this.paddingTarget;
        if (target != null) {
            // Taking the larger value covers cutouts taller than the status bar; for example, a
            // 24px status bar and a 32px cutout give 32px of top padding.
            target.setPadding(0, Math.max(insets.top, insets2.top), 0, 0);
        }
        view.setPadding(insets3.left, 0, insets3.right, insets3.bottom);
        // The insets are returned unchanged rather than consumed.
        return windowInsetsCompat;
    }
}
