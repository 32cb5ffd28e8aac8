/*
 * Exposes four views of a dialog layout as non-null final fields assigned once in this
 * constructor: two TextViews, a FrameLayout and a CheckBox. The 0 passed as the last super
 * argument means no observable fields are watched, so these references are the whole state.
 */
package com.torrovex.launcher.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SetDefaultLauncherDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView latter;

  @NonNull
  public final FrameLayout logo;

  @NonNull
  public final CheckBox notShow;

  @NonNull
  public final TextView setDefault;

  public SetDefaultLauncherDialogBinding(DataBindingComponent _bindingComponent, View _root,
      TextView latter, FrameLayout logo, CheckBox notShow,
      TextView setDefault) {
    super((Object) _bindingComponent, _root, 0);
    this.latter = latter;
    this.logo = logo;
    this.notShow = notShow;
    this.setDefault = setDefault;
  }
}
