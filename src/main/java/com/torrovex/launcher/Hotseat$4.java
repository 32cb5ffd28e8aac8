package com.torrovex.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

// Shared end listener; the action tells which kind of owner it was created for
final class Hotseat$4 extends AnimatorListenerAdapter {

  public final int action;

  final ViewGroup owner;

  public Hotseat$4(ViewGroup paramViewGroup, int paramInt) {
    this.action = paramInt;
    this.owner = paramViewGroup;
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator) {
    switch (this.action) {
      case 0:
        // Dropping the reference stops the next updateColor from cancelling an animator that has
        // already finished.
        Hotseat.clearBackgroundColorAnimator((Hotseat)this.owner);
        return;
      case 1:
        ((PagedView)this.owner).onPostReorderingAnimationCompleted();
        return;
      default:
        super.onAnimationEnd(paramAnimator);
        // GONE, so the animating view leaves the layout once the animation ends.
        Workspace.getAnimatedView((Workspace)this.owner).setVisibility(View.GONE);
        return;
    }
  }
}
