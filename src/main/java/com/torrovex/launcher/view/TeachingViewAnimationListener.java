/*
 * Reacts to the end of the long-click scale animation: hides that stage's images, shows the
 * launcher's options popup or overview mode, and after two seconds posts WorkspaceReturnRunnable
 * to return to the workspace and start the slide-up stage.
 */
package com.torrovex.launcher.view;

import android.view.View;
import android.view.animation.Animation;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.Utilities;

final class TeachingViewAnimationListener implements Animation.AnimationListener {
    final TeachingView view;

    public TeachingViewAnimationListener(TeachingView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        final TeachingView view = this.view;
        TeachingView.getLauncher(view);
        // Does nothing if the tutorial was cancelled while the animation ran.
        if (Launcher.isShowTeachingView) {

            if (TeachingView.getTeachingHand(view) != null) {
                TeachingView.getTeachingHand(view).setVisibility(View.GONE);
            }

            if (TeachingView.getTeachingLongclick(view) != null) {
                TeachingView.getTeachingLongclick(view).setVisibility(View.GONE);
            }

            if (TeachingView.getTeachingLongclickBg(view) != null) {
                TeachingView.getTeachingLongclickBg(view).setVisibility(View.GONE);
            }

            if (TeachingView.getLauncher(view).mWorkspace != null) {
                // On the P-launcher build the popup opens at the centre of the drag layer; a 1080
                // by 1920 drag layer gives the point (540, 960).
                if (Utilities.IS_P_LAUNCHER) {
                    View dragLayer = TeachingView.getLauncher(view).getDragLayer();
                    if (dragLayer != null) {
                        OptionsPopupView.showDefaultOptions(TeachingView.getLauncher(view),
                                dragLayer.getWidth() / 2f, dragLayer.getHeight() / 2f);
                    }
                } else {
                    TeachingView.getLauncher(view).showOverviewMode(false);
                }
                TeachingViewAnimationListener listener = this;
                // Nothing is posted when mWorkspace is null, so the chain stops here and the
                // tutorial stays on screen.
                view.postDelayed(new WorkspaceReturnRunnable(listener), 2000);

            }


        }

    }


    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
