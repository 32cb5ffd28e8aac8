/*
 * Turns window insets into padding. paddedView, when given, gets top padding only, and the view
 * the listener is attached to gets the navigation bar's left, right and bottom insets. Each call
 * replaces all four padding values of both views, and the insets are returned unchanged.
 */
package com.welrovan.sidebar;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsPaddingListener implements OnApplyWindowInsetsListener {

    public final View paddedView;

    public WindowInsetsPaddingListener(View paddedView) {
        this.paddedView = paddedView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // Despite its name, systemBars holds only the status bar insets.
        Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets cutout = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets navigationBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

        if (paddedView != null) {
            // Pad the top by the status bar or the cutout, whichever is taller.
            paddedView.setPadding(0, Math.max(systemBars.top, cutout.top), 0, 0);
        }

        v.setPadding(navigationBars.left, 0, navigationBars.right, navigationBars.bottom);

        return windowInsets;
    }
}
