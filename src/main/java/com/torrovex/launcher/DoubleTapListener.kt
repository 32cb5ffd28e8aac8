/*
 * Gesture listener that, on a double tap over the workspace, starts launcher gesture action 7. It
 * does so only when the workspace allows double taps and the double-tap gesture flag is on.
 */
package com.torrovex.launcher

import android.view.GestureDetector
import android.view.MotionEvent
import app.dock.LauncherUtils

/**
 * Listens for double-tap gestures on workspace.
 */
class DoubleTapListener internal constructor(private val workspace: Workspace) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(ev: MotionEvent): Boolean {
        if (Workspace.canDoubleTap(workspace) && Workspace.mDoubleTapGestureOn) {
            LauncherUtils.startGestureAction(7, workspace.mLauncher)
        }
        // The superclass result is returned whether or not the action ran.
        return super.onDoubleTap(ev)
    }
}
