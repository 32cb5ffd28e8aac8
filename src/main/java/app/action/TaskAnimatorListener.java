/*
 * Reacts to the start and end of an animation for three kinds of target, chosen by mode. Mode 0
 * switches the guide to its second foreground image when the animation ends. Mode 1 shows a view
 * and renders it on a hardware layer while it animates, then drops to a software layer at the end.
 * Any other mode restarts a LoopingAnimation after each end unless it has been stopped.
 */
package app.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Paint;
import android.view.View;

import com.welrovan.oreo.R;
import com.midelor.launcherguide.GuideSetDefaultView;

import anim.LayerAnimHelper;
import effect.LoopingAnimation;

public final class TaskAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final Object target;

    public TaskAnimatorListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationEnd(animator);
                ((GuideSetDefaultView) this.target).foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground2);
                return;
            case 1:
                super.onAnimationEnd(animator);
                ((LayerAnimHelper) this.target).view.setLayerType(1, (Paint) null);
                return;
            default:
                LoopingAnimation loopingAnimation = (LoopingAnimation) this.target;
                // running is cleared first, so it reads false whenever the loop has been stopped.
                loopingAnimation.running = false;
                if (!loopingAnimation.stopped) {
                    loopingAnimation.restart();
                    return;
                }
                return;
        }
    }

    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 1:
                LayerAnimHelper layerAnimHelper = (LayerAnimHelper) this.target;
                layerAnimHelper.view.setVisibility(View.VISIBLE);
                // Layer type 2 is View.LAYER_TYPE_HARDWARE; the end handler sets 1, which is
                // LAYER_TYPE_SOFTWARE.
                layerAnimHelper.view.setLayerType(2, (Paint) null);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
