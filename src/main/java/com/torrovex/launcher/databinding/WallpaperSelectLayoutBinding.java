/*
 * Exposes five views of a wallpaper selection layout as non-null final fields assigned once in
 * this constructor: two TextViews, a LinearLayout, a RecyclerView and an ImageView. Each field is
 * typed as the exact view it holds, so callers can use it without casting. The 0 given to
 * ViewDataBinding means no observable fields are tracked.
 */
package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class WallpaperSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView chooseStyle;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final RecyclerView selectRv;

  @NonNull
  public final ImageView styleToast;

  @NonNull
  public final TextView themeSelectGoto;

  public WallpaperSelectLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      TextView chooseStyle, LinearLayout loading, RecyclerView selectRv, ImageView styleToast,
      TextView themeSelectGoto) {
    // Zero observable local fields means no property change on bound data can make this binding
    // dirty.
    super((Object) _bindingComponent, _root, 0);
    this.chooseStyle = chooseStyle;
    this.loading = loading;
    this.selectRv = selectRv;
    this.styleToast = styleToast;
    this.themeSelectGoto = themeSelectGoto;
  }
}
