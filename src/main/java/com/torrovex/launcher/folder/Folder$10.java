package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

final class Folder$10 extends AnimatorListenerAdapter {
    final Folder this$0;
    final boolean val$updateAnimationFlag;

    public Folder$10(Folder folder, boolean z) {
        this.this$0 = folder;
        this.val$updateAnimationFlag = z;
    }

    /**
     * Slides the folder name back to its resting x position over 633 ms once the opening animation
     * has ended.
     */
    @SuppressLint({"InlinedApi"})
    public final void onAnimationEnd(Animator animator) {
        ViewPropertyAnimator duration = this.this$0.mFolderName.animate().setDuration(633);
        duration.translationX(0.0f);
        int sdkInt = Build.VERSION.SDK_INT;
        int interpolatorRes = android.R.interpolator.fast_out_slow_in;
        // fast_out_slow_in exists only from API 21, so API 19 and lower fall back to
        // decelerate_quint.
        if (sdkInt <= 19) {
            interpolatorRes = android.R.interpolator.decelerate_quint;
        }
        duration.setInterpolator(AnimationUtils.loadInterpolator(this.this$0.mLauncher, interpolatorRes));
        if (this.this$0.mPageIndicator != null) {
            this.this$0.mPageIndicator.playEntryAnimation();
        }
        // Option flag 4 is set and written through the model writer only when the caller asked for
        // it.
        if (this.val$updateAnimationFlag) {
            this.this$0.mInfo.setOption(4, true, this.this$0.mLauncher.getModelWriter());
        }
    }
}
