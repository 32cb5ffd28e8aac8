/*
 * Turns gestures on a TransformSetImageView into changes to its image. A fast leftward fling
 * animates the view's progress toward 1, and a fast rightward fling animates it toward 0. A drag
 * moves the image matrix sideways within a bounded range. Each fling cancels the animator stored
 * on the view before storing and starting its own, so only one animation writes progress at a
 * time. Double taps are consumed and do nothing.
 */
package app.theme.list;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.welrovan.theme.store.TransformSetImageView;

import app.action.ViewAnimatorListener;

public final class ImageFlingListener extends GestureDetector.SimpleOnGestureListener {
  /**
   * A fling counts only when the finger travels more than 40 pixels horizontally and moves faster
   * than 2000 pixels per second.
   */
  public final int swipeMinDistance = 40;
  
  public final int swipeMinVelocity = 2000;
  
  public final TransformSetImageView view;
  
  public ImageFlingListener(TransformSetImageView view) {
    this.view = view;
  }
  
  @Override
  public final boolean onDoubleTap(MotionEvent event) {
    return true;
  }
  
  @Override
  public final boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
    if (down.getX() - up.getX() > this.swipeMinDistance && Math.abs(velocityX) > this.swipeMinVelocity) {
      TransformSetImageView transformSetImageView = view;
      // The share of the remaining range to cover grows with speed and caps at 1 from 4000 px/s;
      // e.g. 3000 px/s gives 0.75, so progress 0.2 animates to 0.2 + 0.8 * 0.75 = 0.8.
      float fraction = Math.min(1.0F, Math.abs(velocityX) / this.swipeMinVelocity / 2.0F);
      float start = transformSetImageView.progress;
      float end = start + (1.0F - start) * fraction;
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(transformSetImageView, TransformSetImageView.PROGRESS, new float[] { start, end });
      objectAnimator.setDuration(400L);
      objectAnimator.setInterpolator(new DecelerateInterpolator());
      Animator animator = transformSetImageView.animator;
      if (animator != null)
        animator.cancel(); 
      transformSetImageView.animator = (Animator)objectAnimator;
      objectAnimator.addListener((Animator.AnimatorListener)new ViewAnimatorListener(2, transformSetImageView));
      transformSetImageView.animator.start();
    } else if (up.getX() - down.getX() > this.swipeMinDistance && Math.abs(velocityX) > this.swipeMinVelocity) {
      TransformSetImageView transformSetImageView = view;
      float fraction = Math.min(1.0F, Math.abs(velocityX) / this.swipeMinVelocity / 2.0F);
      float start = transformSetImageView.progress;
      // A rightward fling shrinks progress toward 0 by the same share; e.g. progress 0.8 at 3000
      // px/s animates to 0.8 - 0.75 * 0.8 = 0.2.
      ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(transformSetImageView, TransformSetImageView.PROGRESS, new float[] { start, start - fraction * start });
      objectAnimator.setDuration(400L);
      objectAnimator.setInterpolator(new DecelerateInterpolator());
      Animator animator = transformSetImageView.animator;
      if (animator != null)
        animator.cancel(); 
      transformSetImageView.animator = (Animator)objectAnimator;
      objectAnimator.addListener((Animator.AnimatorListener)new ViewAnimatorListener(2, transformSetImageView));
      transformSetImageView.animator.start();
    } 
    // The base implementation returns false, so the fling is reported as not consumed even when an
    // animation started.
    return super.onFling(down, up, velocityX, velocityY);
  }
  
  @Override
  public final boolean onScroll(MotionEvent down, MotionEvent move, float distanceX, float distanceY) {
    float[] values = new float[9];
    TransformSetImageView transformSetImageView = view;
    transformSetImageView.matrix.getValues(values);
    StringBuilder stringBuilder = new StringBuilder("onScroll: tanslateX = ");
    stringBuilder.append(values[2]);
    Log.e("TransformSetImageView", stringBuilder.toString());
    stringBuilder = new StringBuilder("onScroll: tanslateY = ");
    stringBuilder.append(values[5]);
    Log.e("TransformSetImageView", stringBuilder.toString());
    // Horizontal scrolling is kept between the minimum translation and zero
    float translateX = values[2] + -distanceX;
    if (translateX <= 0.0F && translateX >= transformSetImageView.minTranslateX)
      transformSetImageView.matrix.postTranslate(-distanceX, 0.0F);
    transformSetImageView.setImageMatrix(transformSetImageView.matrix);
    transformSetImageView.invalidate();
    return true;
  }
}
