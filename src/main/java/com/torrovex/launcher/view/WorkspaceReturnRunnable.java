/*
 * Runs two seconds after the long-click stage ends: brings the launcher back from the popup or
 * overview mode to the workspace, then starts the slide-up stage.
 */
package com.torrovex.launcher.view;

import com.torrovex.launcher.AbstractFloatingView;
import com.torrovex.launcher.Utilities;

public final class WorkspaceReturnRunnable implements Runnable {

    public final TeachingViewAnimationListener animationListener;

    public WorkspaceReturnRunnable(TeachingViewAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public final void run() {
        // On the P-launcher build the long-click stage opened a popup rather than overview mode,
        // so the open floating view found for this type, if any, is closed instead.
        if (Utilities.IS_P_LAUNCHER) {
            AbstractFloatingView overview = AbstractFloatingView.getOpenView(1023, TeachingView.getLauncher(this.animationListener.view));
            if (overview != null) {
                overview.close(true);
            }
        } else {
            TeachingView.getLauncher(this.animationListener.view).showWorkspace(null, true);
        }
        TeachingView.startSlideWayAnimation(this.animationListener.view);
    }
}
