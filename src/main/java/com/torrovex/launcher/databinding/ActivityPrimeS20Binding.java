/*
 * Abstract data binding class for the activity_prime_s20 layout that exposes its RecyclerView;
 * ActivityPrimeS20BindingImpl fills it in from the mapped views.
 */
package com.torrovex.launcher.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for activity_prime_s20.xml.
 */
public abstract class ActivityPrimeS20Binding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  public ActivityPrimeS20Binding(DataBindingComponent _bindingComponent, View _root, androidx.recyclerview.widget.RecyclerView recyclerView) {
    // The 0 is the number of observable local fields; there are none.
    super((Object) _bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
  }
}
