/*
 * Checks the corner switch on the main screen with and without overlay permission. With it,
 * turning the switch on stores the preference, attaches the corner controller to a window and
 * marks the floating window as showing; turning it off stores false and detaches the controller.
 * Without it, the switch flips back off, nothing shows, and the dialog's positive button opens the
 * system overlay permission screen for this package.
 */
package rounded.corners.roundcorner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void withOverlaysAllowedTheSwitchAddsAndRemovesTheCorners() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.cornerSwitch.setChecked(true);
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the check.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_enable_corner", false));
        assertNotNull(activity.controller.getParent());
        assertTrue(activity.floatingWindowManager.isShowing);

        activity.cornerSwitch.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_enable_corner", true));
        assertNull(activity.controller.getParent());
    }

    @Test
    public void withoutPermissionTheSwitchResetsAndTheDialogAsksForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        activity.cornerSwitch.setChecked(true);
        // Without permission, the activity itself turns the switch back off and shows the dialog
        // read below.
        assertFalse(activity.cornerSwitch.isChecked());
        assertFalse(activity.floatingWindowManager.isShowing);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", started.getAction());
        assertEquals("package:" + activity.getPackageName(), started.getDataString());
    }
}
