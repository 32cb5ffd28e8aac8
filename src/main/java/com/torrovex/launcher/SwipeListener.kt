package com.torrovex.launcher

import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A one-finger fling up (3) or down (4) on the pages runs the swipe action chosen for it; a
 * sideways fling is left to the pages.
 */
class SwipeListener(private val workspace: Workspace) : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        // Any fling that is not clearly vertical returns false so the pages still get it. Vertical
        // speed must be more than twice the sideways speed: 900 against 400 passes, 800 against
        // 400 does not.
        if (Math.abs(velocityY) <= 2 * Math.abs(velocityX)) {
            return false
        }
        // A negative velocityY is an upward fling.
        workspace.handleTwoFingersGesture(if (velocityY < 0) 3 else 4)
        return true
    }
}
