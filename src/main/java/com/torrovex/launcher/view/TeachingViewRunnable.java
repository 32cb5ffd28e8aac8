/*
 * Shared runnable whose mode picks the step: 0 runs the long-click stage, and any other value
 * schedules the hide step 400 ms later if the tutorial still shows.
 */
package com.torrovex.launcher.view;

import com.torrovex.launcher.Launcher;

final class TeachingViewRunnable implements Runnable {

    public final int mode;
    final TeachingView view;

    public TeachingViewRunnable(TeachingView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {

                final TeachingView view = this.view;
                // Any exception from the stage, such as from a missing child view, cancels the
                // whole tutorial instead of leaving it half drawn.
                try {
                    TeachingView.startLongclickAnimation(view);
                } catch (Exception e) {
                    view.cancelTeaching();
                }
            }

                break;

            default: {

                if (Launcher.isShowTeachingView) {
                    TeachingViewHideRunnable o = new TeachingViewHideRunnable(this);
                    this.view.postDelayed(o, 400L);
                }


            }
        }
    }
}
