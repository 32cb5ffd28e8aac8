package com.midelor.launcherguide;

import android.app.Activity;
import android.os.Bundle;

/**
 * A second home screen, enabled only while the default-home chooser is opened: with two homes
 * installed the system forgets its preferred one and asks again. It never shows anything.
 */
public class HomeReset extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes at once, so being started as home only closes again.
        finish();
    }
}
