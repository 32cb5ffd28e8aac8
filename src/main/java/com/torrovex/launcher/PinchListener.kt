package com.torrovex.launcher

import android.view.ScaleGestureDetector

/**
 * Two fingers drawn together to under 0.8 of their first distance (pinch in, 5) or apart to over
 * 1.25 of it (pinch out, 6) run the pinch action chosen for it.
 */
class PinchListener(private val workspace: Workspace) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    private var mStartSpan = 0f

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        mStartSpan = detector.currentSpan
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Ratio of the final span to the first: 400px shrinking to 280px gives 0.7, a pinch in.
        // Between 0.8 and 1.25 nothing runs.
        val scale = detector.currentSpan / mStartSpan
        if (scale < 0.8f) {
            workspace.handleTwoFingersGesture(5)
        } else if (scale > 1.25f) {
            workspace.handleTwoFingersGesture(6)
        }
    }
}
