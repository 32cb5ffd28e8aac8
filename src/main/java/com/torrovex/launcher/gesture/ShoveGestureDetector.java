package com.torrovex.launcher.gesture;

import android.view.MotionEvent;

import app.dock.LauncherUtils;

/**
 * Follows a two-finger vertical shove. The average Y of the first two pointers is taken when the
 * second finger goes down ({@link #getPrevAverageY()}) and kept up to date while they move
 * ({@link #getCurrAverageY()}); the listener hears the start and the end of the gesture.
 */
public class ShoveGestureDetector {
    private final LauncherUtils mListener;
    private boolean mInProgress;
    private float mPrevAverageY;
    private float mCurrAverageY;

    public ShoveGestureDetector(LauncherUtils listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger down starts the gesture; a third one does not restart it.
                if (event.getPointerCount() == 2 && !mInProgress) {
                    mPrevAverageY = mCurrAverageY = averageY(event);
                    mInProgress = true;
                    mListener.onShoveBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The average uses only the pointers at indices 0 and 1.
                if (mInProgress && event.getPointerCount() >= 2) {
                    mCurrAverageY = averageY(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any pointer ends the gesture, even if two fingers are still down.
                if (mInProgress) {
                    mInProgress = false;
                    mListener.onShoveEnd(this);
                }
                break;
            default:
                break;
        }
        return mInProgress;
    }

    private static float averageY(MotionEvent event) {
        // This is the midpoint: Y values of 200 and 400 give 300. Y grows downward, so a downward
        // shove increases it.
        return (event.getY(0) + event.getY(1)) / 2f;
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getPrevAverageY() {
        return mPrevAverageY;
    }

    public float getCurrAverageY() {
        return mCurrAverageY;
    }
}
