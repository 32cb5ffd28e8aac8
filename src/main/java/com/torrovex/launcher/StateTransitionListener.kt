/*
 * Drives a workspace state transition from one animator. Progress is reset to 0 at start and then
 * follows the animated fraction on each frame.
 */
package com.torrovex.launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class StateTransitionListener(private val workspace: Workspace) : AnimatorListenerAdapter(),
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationStart(animation: Animator) {
        // Extra preparation runs only when the workspace state is 3 at the moment the animation
        // starts.
        if (workspace.mState == 3) {
            Workspace.prepareStateTransition(workspace)
        }
        Workspace.setTransitionProgress(workspace, 0f)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        Workspace.setTransitionProgress(workspace, animation.animatedFraction)
    }

    override fun onAnimationEnd(animation: Animator) {
        workspace.onEndStateTransition()
    }
}
