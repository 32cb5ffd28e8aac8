/*
 * Logs a "later" analytics event on click, and firstTime picks which event name is logged.
 */
package app.purchase;

import android.view.View;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.util.Themes;

public final class DialogClickListener implements View.OnClickListener {

    public final Launcher launcher;
    public final boolean firstTime;

    public DialogClickListener(Launcher launcher, boolean firstTime) {
        this.firstTime = firstTime;
        this.launcher = launcher;
    }

    @Override
    public final void onClick(View view) {
        Launcher launcher = this.launcher;
        // The first showing and later showings are logged under separate event names, with the
        // same "later" value.
        if (this.firstTime) {
            Themes.onEvent(launcher, "new_rating_free_prime_first_time_p", "later");
        } else {
            Themes.onEvent(launcher, "new_rating_free_prime_other_time_p", "later");
        }
    }
}
