/*
 * Abstract data binding class for the activity_prime_s20_item layout, a row with an icon and a
 * title. inflate goes through DataBindingUtil, which returns the binding registered for that
 * layout.
 */
package com.torrovex.launcher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.oreo.R;

/**
 * Binding for activity_prime_s20_item.xml.
 */
public abstract class ActivityPrimeS20ItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView featureIcon;

  @NonNull
  public final android.widget.TextView featureTitle;

  public ActivityPrimeS20ItemBinding(DataBindingComponent _bindingComponent, View _root, android.widget.ImageView featureIcon, android.widget.TextView featureTitle) {
    super((Object) _bindingComponent, _root, 0);
    this.featureIcon = featureIcon;
    this.featureTitle = featureTitle;
  }

  @NonNull
  public static ActivityPrimeS20ItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the row is added to root; otherwise root only supplies layout
    // params.
    return DataBindingUtil.inflate(inflater, R.layout.activity_prime_s20_item, root, attachToRoot);
  }
}
