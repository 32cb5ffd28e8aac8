/*
 * Final step of the tutorial chain: if it is still showing, detaches the launcher's tutorial view
 * from mLauncherView and clears both the launcher's reference and the shared flag.
 */
package com.torrovex.launcher.view;

import android.view.ViewGroup;

import com.torrovex.launcher.Launcher;

final class TeachingViewHideRunnable implements Runnable {

    final TeachingViewRunnable runnable;

    public TeachingViewHideRunnable(TeachingViewRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        if (Launcher.isShowTeachingView) {
            final TeachingView view = this.runnable.view;
            Launcher launcher = TeachingView.getLauncher(view);
            TeachingView mTeachView = launcher.mTeachView;
            if (mTeachView != null) {
                // A failed removal is ignored so the reference and flag are still cleared.
                try {
                    ((ViewGroup) launcher.mLauncherView).removeView(mTeachView);
                } catch (Exception e) {
                }

                launcher.mTeachView = null;
            }
            Launcher.isShowTeachingView = false;
        }
    }
}
