/*
 * At the end of the animation, runs the workspace's pending empty-screen removal if one is set,
 * then the caller's callback; each is skipped when null.
 */
package com.torrovex.launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class EmptyScreenRemovalListener(private val workspace: Workspace, private val onComplete: Runnable?) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (workspace.mRemoveEmptyScreenRunnable != null) {
            workspace.mRemoveEmptyScreenRunnable!!.run()
        }
        if (onComplete != null) {
            onComplete.run()
        }
    }

}
