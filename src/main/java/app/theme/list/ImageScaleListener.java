/*
 * Applies pinch zoom to a TransformSetImageView by post-scaling its image matrix around the
 * gesture's focal point on each scale event, with no bound on the resulting zoom.
 */
package app.theme.list;

import android.view.ScaleGestureDetector;

import com.welrovan.theme.store.TransformSetImageView;

public final class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  public final TransformSetImageView view;
  
  public ImageScaleListener(TransformSetImageView view) {
    this.view = view;
  }
  
  @Override
  public final boolean onScale(ScaleGestureDetector detector) {
    detector.getScaleFactor();
    TransformSetImageView transformSetImageView = view;
    // Each factor is relative to the previous scale event, so the steps multiply up across the
    // gesture.
    transformSetImageView.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
    transformSetImageView.setImageMatrix(transformSetImageView.matrix);
    transformSetImageView.invalidate();
    return true;
  }
  
  @Override
  public final void onScaleEnd(ScaleGestureDetector detector) {}
}
