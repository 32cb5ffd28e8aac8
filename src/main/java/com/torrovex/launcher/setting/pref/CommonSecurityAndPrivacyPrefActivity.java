/*
 * Shows the security and privacy screen in a toolbar layout and closes when Up is pressed. The
 * preference screen is added as a framework fragment because PreferenceFragment belongs to
 * android.app.
 */
package com.torrovex.launcher.setting.pref;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welrovan.oreo.R;
import com.torrovex.launcher.setting.fragment.CommonSecurityAndPrivacyPreFragment;

/**
 * Hosts the security and privacy settings (unlock pattern, hidden-apps lock, fingerprint).
 */
public class CommonSecurityAndPrivacyPrefActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar and its title are set only if the layout has a toolbar.
        setContentView(R.layout.appearence_settings_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            setTitle(R.string.pref_common_security_and_privacy_title);
        }
        // After the activity is recreated, the framework restores the fragment, and adding it
        // again would stack a second copy on top.
        if (getFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new CommonSecurityAndPrivacyPreFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this activity; it does not open a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
