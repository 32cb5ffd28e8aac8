/*
 * Feeds each frame of a Float animator into a view chosen by mode: mode 0 sets the guide pointer's
 * scale, mode 1 moves the guide pointer, and any other mode sets a ClearAdCircle's progress. The
 * view must have the type its mode expects, or the cast fails on the first frame.
 */
package app.action;

import android.animation.ValueAnimator;
import android.view.View;

import com.midelor.launcherguide.GuideSetDefaultView;
import com.torrovex.ad.ClearAdCircle;

public final class ViewAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final View view;

    public ViewAnimUpdateListener(int i, View view2) {
        this.mode = i;
        this.view = view2;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                GuideSetDefaultView guideSetDefaultView = (GuideSetDefaultView) this.view;
                View view = guideSetDefaultView.pointerView;
                view.setScaleX(floatValue);
                guideSetDefaultView.pointerView.setScaleY(floatValue);
                return;
            // The value is added to the current translation on every frame, so the movement adds
            // up. At translation 10, frames of 5 and then 6 leave the pointer at 15 and then 21 on
            // both axes, which moves it diagonally.
            case 1:
                GuideSetDefaultView guideSetDefaultView2 = (GuideSetDefaultView) this.view;
                float translationX = guideSetDefaultView2.pointerView.getTranslationX();
                float translationY = guideSetDefaultView2.pointerView.getTranslationY();
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view2 = guideSetDefaultView2.pointerView;
                view2.setTranslationX(translationX + floatValue2);
                guideSetDefaultView2.pointerView.setTranslationY(translationY + floatValue2);
                return;
            default:
                float floatValue3 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ClearAdCircle clearAdCircle = (ClearAdCircle) this.view;
                clearAdCircle.progress = floatValue3;
                clearAdCircle.invalidate();
                clearAdCircle.getClass();
                // A value of exactly 0 cancels the circle's own animator after the last redraw.
                if (floatValue3 == 0.0f) {
                    clearAdCircle.animator.cancel();
                    return;
                }
                return;
        }
    }
}
