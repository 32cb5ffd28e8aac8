/*
 * Pads a view by the navigation bar insets on the left, right and bottom, with the top at zero. It
 * returns the same insets object, so they are not consumed and child views still receive them.
 */
package app.theme.list;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class NavigationInsetsListener2 implements OnApplyWindowInsetsListener {
    public NavigationInsetsListener2() {
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(insets.left, 0, insets.right, insets.bottom);
        return windowInsetsCompat;
    }
}
