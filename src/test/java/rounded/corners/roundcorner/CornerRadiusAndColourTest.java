/*
 * Checks that the radius slider and the colour dialog on the corner screen each store their
 * preference and update the corner controller. A slider progress of 24 is stored and applied as 24
 * dp unchanged. The colour 0xFF336699 picked in the dialog is stored and given to the controller
 * once the positive button is pressed and the main looper idled.
 */
package rounded.corners.roundcorner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerView;
import com.welrovan.oreo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import dorvenia.FloatingWindowManager;

@RunWith(RobolectricTestRunner.class)
public class CornerRadiusAndColourTest {

    /** A fresh process: the window manager singleton of an earlier test holds that test's application. */
    @Before
    public void newProcess() {
        // The field is reached by its name, so renaming the singleton's field makes this reset
        // fail with a reflection error rather than at compile time.
        ReflectionHelpers.setStaticField(FloatingWindowManager.class, "instance", null);
    }

    @Test
    public void radiusAndColourAreStoredAndRedrawTheCorners() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.cornerSwitch.setChecked(true);

        ((SeekBar) activity.findViewById(R.id.seek_corner_radius)).setProgress(24);
        assertEquals(24, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_corner_radius", 0));
        assertEquals(24, activity.controller.radiusDp);

        activity.findViewById(R.id.ll_corner_color).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPickerView) dialog.findViewById(R.id.color_picker_view)).setColor(0xFF336699, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets any work the dialog's button posts to the main thread finish before the stored
        // colour and the controller are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF336699, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_corner_color", 0));
        assertEquals(0xFF336699, activity.controller.color);
    }
}
