/*
 * Applies each frame's animated value as the guide pointer's scale on both axes. The animator must
 * produce Float values and the target must be a GuideSetDefaultView, or the cast fails on the
 * first frame. A mode other than 0 or 1 ignores every frame.
 */
package app.action;

import android.animation.ValueAnimator;
import android.view.View;

import com.midelor.launcherguide.GuideSetDefaultView;

/**
 * Modes 0 and 1 scale the guide pointer the same way on both axes.
 */
public final class ObjectAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;

    public ObjectAnimUpdateListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                // A value of 1.0 draws the pointer at its natural size, and 0.5 draws it at half
                // its width and half its height.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                GuideSetDefaultView guideSetDefaultView = (GuideSetDefaultView) this.target;
                View view = guideSetDefaultView.pointerView;
                view.setScaleX(floatValue);
                guideSetDefaultView.pointerView.setScaleY(floatValue);
                return;
            case 1:
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                GuideSetDefaultView guideSetDefaultView2 = (GuideSetDefaultView) this.target;
                View view2 = guideSetDefaultView2.pointerView;
                view2.setScaleX(floatValue2);
                guideSetDefaultView2.pointerView.setScaleY(floatValue2);
                return;
        }
    }
}
