/*
 * Subclasses get the toolbar set up just by calling setContentView with a layout id; a layout
 * without that toolbar id keeps the default action bar.
 */
package com.torrovex.launcher.setting;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrovan.oreo.R;

/**
 * A settings screen with the layout's toolbar (R.id.toolbar) as its action bar and Up closing it.
 */
public class BaseCompatToolbarActivity extends AppCompatActivity {

    @Override
    public void setContentView(int layoutResID) {
        // The layout must be inflated first, or findViewById can't find the toolbar.
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow reports android.R.id.home; it finishes this screen, and every other item
        // goes to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
