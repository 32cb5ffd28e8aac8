/*
 * Applies each frame of a Float animator to a view chosen by mode. Mode 0 moves the guide pointer
 * sideways, and any other mode eases a DownloadProgressButton's shown progress toward its target.
 */
package app.action;

import android.animation.ValueAnimator;
import android.view.View;

import com.welrovan.theme.store.livewallpaper.gardelia.DownloadProgressButton;
import com.midelor.launcherguide.GuideSetDefaultView;

public final class ProgressAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;

    public ProgressAnimUpdateListener(int i, View view2) {
        this.mode = i;
        this.view = view2;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            // The value is an absolute offset and replaces the previous translation.
            case 0:
                ((GuideSetDefaultView) this.view).pointerView.setTranslationX(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            // Each frame closes a fraction of the remaining gap, measured from the progress
            // already updated. Progress 20, target 60 and value 0.5 give 40. An animated value of
            // 1 lands exactly on the target.
            default:
                // Move the shown progress toward the target progress
                ((DownloadProgressButton) this.view).progress = ((((DownloadProgressButton) this.view).targetProgress - ((DownloadProgressButton) this.view).progress) * ((Float) valueAnimator.getAnimatedValue()).floatValue()) + ((DownloadProgressButton) this.view).progress;
                ((DownloadProgressButton) this.view).invalidate();
                return;
        }
    }
}
