/*
 * Sets a view's final state when a fade animation ends.
 */
package app.search.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityFadeListener extends AnimatorListenerAdapter {
    public final View view;
    public final boolean visible;

    public VisibilityFadeListener(View view, boolean z) {
        this.visible = z;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // A fade-out ends with the view GONE and alpha 0. A fade-in only sets alpha to 1 and
        // leaves visibility as the caller set it.
        if (!visible) {
            view.setVisibility(View.GONE);
            view.setAlpha(0.0f);
            return;
        }
        view.setAlpha(1.0f);
    }
}
