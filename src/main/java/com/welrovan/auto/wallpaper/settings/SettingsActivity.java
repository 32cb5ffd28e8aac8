package com.welrovan.auto.wallpaper.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.auto.wallpaper.sources.ChooseSourceFragment;

/**
 * The auto-change wallpaper's settings (res/xml/auto_wallpaper.xml names it): its sources,
 * chosen in ChooseSourceFragment. Tapping the source already in use closes it.
 */
public class SettingsActivity extends AppCompatActivity implements ChooseSourceFragment.Callbacks {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ChooseSourceFragment()).commit();
        }
    }

    @Override
    public void onSourceRequest() {
        // ChooseSourceFragment calls this when the source already in use is tapped.
        finish();
    }
}
