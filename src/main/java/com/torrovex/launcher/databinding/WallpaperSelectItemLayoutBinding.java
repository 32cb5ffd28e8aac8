/*
 * Holds four views of a wallpaper item layout as non-null final fields, set once through this
 * constructor. The field names match ThemeSelectItemLayoutBinding, but here themeCheckIv is an
 * ImageView rather than a CheckBox, so it carries no checked state. The 0 passed to super means
 * zero observable fields are tracked.
 */
package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class WallpaperSelectItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView themeCheckIv;

  @NonNull
  public final TextView themeCheckTv;

  @NonNull
  public final ShapeableImageView themeIv;

  @NonNull
  public final ConstraintLayout themeSelectBg;

  public WallpaperSelectItemLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView themeCheckIv, TextView themeCheckTv, ShapeableImageView themeIv,
      ConstraintLayout themeSelectBg) {
    super((Object) _bindingComponent, _root, 0);
    this.themeCheckIv = themeCheckIv;
    this.themeCheckTv = themeCheckTv;
    this.themeIv = themeIv;
    this.themeSelectBg = themeSelectBg;
  }
}
