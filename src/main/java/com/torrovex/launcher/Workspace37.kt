/*
 * One animator listener whose behaviour depends on mode, with owner cast to the type that mode
 * expects. Mode 1 restarts a reorder preview on each repeat, and mode 0 shows the workspace's
 * animated view at start. Pairing a mode with the wrong owner type throws ClassCastException.
 */
package com.torrovex.launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class WorkspaceAnimatorListener(val owner: Any, val mode: Int) : AnimatorListenerAdapter() {
    override fun onAnimationRepeat(animation: Animator) {
        when (mode) {
            1 -> {
                val view = owner as CellLayout.ReorderPreviewAnimation
                view.setInitialAnimationValues(true)
                view.repeating = true
            }
            else -> super.onAnimationRepeat(animation)
        }
    }

    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationStart(animation)
                Workspace.getAnimatedView(owner as Workspace).visibility = View.VISIBLE
            }
            else -> super.onAnimationStart(animation)
        }
    }
}
