/*
 * Drives SettingsActivity and the screens it opens. start builds the activity, and an optional
 * "fragment_title" extra picks the screen. pref finds preferences in the fragment tagged
 * SETTINGS_FRAGMENT, open goes to a sub-screen the way the framework does, and click calls a
 * preference's click listener. The tests check stored LauncherPrefs values, summaries and started
 * intents. Several also build a Launcher, change settings, then pause and resume it to return
 * home. They then check the workspace icons, window flags, overlay and drawer icons it shows.
 */
package com.torrovex.launcher.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.TwoStatePreference;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.extra.preferencelib.preferences.colorpicker.ColorPickerPreference;
import com.torrovex.ad.billing.PrimeActivityNew;
import com.torrovex.ad.billing.PrimeActivityTest;
import com.torrovex.launcher.ItemInfoWithIcon;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.popup.PopupContainerWithArrowTest;
import com.torrovex.launcher.widget.custom.DigitalClockWidget;
import com.torrovex.launcher.widget.custom.DigitalClockWidgetView;
import com.torrovex.launcher.widget.custom.DigitalClockWidgetViewTest;
import com.torrovex.launcher.setting.dock.DockBgSettingActivity;
import com.torrovex.launcher.view.RatingBar;
import com.welrovan.theme.IconThemeBase;

import com.torrovex.launcher.gesture.AppChooserActivity;
import com.welrovan.oreo.R;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    /**
     * With a null title no extra is added, and the activity opens its main list, from which open()
     * reaches sub-screens.
     */
    private static SettingsActivity start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        if (title != null) {
            intent.putExtra("fragment_title", title);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // Anything posted to the main looper during setup has run before preferences are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Preference pref(SettingsActivity activity, String key) {
        // The tests also look up sub-screen keys here after open(), by the same tag.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        return fragment.findPreference(key);
    }

    /** Opens a sub-screen of the main list as the framework does for a preference with a fragment. */
    private static void open(SettingsActivity settings, String key) {
        PreferenceFragment main = (PreferenceFragment) settings.getFragmentManager().findFragmentByTag("SETTINGS_FRAGMENT");
        // The activity's own handler is called with the main fragment and the preference, and the
        // idle lets the fragment change finish.
        settings.onPreferenceStartFragment(main, main.findPreference(key));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Consumes recorded starts in order until it finds one whose explicit component has the given
     * class. Starts it skips are removed from the queue, intents without a component are passed
     * over, and null means no match.
     */
    private static Intent started(SettingsActivity settings, String className) {
        Intent intent;
        while ((intent = shadowOf(settings).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && className.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void click(Preference preference) {
        // The listener is called directly rather than through a view click, so a preference
        // without a click listener throws a NullPointerException here.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void swipeUpOpensTheChooserAndTheDrawerActionIsStored() {
        // "gueture" is passed as the fragment title exactly as written.
        SettingsActivity settings = start("gueture");
        click(pref(settings, "pref_gesture_swipe_up"));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppChooserActivity.class.getName(), chooser.getComponent().getClassName());

        AppChooserActivity activity = Robolectric.buildActivity(AppChooserActivity.class, chooser).setup().get();
        ListView actions = activity.findViewById(R.id.lo_shortcuts_list);
        // row 0 is the "default" row, row 1 the app drawer
        actions.performItemClick(null, 1, actions.getAdapter().getItemId(1));
        // The drawer action is stored as the string "5".
        assertEquals("5", LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_swipe_up", ""));
    }

    @Test
    public void aShortcutAnsweredWithoutItsIntentClosesTheChooserAndKeepsTheAction() {
        IntentFilter createShortcut = new IntentFilter(Intent.ACTION_CREATE_SHORTCUT);
        createShortcut.addCategory(Intent.CATEGORY_DEFAULT);
        // An app answering ACTION_CREATE_SHORTCUT is installed so the shortcuts list has a row 0
        // to click.
        LauncherModelTest.installApp(RuntimeEnvironment.getApplication(), "com.example.notes", "Notes", createShortcut);
        SettingsActivity settings = start("gueture");
        click(pref(settings, "pref_gesture_swipe_up"));
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        AppChooserActivity activity = Robolectric.buildActivity(AppChooserActivity.class, chooser).setup().get();
        ListView shortcuts = activity.findViewById(R.id.shortcuts_list);
        shortcuts.performItemClick(null, 0, shortcuts.getAdapter().getItemId(0));

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // The result is OK but its intent carries no shortcut, and the chooser finishes. Because
        // "" is also the default used when reading, the pref reads "" whether it is unset or
        // empty.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.isFinishing());
        assertEquals("", LauncherPrefs.getStringCustomDefault(activity, "pref_gesture_swipe_up", ""));
    }

    @Test
    public void drawerGridPickerStoresRowsAndColumns() {
        SettingsActivity settings = start("Draw");
        Preference grid = pref(settings, "ui_drawer_portrait_grid");
        click(grid);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.picker1)).setValue(6);
        ((NumberPicker) dialog.findViewById(R.id.picker2)).setValue(5);
        // The positive button applies the two pickers: picker1 goes to the row count (6) and
        // picker2 to the column count (5).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both values are read with a default of 0, so a missing write fails; the column key is
        // spelled "cloumn" as stored.
        assertEquals(6, LauncherPrefs.getIntCustomDefault(settings, 0, "pref_drawer_grid_row_size"));
        assertEquals(5, LauncherPrefs.getIntCustomDefault(settings, 0, "pref_drawer_grid_cloumn_size"));
        // The summary is rows, then columns: "6 x 5".
        assertEquals("6 x 5", grid.getSummary().toString());
    }

    @Test
    public void dockScreenGatesTheBackgroundAndCopiesTheLabelSwitch() {
        SettingsActivity settings = start(null);
        open(settings, "pref_dock");
        click(pref(settings, "pref_dock_bg"));
        // Without further setup, clicking the dock background starts no DockBgSettingActivity, so
        // started() returns null.
        assertNull(started(settings, DockBgSettingActivity.class.getName()));

        Preference showName = pref(settings, "pref_show_app_name");
        // The listener accepts the change and also writes pref_dock_show_label. Its default is
        // true when read, so reading false proves the write.
        assertTrue(showName.getOnPreferenceChangeListener().onPreferenceChange(showName, false));
        assertFalse(LauncherPrefs.getBooleanCustomDefault(settings, "pref_dock_show_label", true));
    }

    @Test
    public void iconShapeReachesTheHomeIconsWithoutARestart() {
        LauncherModelTest.installApp(RuntimeEnvironment.getApplication(), "com.example.mail", "Mail", null);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        SettingsActivity settings = start(null);
        open(settings, "pref_theme");
        Preference shape = pref(settings, "pref_override_icon_shape");
        assertTrue(shape.getOnPreferenceChangeListener().onPreferenceChange(shape, "Square"));
        // Picking "Square" sets the default icon theme package to this exact string.
        assertEquals("com.oro.launcher.o.square", IconThemeBase.getDefaultThemePackageName(settings));

        // Pausing and resuming returns home, and idling both loopers lets the icons reload with
        // the new shape.
        home.pause().resume(); // back home
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap mail = ((ItemInfoWithIcon) PopupContainerWithArrowTest.findIcon(
                home.get().getWorkspace(), "Mail").getTag()).iconBitmap;
        // Pixel (1, 1) lies in a corner, which a squircle would leave clear and a square fills.
        assertTrue(Color.alpha(mail.getPixel(1, 1)) > 0); // a square's corner is filled
    }

    @Test
    public void aboutShowsTheManifestVersionName() {
        SettingsActivity settings = start(null);
        open(settings, "pref_about");
        // The summary is compared with the version name "1.5.3".
        assertEquals("1.5.3", pref(settings, "pref_about_version").getSummary());
    }

    @Test
    public void lowRatingOpensTheFeedbackClient() {
        SettingsActivity settings = start(null);
        click(pref(settings, "pref_rate"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rate_rating_bar)).setStar(3);
        // A rating of 3 followed by the rate button starts the feedback client; started() skips
        // any other recorded starts.
        dialog.findViewById(R.id.rate_button).performClick();
        Intent feedback = started(settings, "com.example.feedback_client.MainActivity");
        assertEquals("feedback.intent.openactivity", feedback.getAction());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void desktopGridDefaultsToFiveByFourOnASixInchPhone() {
        SettingsActivity settings = start(null);
        open(settings, "pref_desktop");
        // The grid is read with a null default, so opening the desktop screen must have stored the
        // 5 x 4 string itself.
        assertEquals(settings.getString(R.string.desktop_grid_5_4),
                LauncherPrefs.getStringCustomDefault(settings, "ui_desktop_grid_layout", null));
    }

    @Test
    public void desktopAndThemeSettingsChangeWhatTheHomeShows() throws JSONException {
        // an icon with clear margins, so the back shows around it
        Application app = RuntimeEnvironment.getApplication();
        // The test app's own package is installed as "Mail", and its activity icon is set to a
        // resource with clear margins.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(LauncherModelTest.installApp(
                app, app.getPackageName(), "Mail", null)).icon = R.drawable.clock_theme_hour_13;
        // A digital clock widget is stored so the locked desktop has a widget view to long-press
        // later.
        DigitalClockWidgetViewTest.storeWidget(DigitalClockWidget.class, 4, 1);
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        SettingsActivity desktop = start(null);
        open(desktop, "pref_desktop");
        ((TwoStatePreference) pref(desktop, "pref_desktop_transparent_notification_bar")).setChecked(false);
        ((TwoStatePreference) pref(desktop, "pref_desktop_dark_icons")).setChecked(true);
        ((TwoStatePreference) pref(desktop, "ui_desktop_lock_desktop")).setChecked(true);
        TwoStatePreference overlay = (TwoStatePreference) pref(desktop, "pref_desktop_darker_overlay_enable");
        // The listener must accept the change before setChecked; turning the overlay on then shows
        // the opacity dialog, taken as the latest dialog.
        assertTrue(overlay.getOnPreferenceChangeListener().onPreferenceChange(overlay, true));
        overlay.setChecked(true);
        Dialog opacityDialog = ShadowDialog.getLatestDialog();
        SeekBar opacity = opacityDialog.findViewById(R.id.darker_overlay_opacity_seekbar);
        opacity.setProgress(60);
        // Setting the progress alone does not notify the listener, so stop-tracking is called by
        // hand to apply 60.
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        opacityDialog.dismiss();
        // A second SettingsActivity is started to reach the theme screen while the desktop one
        // stays open.
        SettingsActivity theme = start(null);
        open(theme, "pref_theme");
        ((TwoStatePreference) pref(theme, "pref_allowRotation")).setChecked(true);
        // colour mode is a Prime switch: a Prime user's setting
        PrimeActivityTest.buyPrime();
        TwoStatePreference colourMode = (TwoStatePreference) pref(theme, "pref_enable_color_mode");
        // This listener is called after buyPrime, so the change is accepted as for a Prime user.
        assertTrue(colourMode.getOnPreferenceChangeListener().onPreferenceChange(colourMode, true));
        colourMode.setChecked(true);
        ((ColorPickerPreference) pref(theme, "pref_icon_base_color")).onColorSelected(Color.RED);

        // Returning home and idling both loopers applies the window, overlay and icon settings.
        home.pause().resume(); // back home
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        Launcher launcher = home.get();
        int flags = launcher.getWindow().getAttributes().flags;
        // The mask keeps only the two flags, and the result must be the translucent status flag
        // alone, without fullscreen.
        assertEquals(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, flags
                & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_FULLSCREEN));
        assertTrue((launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // Allowing rotation leaves the requested orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launcher.getRequestedOrientation());
        // 60 percent opacity gives alpha 60 * 255 / 100 = 15300 / 100 = 153 on black.
        assertEquals(Color.argb(60 * 255 / 100, 0, 0, 0),
                ((ColorDrawable) launcher.findViewById(R.id.darker_overlay).getBackground()).getColor());
        // The first app in the drawer list is the only one installed here, "Mail".
        Bitmap mail = launcher.getAppsView().mApps.getApps().get(0).iconBitmap;
        // A tenth of the way in from the top-left lies in the icon's clear margin, so this pixel
        // shows the base colour, red.
        assertEquals(Color.RED, mail.getPixel(mail.getWidth() / 10, mail.getHeight() / 10));

        ((View) DigitalClockWidgetViewTest.find(launcher.getWorkspace(), DigitalClockWidgetView.class).getParent()).performLongClick();
        // With the desktop locked, long-pressing the widget's container shows the lock dialog's
        // message.
        assertEquals(launcher.getString(R.string.desktop_lock_dialog_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
