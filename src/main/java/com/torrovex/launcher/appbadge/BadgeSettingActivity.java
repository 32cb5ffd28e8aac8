/*
 * Shows the badge colour as a swatch and lets the user change it through a colour picker. The
 * colour lives in the pref_badge_color preference and is read fresh each time, so the swatch and
 * the picker's start value both come from what is saved; picking a colour stores it first and then
 * redraws the swatch.
 */
package com.torrovex.launcher.appbadge;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrovan.oreo.R;
import com.torrovex.launcher.setting.LauncherPrefs;

import app.colorpicker.ColorPickerDialog;
import app.colorpicker.ColorSelectionListener;
import app.colorpicker.ColorSwatchDrawable;

/**
 * Badge settings: the badge colour (pref_badge_color, red by default), drawn at the icon's
 * top-left corner.
 */
public class BadgeSettingActivity extends AppCompatActivity implements ColorSelectionListener {
    public static final int POSITION_TOP_LEFT = 0;
    /**
     * Opaque red in ARGB, used whenever pref_badge_color has not been written.
     */
    private static final int DEFAULT_BADGE_COLOR = 0xFFFF0000;
    private ImageView mColorIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge_setting_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        mColorIcon = findViewById(R.id.badge_color_icon);
        // mColorIcon must be found before this call, which draws into it.
        updateSwatch();
        findViewById(R.id.badge_color_item).setOnClickListener(v -> ColorPickerDialog.show(this,
                LauncherPrefs.getIntCustomDefault(this, DEFAULT_BADGE_COLOR, "pref_badge_color"), false, this));
    }

    private void updateSwatch() {
        mColorIcon.setImageDrawable(new ColorSwatchDrawable(getResources(),
                LauncherPrefs.getIntCustomDefault(this, DEFAULT_BADGE_COLOR, "pref_badge_color")));
    }

    @Override
    public void onColorSelected(int color) {
        // Saving before updateSwatch matters: the swatch reads the preference, not the passed
        // colour.
        LauncherPrefs.putInt(this, color, "pref_badge_color");
        updateSwatch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
