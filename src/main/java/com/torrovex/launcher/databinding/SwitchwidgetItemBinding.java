/*
 * Keeps the layout's SwitchViewImageView and title TextView as final, non-null fields, each set
 * once through this constructor. The 0 passed to super means no observable fields are tracked.
 */
package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torrovex.launcher.switchwidget.SwitchViewImageView;

public abstract class SwitchwidgetItemBinding extends ViewDataBinding {
  @NonNull
  public final SwitchViewImageView switchview;

  @NonNull
  public final TextView title;

  public SwitchwidgetItemBinding(DataBindingComponent _bindingComponent, View _root,
      SwitchViewImageView switchview, TextView title) {
    super((Object) _bindingComponent, _root, 0);
    this.switchview = switchview;
    this.title = title;
  }
}
