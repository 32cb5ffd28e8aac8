/*
 * Turns window insets into view padding: the top padding clears both the status bar and any
 * display cutout, the sides follow the navigation bar insets, and the bottom follows them only
 * when the constructor flag asks for it.
 */
package app.launcher.helpers;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final boolean applyBottomInset;

    public InsetsPaddingListener(boolean applyBottomInset) {
        this.applyBottomInset = applyBottomInset;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets baseInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // determine top/bottom paddings
        int topPadding = Math.max(statusInsets.top, cutoutInsets.top);
        // For example, a 24 px status bar under a 32 px cutout gives 32 px of top padding; with
        // the flag false the bottom padding is 0 even above a navigation bar.
        int bottomPadding = applyBottomInset ? baseInsets.bottom : 0;
        // apply padding
        v.setPadding(baseInsets.left, topPadding, baseInsets.right, bottomPadding);
        // The insets are returned unconsumed, so child views are still given them.
        return insets;
    }
}
