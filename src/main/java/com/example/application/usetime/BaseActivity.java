/*
 * Common base for these screens. It turns on edge-to-edge drawing in onCreate. In onPostCreate,
 * after the subclass layout is set, it sets up the custom action bar when one exists, looks up the
 * toolbar container and installs a window-insets listener on the decor view.
 */
package com.example.application.usetime;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.welrovan.oreo.R;
import com.weather.widget.NavClickListener;

import usetime.StatusBarInsetsListener;

public class BaseActivity extends AppCompatActivity {
  public ActionBar actionBar;
  public View toolbarContainer;
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Subclasses call super.onCreate before setContentView, so this runs before their layouts are
    // inflated.
    EdgeToEdge.enable(this);
  }

  @Override
  public final void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    actionBar  = getActionBar();
    // Without an action bar the title and return icon are not set up.
    if(actionBar != null) {
      actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
      actionBar.setCustomView(R.layout.actionbar_custom);
      TextView textView = actionBar.getCustomView().findViewById(R.id.action_bar_title);
      ImageView img = actionBar.getCustomView().findViewById(R.id.ic_return);
      textView.setText(R.string.app_stats_title);
      img.setOnClickListener(new NavClickListener(this, 7));
    }
    // The value is null if the layout has no view with this id.
    toolbarContainer = findViewById(R.id.toolbar_container);
    setupWindowInsets(getWindow().getDecorView());
  }
  public void setupWindowInsets(@Nullable View rootView) {
    if (rootView != null) {
      ViewCompat.setOnApplyWindowInsetsListener(rootView, new StatusBarInsetsListener(this));
    }
  }
}
