package com.torrovex.launcher.gesture;

import android.view.MotionEvent;

import app.dock.LauncherUtils;

/**
 * Follows a two-finger rotation. The angle of the line through the first two pointers is taken
 * when the second finger goes down ({@link #getPreDegrees()}) and kept up to date while they move
 * ({@link #getCurDegrees()}); the listener hears the start and the end of the gesture.
 */
public class RotateGestureDetector {
    private final LauncherUtils mListener;
    private boolean mInProgress;
    private float mPreDegrees;
    private float mCurDegrees;

    public RotateGestureDetector(LauncherUtils listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger down starts the gesture; a third one does not restart it.
                // The angle always uses the pointers at indices 0 and 1.
                if (event.getPointerCount() == 2 && !mInProgress) {
                    mPreDegrees = mCurDegrees = angle(event);
                    mInProgress = true;
                    mListener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress && event.getPointerCount() >= 2) {
                    mCurDegrees = angle(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting any pointer ends the gesture, even if two fingers are still down.
                if (mInProgress) {
                    mInProgress = false;
                    mListener.onRotateEnd(this);
                }
                break;
            default:
                break;
        }
        // This returns true while the gesture runs, so the caller can consume the event.
        return mInProgress;
    }

    private static float angle(MotionEvent event) {
        double dx = event.getX(1) - event.getX(0);
        double dy = event.getY(1) - event.getY(0);
        // atan2 gives -180 to 180 degrees, measured from pointer 0 to pointer 1, with Y growing
        // downward. Crossing 180 jumps to -180, so cur minus pre can change by 360 at once.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }

    public boolean isInProgress() {
        return mInProgress;
    }

    public float getPreDegrees() {
        return mPreDegrees;
    }

    public float getCurDegrees() {
        return mCurDegrees;
    }
}
