/*
 * Animator listener for when a preceding animation ends. It slides the owner folder's name back to
 * translationX 0 over 633 ms and starts the page indicator's entry animation when an indicator
 * exists. When the constructor flag is set, it also records option 4 on the folder info through
 * the launcher's model writer.
 */
package com.torrovex.launcher.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewPropertyAnimator;
import android.view.animation.AnimationUtils;

final class Folder$10 extends AnimatorListenerAdapter {
    final Folder owner;
    final boolean val$updateAnimationFlag;

    public Folder$10(Folder folder, boolean z) {
        this.owner = folder;
        this.val$updateAnimationFlag = z;
    }

    @SuppressLint({"InlinedApi"})
    public final void onAnimationEnd(Animator animator) {
        ViewPropertyAnimator duration = this.owner.mFolderName.animate().setDuration(633);
        duration.translationX(0.0f);
        int sdkInt = Build.VERSION.SDK_INT;
        // fast_out_slow_in is a platform interpolator added in API 21, so on API 19 and below
        // decelerate_quint is loaded instead.
        int interpolatorRes = android.R.interpolator.fast_out_slow_in;
        if (sdkInt <= 19) {
            interpolatorRes = android.R.interpolator.decelerate_quint;
        }
        duration.setInterpolator(AnimationUtils.loadInterpolator(this.owner.mLauncher, interpolatorRes));
        if (this.owner.mPageIndicator != null) {
            this.owner.mPageIndicator.playEntryAnimation();
        }
        // This flag is fixed at construction; when it is false, the folder info is left untouched.
        if (this.val$updateAnimationFlag) {
            this.owner.mInfo.setOption(4, true, this.owner.mLauncher.getModelWriter());
        }
    }
}
