/*
 * Drives the dock background settings screen through its lifecycle and checks three edits. The
 * switch, shape and transparency values are expected in the default shared preferences once the
 * screen stops. A launcher built afterwards is then expected to give its hotseat the shape
 * drawable.
 */
package com.torrovex.launcher.setting.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.torrovex.launcher.Launcher;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DockBgSettingActivityTest {

    @Test
    public void editsAreWrittenOnStopAndTheDockDrawsThem() {
        ActivityController<DockBgSettingActivity> controller =
                Robolectric.buildActivity(DockBgSettingActivity.class).setup();
        DockBgSettingActivity activity = controller.get();
        ((androidx.appcompat.widget.SwitchCompat) activity.findViewById(R.id.dock_bg_enable)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.shape_rectangle)).setChecked(true);
        ((SeekBar) activity.findViewById(R.id.dock_alpha_seekBar)).setProgress(40);
        // The test relies on pausing and stopping to write the three edits. The reads below use
        // defaults of false and 0 while the expected values are true, 2 and 40, so an unwritten
        // value makes the assertion fail.
        controller.pause().stop();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBoolean("ui_dock_background_enable", false));
        // Checking the rectangle radio is expected to store shape code 2.
        assertEquals(2, prefs.getInt("ui_dock_background_shape", 0));
        assertEquals(40, prefs.getInt("ui_dock_background_alpha", 0));

        // The launcher is built only after the settings screen has stopped, so this checks state
        // carried between activities through preferences.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        assertTrue(launcher.getHotseat().getBackground() instanceof DockShapeDrawable);
    }
}
