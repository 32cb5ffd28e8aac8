package com.torrovex.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Holds an animation on its first frame until the target view has drawn once, so the first
 * frame is not skipped when the view is still being laid out.
 */
public class FirstFrameAnimatorHelper extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private final View mTarget;
    private boolean mHandlingOnAnimationUpdate;
    /**
     * -1 means no frame has been seen since the start.
     */
    private long mStartTime = -1;
    private boolean mAdjustedSecondFrameTime;

    public FirstFrameAnimatorHelper(ValueAnimator animation, View target) {
        mTarget = target;
        animation.addUpdateListener(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        mStartTime = -1;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        if (mStartTime == -1) {
            mStartTime = animation.getCurrentPlayTime();
        }
        // setCurrentPlayTime calls the update listeners again at once; the flag stops that call
        // from rewinding in a loop.
        if (mHandlingOnAnimationUpdate || !mTarget.isAttachedToWindow() || mAdjustedSecondFrameTime) {
            return;
        }
        // while the view has not been laid out, stay on the first frame and try again next frame
        if (!mTarget.isLaidOut() && animation.getCurrentPlayTime() < animation.getDuration()) {
            mHandlingOnAnimationUpdate = true;
            animation.setCurrentPlayTime(0);
            mHandlingOnAnimationUpdate = false;
            // Asks for a draw on the next loop, so the view gets laid out and the check runs
            // again.
            mTarget.post(mTarget::invalidate);
        } else {
            // Once the view is laid out it is never held again; only the start time is reset on
            // start.
            mAdjustedSecondFrameTime = true;
        }
    }
}
