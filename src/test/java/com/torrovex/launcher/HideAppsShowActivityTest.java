/*
 * Drives the hidden apps feature from the launcher. Gesture action 10 hides the drag layer and
 * opens HideAppsShowActivity, which lists the apps named in pref_hide_apps. Its edit button opens
 * the app picker with request code 33, and the picker's result rewrites both the preference and
 * the grid. With the hidden-app lock on, the same gesture first opens UnlockPatternActivity for
 * result 1101, and only its OK result leads on to the hidden apps. drawPattern and findPatternView
 * let a test enter a pattern by touch.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrovex.launcher.hide.SimpleHideAppsView;
import com.torrovex.launcher.locker.UnlockPatternActivity;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.welrovan.oreo.R;
import com.welrovan.select.activities.SelectAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.dock.LauncherUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HideAppsShowActivityTest {

    /**
     * Drains the model's worker looper and then the main looper, so the workspace is loaded and
     * bound before the test acts.
     */
    private static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Drags a finger over the 3x3 grid of a pattern view through the given cells. */
    public static void drawPattern(View view, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // For a view named PatternView, cell c is at column c % 3 and row c / 3, centred in a
            // 3x3 grid stretched over the full width and height. For example, cell 5 on a 300x600
            // view lands at x = 300 * 5 / 6 = 250 and y = 600 * 3 / 6 = 300.
            float x = view.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
            // Any other view is treated as a square grid with side min(width, height). The same
            // cell 5 on 300x600 then lands at x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
            if (!view.getClass().getSimpleName().equals("PatternView")) {
                x = (cells[i] % 3 + 0.5f) * size;
                y = (cells[i] / 3 + 0.5f) * size;
            }
            // The first cell presses down and each later cell moves, all with the same time stamp.
            // An UP at the last cell ends the gesture. With no cells, nothing is dispatched.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * Depth-first search of the view tree by simple class name. It returns the first PatternView
     * found, or null when the tree has none.
     */
    public static View findPatternView(View view) {
        if (view.getClass().getSimpleName().equals("PatternView")) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findPatternView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void hiddenAppsGestureListsTheHiddenAppAndThePickerRewritesTheList() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        ComponentName maps = LauncherModelTest.installApp(app, "com.example.maps", "Maps", null);
        // The preference lists package names, each followed by a semicolon.
        LauncherPrefs.putString(app, "pref_hide_apps", "com.example.mail;");
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = home.get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        LauncherUtils.startGestureAction(10, launcher);
        // The gesture hides the home screen's drag layer while the hidden apps are shown.
        assertEquals(View.INVISIBLE, launcher.getDragLayer().getVisibility());
        Intent shown = shadowOf(launcher).getNextStartedActivity();
        HideAppsShowActivity hidden = Robolectric.buildActivity(HideAppsShowActivity.class, shown).setup().get();
        SimpleHideAppsView grid = hidden.findViewById(R.id.hide_app_viewgroup);
        // Only Mail is hidden, so the grid holds exactly one label.
        assertEquals(1, grid.getChildCount());
        assertEquals("Mail", ((TextView) grid.getChildAt(0)).getText().toString());

        hidden.findViewById(R.id.hide_app_edit_button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(hidden).getNextStartedActivityForResult();
        assertEquals(33, picker.requestCode);
        assertEquals(SelectAppsActivity.class.getName(), picker.intent.getComponent().getClassName());

        ArrayList<ComponentName> picked = new ArrayList<>();
        picked.add(maps);
        // Returns a picker result containing only Maps. The stored list is replaced rather than
        // extended, so Mail is no longer hidden.
        shadowOf(hidden).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("extra_selected", picked));
        assertEquals("com.example.maps;", LauncherPrefs.getStringCustomDefault(hidden, "pref_hide_apps", ""));
        // The grid's first child now reads Maps, so the grid was rebuilt from the new list.
        assertEquals("Maps", ((TextView) grid.getChildAt(0)).getText().toString());

        // the hidden apps close: the home screen shows again, and only once
        home.pause().resume();
        // With a default of true, this check passes only if the flag is stored as false, not
        // merely absent.
        assertEquals(View.VISIBLE, launcher.getDragLayer().getVisibility());
        assertFalse(LauncherPrefs.getBooleanCustomDefault(app, "pref_hide_apps_isshowing", true));
    }

    @Test
    public void lockedHiddenAppsOpenOnlyAfterTheStoredPattern() {
        Application app = RuntimeEnvironment.getApplication();
        LauncherPrefs.putBoolean(app, "pref_common_lock_hidden_app", true);
        // The stored pattern is cells 0, 1, 2 and 4 in order.
        LauncherPrefs.putString(app, "pref_common_change_unlock_pattern", "0124");
        Launcher launcher = startLauncher();

        LauncherUtils.startGestureAction(10, launcher);
        ShadowActivity.IntentForResult unlock = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(1101, unlock.requestCode);
        UnlockPatternActivity pattern = Robolectric.buildActivity(UnlockPatternActivity.class, unlock.intent).setup().get();
        View patternView = findPatternView(pattern.getWindow().getDecorView());

        // A wrong last cell (5 instead of 4) leaves the unlock screen open. The right sequence
        // then finishes it with RESULT_OK.
        drawPattern(patternView, 0, 1, 2, 5);
        assertFalse(pattern.isFinishing());
        drawPattern(patternView, 0, 1, 2, 4);
        assertTrue(pattern.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());

        // Hands the unlock result to the launcher, which only then starts HideAppsShowActivity.
        shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_OK, shadowOf(pattern).getResultIntent());
        Intent shown = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HideAppsShowActivity.class.getName(), shown.getComponent().getClassName());
    }
}
