/*
 * Holds the four views of a theme item layout as non-null final fields, set once through this
 * constructor: a CheckBox, a TextView, a ShapeableImageView and a ConstraintLayout. Zero is passed
 * to ViewDataBinding as the count of observable local fields, so nothing here reacts to data
 * changes.
 */
package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ThemeSelectItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox themeCheckIv;

  @NonNull
  public final TextView themeCheckTv;

  @NonNull
  public final ShapeableImageView themeIv;

  @NonNull
  public final ConstraintLayout themeSelectBg;

  public ThemeSelectItemLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      CheckBox themeCheckIv, TextView themeCheckTv, ShapeableImageView themeIv,
      ConstraintLayout themeSelectBg) {
    super((Object) _bindingComponent, _root, 0);
    this.themeCheckIv = themeCheckIv;
    this.themeCheckTv = themeCheckTv;
    this.themeIv = themeIv;
    this.themeSelectBg = themeSelectBg;
  }
}
