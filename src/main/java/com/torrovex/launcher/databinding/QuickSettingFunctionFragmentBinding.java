/*
 * Holds direct references to the RecyclerView and ConstraintLayout of one layout as final fields,
 * each set once through this constructor. The 0 passed as the last super argument tells
 * ViewDataBinding that no observable local fields are tracked.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class QuickSettingFunctionFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView functionRv;

  @NonNull
  public final ConstraintLayout welcomeToLauncher;

  public QuickSettingFunctionFragmentBinding(DataBindingComponent _bindingComponent, View _root,
      RecyclerView functionRv, ConstraintLayout welcomeToLauncher) {
    super((Object) _bindingComponent, _root, 0);
    this.functionRv = functionRv;
    this.welcomeToLauncher = welcomeToLauncher;
  }
}
