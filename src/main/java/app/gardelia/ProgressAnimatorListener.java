/*
 * Drives one slot of a DownloadProgressButton's `animatedValues` array from a float ValueAnimator,
 * with `index` choosing the slot, then requests a redraw.
 */
package app.gardelia;

import android.animation.ValueAnimator;

import com.welrovan.theme.store.livewallpaper.gardelia.DownloadProgressButton;

public final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final DownloadProgressButton button;
    public final int index;

    public ProgressAnimatorListener(DownloadProgressButton button, int index) {
        this.button = button;
        this.index = index;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        button.animatedValues[index] = (float) animation.getAnimatedValue();
        // postInvalidate can be called off the UI thread and only schedules the redraw.
        button.postInvalidate();
    }
}
