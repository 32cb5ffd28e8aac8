/*
 * Checks the prompt shown when another home app is the preferred one at launch. The launcher shows
 * SetDefaultLauncherDialog and counts the showing in the default shared preferences. When "not
 * show" is checked and the set-default button is clicked, it stores a never flag and starts an
 * activity. The test makes the other app the preferred home activity before the Launcher is built,
 * so the launch already sees it.
 */
package com.torrovex.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultLauncherDialogTest {

    @Test
    public void aStartWhileAnotherHomeIsDefaultShowsTheDialogCountsItOpensTheSettingsAndRemembersNever() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Both first-run flags are written as false with commit, which writes them synchronously,
        // before the Launcher reads preferences.
        prefs.edit().putBoolean("pref_first_run_welcome", false).putBoolean("pref_first_run_guide", false).commit();
        // MAIN with the HOME and DEFAULT categories is the home intent filter. Registering the
        // other app as the preferred activity for it makes that app the default home.
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName other = LauncherModelTest.installApp(app, "com.example.home", "Other Home", home);
        app.getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY, null, other);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // The latest dialog is cast to SetDefaultLauncherDialog, so the test fails with a
        // ClassCastException if another dialog was shown last.
        SetDefaultLauncherDialog dialog = (SetDefaultLauncherDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After one start the stored count is 1; 0 is the default read when the key is absent.
        assertEquals(1, prefs.getInt("show_default_launcher_count", 0));
        assertFalse(((TextView) dialog.findViewById(R.id.set_default)).getText().toString().isEmpty());

        ((CheckBox) dialog.findViewById(R.id.not_show)).setChecked(true);
        // The box is checked before the click, so the click sees it and stores
        // show_set_default_never as true.
        dialog.findViewById(R.id.set_default).performClick();

        assertTrue(prefs.getBoolean("show_set_default_never", false));
        // Any started activity passes here; the test does not check which intent the button sends.
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
    }
}
