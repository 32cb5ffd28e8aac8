package com.torrovex.launcher.util;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.graphics.Color;

import com.torrovex.launcher.setting.LauncherPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OsUtilTest {

    @Test
    public void primeGateStaysClosedWithNothingPurchased() {
        Application app = RuntimeEnvironment.getApplication();

        // fresh install: nothing stored
        assertFalse(OsUtil.isPrimeUser(app));

        // what the guide, the settings and the colour mode write
        LauncherPrefs.putBoolean(app, "pref_first_run_welcome", false);
        // Ordinary settings writes, and is_sub_user set to false, must not count as a purchase, so
        // isPrimeUser stays false after all of them.
        LauncherPrefs.putString(app, "ui_drawer_style", "vertical");
        LauncherPrefs.putInt(app, Color.BLACK, "pref_drawer_bg_color");
        LauncherPrefs.putBoolean(app, "pref_enable_color_mode", true);
        LauncherPrefs.putBoolean(app, "migrate_android_11", true);
        // what the billing listener writes when Play reports no subscription
        LauncherPrefs.putBoolean(app, "is_sub_user", false);

        assertFalse(OsUtil.isPrimeUser(app));
    }
}
