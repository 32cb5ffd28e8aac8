package com.welrovan.auto.wallpaper;

import android.view.View;

/** Ends a source settings button's show/hide animation: a hidden button becomes INVISIBLE. */
public class SettingsAnimationEndAction implements Runnable {
    public final View settingsButton;
    public final boolean visible;

    public SettingsAnimationEndAction(View settingsButton, boolean visible) {
        this.settingsButton = settingsButton;
        this.visible = visible;
    }

    @Override
    public void run() {
        // A button being shown is left as it is. INVISIBLE keeps the hidden button's place in the
        // layout.
        if (!visible) {
            settingsButton.setVisibility(View.INVISIBLE);
        }
    }
}
