package com.midelor.launcherguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrovan.oreo.R;

/**
 * A hint laid over the system's home chooser: pick this launcher and choose "Always". A tap
 * anywhere closes it.
 */
public class GuideSetDefaultSelectorActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_set_default_selector_activity);
        TextView hint = findViewById(R.id.guide_hint);
        // The app's own name goes into the hint so the user knows which entry to pick.
        hint.setText(getString(R.string.guide_set_default_selector_hint, getString(R.string.app_name)));
        // The root takes the taps, so a tap anywhere closes the hint.
        findViewById(R.id.guide_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
