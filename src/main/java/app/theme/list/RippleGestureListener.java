/*
 * Routes gestures on a RippleView: a long press starts a ripple at the touch point and fires the
 * view's ripple click with true. Single taps are consumed and do nothing here.
 */
package app.theme.list;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welrovan.sidebar.view.RippleView;

public final class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
  public final RippleView rippleView;
  
  public RippleGestureListener(RippleView rippleView) {
    this.rippleView = rippleView;
  }
  
  @Override
  public final void onLongPress(MotionEvent event) {
    super.onLongPress(event);
    RippleView view = rippleView;
    view.startRipple(event);
    view.performRippleClick(Boolean.valueOf(true));
  }
  
  @Override
  public final boolean onSingleTapConfirmed(MotionEvent event) {
    return true;
  }
  
  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    return true;
  }
}
