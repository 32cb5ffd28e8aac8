/*
 * On click, opens the rating flow through AboutPreFragment.rate and records the click time. It
 * also logs a "go_rating" event whose name depends on whether this is the first showing.
 */
package app.purchase;

import android.view.View;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.setting.fragment.AboutPreFragment;
import com.torrovex.launcher.util.Themes;

import theme.util.WallpaperUtils;

public final class PositiveClickListener implements View.OnClickListener {
    public final boolean firstTime;
    public final Launcher launcher;

    public PositiveClickListener(Launcher launcher, boolean firstTime) {
        this.launcher = launcher;
        this.firstTime = firstTime;
    }

    @Override
    public final void onClick(View view) {
        Launcher launcher = this.launcher;
        AboutPreFragment.rate(launcher);
        // Stored in a static field in milliseconds since the epoch, so the value outlives this
        // listener and is overwritten on each click.
        WallpaperUtils.rateStartTime = System.currentTimeMillis();
        if (this.firstTime) {
            Themes.onEvent(launcher, "new_rating_free_prime_first_time_p", "go_rating");
        } else {
            Themes.onEvent(launcher, "new_rating_free_prime_other_time_p", "go_rating");
        }
    }
}
