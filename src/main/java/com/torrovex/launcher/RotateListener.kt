/*
 * Turns a two-finger rotation into a workspace gesture, marking the touch state while the rotation
 * lasts and resetting it at the end.
 */
package com.torrovex.launcher

import app.dock.LauncherUtils
import com.torrovex.launcher.gesture.RotateGestureDetector

class RotateListener(private val workspace: Workspace) : LauncherUtils() {
    private var mPreDegrees = 0f

    override fun onRotateBegin(rotateDetector: RotateGestureDetector) {
        workspace.mTouchState = 6
        mPreDegrees = rotateDetector.getPreDegrees()
    }

    override fun onRotateEnd(rotateDetector: RotateGestureDetector) {
        workspace.mTouchState = 0
        val delta = rotateDetector.getCurDegrees() - mPreDegrees
        // For example, a turn from 10 to 40 degrees gives a delta of 30 and sends 13; a turn
        // within 15 degrees either way sends nothing.
        if (delta > 15) {
            workspace.handleTwoFingersGesture(13)
        } else if (delta < -15) {
            workspace.handleTwoFingersGesture(12)
        }
    }
}
