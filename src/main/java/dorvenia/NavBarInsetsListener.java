/*
 * Applies window insets as padding. The optional top view gets top padding equal to the larger of
 * the status-bar and display-cutout top insets. The view receiving the insets gets navigation-bar
 * padding on its left, right and bottom, with none on top.
 */
package dorvenia;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class NavBarInsetsListener implements OnApplyWindowInsetsListener {
    public final View view;

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets statusInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets cutoutInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets navInsets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        View topView = this.view;
        if (topView != null) {
            // With a status inset of 24 and a cutout inset of 32, the top padding is 32; any
            // earlier padding on either view is replaced, not added to.
            topView.setPadding(0, Math.max(statusInsets.top, cutoutInsets.top), 0, 0);
        }
        view.setPadding(navInsets.left, 0, navInsets.right, navInsets.bottom);
        // Insets are returned unconsumed, so children still receive them.
        return windowInsetsCompat;
    }

    public NavBarInsetsListener(View view) {
        this.view = view;
    }
}
