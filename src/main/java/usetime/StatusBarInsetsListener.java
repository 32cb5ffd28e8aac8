/*
 * Applies system-bar insets as padding: left, right and bottom come from the navigation bars, and
 * the top comes from the larger of the status bar and the display cutout.
 */
package usetime;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.example.application.usetime.BaseActivity;

public final class StatusBarInsetsListener implements OnApplyWindowInsetsListener {
    public StatusBarInsetsListener(BaseActivity activity) {
        this.activity = activity;
    }

    public final BaseActivity activity;

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets cutout = insets.getInsets(WindowInsetsCompat.Type.displayCutout());
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

        int rightPadding = navigationBars.right;
        int bottomPadding = navigationBars.bottom;

        // Taking the larger value covers cutouts deeper than the status bar: with a 24 px status
        // bar and a 32 px cutout, the top is 32.
        int statusBarPadding = Math.max(statusBars.top, cutout.top);

        View compactHeader = this.activity.toolbarContainer;
        // When the activity has a toolbarContainer, that container takes the top padding and the
        // root's top becomes 0, so the inset is not applied twice.
        if (compactHeader != null) {
            compactHeader.setPadding(0, statusBarPadding, 0, 0);
            statusBarPadding = 0;
        }

        view.setPadding(navigationBars.left, statusBarPadding, rightPadding, bottomPadding);

        return insets;
    }
}
