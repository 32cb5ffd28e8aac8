/*
 * Exposes a TransformSetImageView's progress as a Float property named progress. It reads the
 * field and writes through setProgress, so animators can drive it.
 */
package app.theme.list;

import android.util.Property;

import com.welrovan.theme.store.TransformSetImageView;

public final class ProgressProperty extends Property<TransformSetImageView, Float> {
  public ProgressProperty() {
    super(Float.class, "progress");
  }
  
  @Override
  public final Float get(TransformSetImageView view) {
    return Float.valueOf(view.progress);
  }
  
  @Override
  public final void set(TransformSetImageView view, Float value) {
    view.setProgress(value);
  }
}
