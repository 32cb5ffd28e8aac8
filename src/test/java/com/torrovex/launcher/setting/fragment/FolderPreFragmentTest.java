/*
 * Opens the settings activity on its folder screen and works its preference list with simulated
 * taps. Choosing a folder style from the list dialog is expected to store the value and disable
 * the background colour row. With nothing purchased, tapping that colour row is expected to start
 * the activity named in the assertion and show no dialog. Both tests share the open and tap
 * helpers, and each helper idles the main looper after its step.
 */
package com.torrovex.launcher.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import com.torrovex.launcher.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolderPreFragmentTest {

    /** The folder screen as the settings list opens it ("Folder" title). */
    private static PreferenceFragment open(SettingsActivity[] out) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra("fragment_title", "Folder");
        // The activity is returned through the one-element array, so a test can inspect the
        // activities it starts and still get the fragment as the return value.
        out[0] = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Idling the main looper lets the fragment transaction queued during setup commit, so the
        // lookup by tag can find the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) out[0].getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
    }

    private static void tap(PreferenceFragment fragment, int row) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        // A ListView creates its row views only during layout. Without measuring and laying it out
        // at 1080 by 1920, getChildAt has no row to return and the click has no view.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // Positions count from the top of the adapter, so rows 0 and 1 in the tests depend on the
        // order of the folder screen's preferences.
        list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galaxyNoteStyleIsStoredAndGreysOutTheBackgroundColour() {
        PreferenceFragment fragment = open(new SettingsActivity[1]);
        ListPreference style = (ListPreference) fragment.findPreference("ui_folder_style");
        Preference colour = fragment.findPreference("pref_folder_background_color");
        assertTrue(colour.isEnabled());

        // Row 0 is the style list. Tapping it opens its choices dialog, which is the latest dialog
        // the shadow recorded.
        tap(fragment, 0);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Index 1 picks the second choice, and its position doubles as its id. The idle lets the
        // change handling run before the checks.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(colour.isEnabled());
        assertEquals("folder_galaxy_note_style", style.getSharedPreferences().getString("ui_folder_style", null));
    }

    @Test
    public void withNothingPurchasedTheBackgroundColourOpensPrimeAndNoPicker() {
        SettingsActivity[] settings = new SettingsActivity[1];
        PreferenceFragment fragment = open(settings);
        // Row 1 is the background colour row, which is expected to start an activity instead of
        // opening a dialog.
        tap(fragment, 1);

        Intent prime = shadowOf(settings[0]).getNextStartedActivity();
        assertEquals("com.torrovex.ad.billing.PrimeActivityNew", prime.getComponent().getClassName());
        // This holds only if no dialog at all was recorded during this test.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
