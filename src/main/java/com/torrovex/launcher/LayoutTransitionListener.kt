/*
 * Transition listener that waits for the workspace layout transition to finish. It then detaches
 * itself and calls getScrollForPage(0).
 */
package com.torrovex.launcher

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup

/**
 * Listens for layout transition end events.
 */
class LayoutTransitionListener internal constructor(private val workspace: Workspace) : LayoutTransition.TransitionListener {

    override fun startTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
        if (Workspace.mSwipeGestureOn) {

        }
    }

    override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
        // Cleanup waits until the transition as a whole is no longer running, not merely until one
        // child's animation ends.
        if (!transition.isRunning) {
            if (Workspace.mSwipeGestureOn) {

            }
            // Removing itself here means the cleanup runs at most once per registration.
            transition.removeTransitionListener(this)
            workspace.getScrollForPage(0)
        }
    }
}
