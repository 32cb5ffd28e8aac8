/*
 * Acts when an animation ends, chosen by mode. Mode 0 shows the guide's third foreground image,
 * mode 1 shows the scrolled desktop image, and any other mode clears the TransformSetImageView's
 * animator field.
 */
package app.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.welrovan.oreo.R;
import com.welrovan.theme.store.TransformSetImageView;
import com.midelor.launcherguide.GuideSetDefaultView;

public final class ViewAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final View view;

    public ViewAnimatorListener(int i, View view2) {
        this.mode = i;
        this.view = view2;
    }

    public final void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationEnd(animator);
                ((GuideSetDefaultView) this.view).foregroundView.setBackgroundResource(R.drawable.guide_set_default_desktop_foreground3);
                return;
            case 1:
                ((GuideSetDefaultView) this.view).desktopView.setBackgroundResource(R.drawable.guide_set_default_desktop_scroll_on);
                return;
            // Setting the field to null drops the view's reference to the finished animator.
            default:
                ((TransformSetImageView) this.view).animator = null;
                return;
        }
    }
}
