/*
 * Loops the setup guide animation. At each start it resets the pointer to its untranslated,
 * unscaled state and restores the first desktop and foreground images. At each end it posts
 * ActionRunnable code 0 after one second, which restarts the animator while guideView still has
 * repeats left.
 */
package app.action;

import android.animation.Animator;
import android.view.View;

import com.welrovan.oreo.R;
import com.midelor.launcherguide.GuideSetDefaultView;

public final class GuideAnimatorListener implements Animator.AnimatorListener {
    public final GuideSetDefaultView guideView;

    public GuideAnimatorListener(GuideSetDefaultView guideSetDefaultView) {
        this.guideView = guideSetDefaultView;
    }

    public final void onAnimationCancel(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        GuideSetDefaultView guideSetDefaultView = this.guideView;
        // The 1000 ms delay puts a pause between passes. The repeat count is checked when the post
        // runs, not here.
        guideSetDefaultView.postDelayed(new ActionRunnable(this, 0), 1000);
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationStart(Animator animator) {
        GuideSetDefaultView guideSetDefaultView = this.guideView;
        // This reset undoes the translation and scale left over from the previous pass.
        View view = guideSetDefaultView.pointerView;
        view.setTranslationX(0.0f);
        guideSetDefaultView.pointerView.setTranslationY(0.0f);
        guideSetDefaultView.pointerView.setScaleY(1.0f);
        guideSetDefaultView.pointerView.setScaleX(1.0f);
        guideSetDefaultView.desktopView.setBackgroundResource(R.drawable.guide_set_default_desktop_scroll_off);
        guideSetDefaultView.foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground);
    }
}
