package com.torrovex.launcher;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

// Shared update listener; action 0 animates the hotseat background color
final class Hotseat$3 implements android.animation.ValueAnimator.AnimatorUpdateListener {
  public final int action;

  final ViewGroup owner;

  public Hotseat$3(ViewGroup paramViewGroup, int paramInt) {
    this.action = paramInt;
    this.owner = paramViewGroup;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator) {
    switch (this.action) {
      case 0:
        // Values come from an int animator with ArgbEvaluator, so each one is an ARGB Integer. It
        // is set as the hotseat's background color, as the non-animated path of updateColor does.
        ((Hotseat)this.owner).setBackgroundColor(((Integer)paramValueAnimator.getAnimatedValue()).intValue());
        return;
      default:
        // Every other action expects a float animator and a Workspace owner. An int animator here
        // would throw ClassCastException.
        float floatValue = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
        Workspace.setTransitionProgress((Workspace)this.owner, floatValue);
        return;
    }
  }
}
