/*
 * Animation listener that, once the blur animation ends, clears the blur view's background and its
 * mBlurBackground reference and removes the view from the drag layer.
 */
package com.torrovex.launcher;

import android.animation.Animator;

import com.midelor.blur.util.LauncherRootBlurView;

final class Launcher$50 implements Animator.AnimatorListener {
	final Launcher outerLauncher;
	final LauncherRootBlurView view;

	public Launcher$50(Launcher launcher, LauncherRootBlurView launcherRootBlurView) {
		this.outerLauncher = launcher;
		this.view = launcherRootBlurView;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.view.setBackgroundDrawable(null);
		this.view.mBlurBackground = null;
		this.outerLauncher.mDragLayer.removeView(this.view);
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}
}
