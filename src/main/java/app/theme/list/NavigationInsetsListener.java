/*
 * Pads a view by the navigation bar insets on the left, right and bottom, leaving the top at zero,
 * and returns the insets unconsumed so child views still receive them.
 */
package app.theme.list;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class NavigationInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(navigationBars.left, 0, navigationBars.right, navigationBars.bottom);
        return insets;
    }
}
