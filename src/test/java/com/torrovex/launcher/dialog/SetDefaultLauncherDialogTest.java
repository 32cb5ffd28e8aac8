package com.torrovex.launcher.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetDefaultLauncherDialogTest {

    @Test
    public void setDefaultCountsTheShowingOpensTheSettingsAndRemembersNever() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(launcher);

        SetDefaultLauncherDialog.showDialog(launcher);
        SetDefaultLauncherDialog dialog = (SetDefaultLauncherDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, prefs.getInt("show_default_launcher_count", 0));

        ((CheckBox) dialog.findViewById(R.id.not_show)).setChecked(true);
        dialog.findViewById(R.id.set_default).performClick();

        assertTrue(prefs.getBoolean("show_set_default_never", false));
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
    }
}
