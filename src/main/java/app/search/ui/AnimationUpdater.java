/*
 * Applies each ValueAnimator frame to one view, with kind choosing the effect. Kind 0 sets the
 * view's height to the animated Integer and fades it in proportion. Any other kind writes the
 * animated Float into slot index of a DownloadProgressButton's animatedValues array and asks it to
 * redraw.
 */
package app.search.ui;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.theme.store.livewallpaper.gardelia.DownloadProgressButton;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final int kind;
    public final View view;

    public AnimationUpdater(View view, int i, int i2) {
        this.kind = i2;
        this.view = view;
        this.index = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                View view = this.view;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = intValue;
                // Alpha is height divided by index, so with index 200 a height of 50 gives alpha
                // 0.25.
                view.setAlpha((float) intValue / this.index);
                view.requestLayout();
                return;
            default:
                DownloadProgressButton downloadProgressButton = (DownloadProgressButton) this.view;
                float[] fArr = downloadProgressButton.animatedValues;
                fArr[this.index] = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                downloadProgressButton.postInvalidate();
                return;
        }
    }
}
