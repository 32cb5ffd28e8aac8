/*
 * Turns window insets into padding. The optional top view is padded by the larger of the
 * status-bar and cutout top insets. The view receiving the insets is padded by the navigation-bar
 * insets on its left, right and bottom, with zero top padding.
 */
package dorvenia;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class StatusBarInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets statusInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets cutoutInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets navInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        View topView = this.view;
        if (topView != null) {
            // A status inset of 24 with a cutout inset of 0 gives top padding 24; both calls
            // overwrite earlier padding.
            topView.setPadding(0, Math.max(statusInsets.top, cutoutInsets.top), 0, 0);
        }
        view.setPadding(navInsets.left, 0, navInsets.right, navInsets.bottom);
        // The same insets object is returned, so child views still see them.
        return windowInsetsCompat;
    }

    public StatusBarInsetsListener(View view) {
        this.view = view;
    }
}
