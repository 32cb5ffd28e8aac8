/*
 * Turns a two-finger vertical shove into a workspace gesture by comparing the fingers' average Y
 * at begin and end.
 */
package com.torrovex.launcher

import app.dock.LauncherUtils
import com.torrovex.launcher.gesture.ShoveGestureDetector

class ShoveListener(private val workspace: Workspace) : LauncherUtils() {
    private var mPrePixels = 0f

    override fun onShoveBegin(shoveDetector: ShoveGestureDetector) {
        workspace.mTouchState = 6
        mPrePixels = shoveDetector.getPrevAverageY()
    }

    override fun onShoveEnd(shoveDetector: ShoveGestureDetector) {
        workspace.mTouchState = 0
        val delta = shoveDetector.getCurrAverageY() - mPrePixels
        // Y grows downward, so going from 300 to 550 gives a delta of 250 and sends 11; moves
        // within 200 pixels either way send nothing.
        if (delta > 200) {
            workspace.handleTwoFingersGesture(11)
        } else if (delta < -200) {
            workspace.handleTwoFingersGesture(10)
        }
    }
}
