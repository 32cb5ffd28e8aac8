package com.torrovex.launcher.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Once the multi-select tip has faded in, keeps it for the delay, then fades it out and takes it
 * off the screen.
 */
final class PopupContainerWithArrow$10 extends AnimatorListenerAdapter {
    final int val$delay;
    final View val$tipView;

    PopupContainerWithArrow$10(int delay, View tipView) {
        val$delay = delay;
        val$tipView = tipView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Runs only after the fade-in ends. The tip stays fully shown for delay ms, then fades out
        // over 400 ms.
        val$tipView.animate().alpha(0.0f).setStartDelay(val$delay).setDuration(400L).withEndAction(() -> {
            // The parent check skips removal when the tip is already off the screen.
            if (val$tipView.getParent() instanceof ViewGroup) {
                ((ViewGroup) val$tipView.getParent()).removeView(val$tipView);
            }
        }).start();
    }
}
