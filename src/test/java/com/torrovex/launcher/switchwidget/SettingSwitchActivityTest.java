/*
 * Robolectric tests for the switch widget's settings screen: the saved switch order, the
 * screen-timeout tile's cycle and the title font. Each test first seeds shared preferences or
 * system settings, and only then calls open(), so those values are in place when the activity is
 * created. open() starts a launcher, waits for it to finish loading, calls the screen's static
 * starter, and builds the activity from the intent that starter recorded.
 */
package com.torrovex.launcher.switchwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingSwitchActivityTest {

    /** Starts the launcher and opens the switch screen for widget 7 as its static starter does. */
    private static SettingSwitchActivity open(int count) {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Draining the model's worker looper and then the main looper lets the launcher's load,
        // and whatever it posts back, finish before the switch screen starts.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SettingSwitchActivity.startActivity(launcher, 7, count);
        // The starter only records the intent here, so building the activity from that same intent
        // carries whatever the starter set for widget 7 and the given count.
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();
    }

    @Test
    public void switchesFollowTheWidgetsSavedOrderAndSystemSettingsOpens() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the order is stored under key "7", the widget id that
        // open() passes, before the screen is built.
        app.getSharedPreferences("switch_order", 0).edit().putString("7", "Sound,GPS,Wifi").commit();
        SettingSwitchActivity activity = open(3);
        RecyclerView switches = activity.findViewById(R.id.switch_draggable);
        // Three names were saved and a count of 3 was passed, so the list holds one row per saved
        // switch.
        assertEquals(3, switches.getAdapter().getItemCount());
        activity.findViewById(R.id.switch_system_settings).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void screenTimeoutTapsFromTenMinutesToNoTimeoutAndThenToTenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_order", 0).edit().putString("7", "ScreenTimeout").commit();
        // Marking WRITE_SETTINGS as allowed for this app's uid lets the tile's write to the system
        // timeout go through.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // 600000 ms is ten minutes, the value the first tap moves on from.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 600000);
        SettingSwitchActivity activity = open(1);
        RecyclerView switches = activity.findViewById(R.id.switch_draggable);
        // Measuring and laying out the list by hand makes the RecyclerView create its rows;
        // without this, getChildAt(0) would be null.
        switches.measure(1080, 1920);
        switches.layout(0, 0, 1080, 1920);
        View tile = switches.getChildAt(0).findViewById(R.id.switchview);

        tile.performClick();
        // the system takes 0 for its shortest timeout, so no timeout is the largest value
        assertEquals(Integer.MAX_VALUE,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // A second tap wraps round from no timeout to 10000 ms, ten seconds.
        tile.performClick();
        assertEquals(10000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void aChosenSystemFontShowsOnTheTitle() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_theme_select_font", "SERIF;BOLD;system;null;null;").commit();
        SettingSwitchActivity activity = open(1);
        TextView title = activity.findViewById(R.id.settings_title);
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
    }
}
