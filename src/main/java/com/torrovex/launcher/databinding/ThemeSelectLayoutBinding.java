/*
 * Keeps the layout's RecyclerView and ImageView as final, non-null fields assigned once in this
 * constructor. The 0 passed to super means no observable fields are tracked.
 */
package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ThemeSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView selectRv;

  @NonNull
  public final ImageView styleToast;

  public ThemeSelectLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView selectRv, ImageView styleToast) {
    super((Object) _bindingComponent, _root, 0);
    this.selectRv = selectRv;
    this.styleToast = styleToast;
  }
}
