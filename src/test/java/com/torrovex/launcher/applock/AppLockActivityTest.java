/*
 * Robolectric tests drive the app lock from end to end. They pick the apps and set a pattern
 * through AppLockActivity and ChooseLockPattern, then tap a locked icon on the home screen and
 * answer UnlockPatternActivity. The activities share their state only through LauncherPrefs keys:
 * the selected apps, the app-lock pattern and the lock time. Each test writes these keys directly
 * or reads them back. Each Launcher is built first, then both loopers are drained before any
 * workspace icon is looked up.
 */
package com.torrovex.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torrovex.launcher.HideAppsShowActivityTest;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.locker.ChooseLockPattern;
import com.torrovex.launcher.locker.UnlockPatternActivity;
import com.torrovex.launcher.popup.PopupContainerWithArrowTest;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLockActivityTest {

    @Test
    public void firstVisitPreselectsSensitiveAppsAndThePatternIsSetFromDone() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName whatsapp = LauncherModelTest.installApp(app, "com.whatsapp", "WhatsApp", null);
        LauncherModelTest.installApp(app, "com.example.maps", "Maps", null);
        Robolectric.buildActivity(Launcher.class).setup();
        // The worker looper is drained before the main one so that whatever the worker posts to
        // the main looper is run by the second idle.
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // No selection is stored at this point, so whatever the lock screen selects here is its
        // first-visit choice, checked at the end of the test.
        ActivityController<AppLockActivity> controller = Robolectric.buildActivity(AppLockActivity.class).setup();
        AppLockActivity lock = controller.get();
        // Done asks for a pattern first: the next start is for a result with request code 1103,
        // and no selection has been saved yet.
        lock.findViewById(R.id.app_lock_done).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(1103, choose.requestCode);

        // The chooser is built from the exact intent the lock screen started, so any extras it
        // carries reach it.
        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose.intent).setup().get();
        assertNull(chooser.getSupportActionBar()); // its own header, no title bar over it
        View patternView = chooser.findViewById(R.id.lock_pattern_view);
        // The same four cells are drawn twice, to enter the pattern and then to confirm it; only
        // after the second draw is the result RESULT_OK. The stored value "0367" is the cell
        // indices joined in drawing order.
        HideAppsShowActivityTest.drawPattern(patternView, 0, 3, 6, 7);
        HideAppsShowActivityTest.drawPattern(patternView, 0, 3, 6, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("0367", LauncherPrefs.getStringCustomDefault(app, "pref_app_lock_unlock_pattern", ""));

        // The lock screen goes through stop, restart and resume as it would on returning from the
        // chooser. Afterwards the button bar is hidden and the saved selection is only the first
        // app's flattened component plus ";", so Maps was not preselected.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, lock.findViewById(R.id.button_layout).getVisibility());
        assertEquals(whatsapp.flattenToString() + ";", LauncherPrefs.getStringCustomDefault(app, "pref_app_lock_selected_apps", ""));
    }

    /**
     * Stores the component as the only locked app, in the same "component;" format, before the
     * Launcher is built so that its first load already sees the lock.
     */
    private static Launcher startWithLockedChat(Application app, ComponentName chat) {
        LauncherPrefs.putString(app, "pref_app_lock_selected_apps", chat.flattenToString() + ";");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** Taps the app on the home screen: the pattern screen it asks for, or null when the app started. */
    private static ShadowActivity.IntentForResult tap(Launcher launcher, ComponentName app) {
        // The icon is always found by the fixed label "Chat", so callers must install the app
        // under that label; the app parameter is only compared with the started component.
        PopupContainerWithArrowTest.findIcon(launcher.getWorkspace(), "Chat").performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // The launcher started the app itself, so no lock applied to this tap.
        if (app.equals(started.getComponent())) {
            return null;
        }
        // Otherwise the plain started intent must be the unlock screen. The same start is also
        // recorded in the for-result queue, and that entry is returned so callers can check its
        // request code.
        assertEquals(UnlockPatternActivity.class.getName(), started.getComponent().getClassName());
        return shadowOf(launcher).getNextStartedActivityForResult();
    }

    @Test
    public void aLockedAppOnTheHomeScreenOpensOnlyAfterTheAppLocksPattern() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName chat = LauncherModelTest.installApp(app, "com.example.chat", "Chat", null);
        // Two different patterns are stored so the test can show that only the app-lock one
        // ("0124") unlocks, while the common one ("0367") does not.
        LauncherPrefs.putString(app, "pref_app_lock_unlock_pattern", "0124");
        LauncherPrefs.putString(app, "pref_common_change_unlock_pattern", "0367");
        Launcher launcher = startWithLockedChat(app, chat);

        ShadowActivity.IntentForResult unlock = tap(launcher, chat);
        assertEquals(AppLockActivity.REQUEST_UNLOCK_APP, unlock.requestCode);
        UnlockPatternActivity pattern = Robolectric.buildActivity(UnlockPatternActivity.class, unlock.intent).setup().get();
        View patternView = HideAppsShowActivityTest.findPatternView(pattern.getWindow().getDecorView());
        // the hidden apps' pattern is another one
        HideAppsShowActivityTest.drawPattern(patternView, 0, 3, 6, 7);
        // A wrong pattern leaves the unlock screen open and sets no OK result.
        assertFalse(pattern.isFinishing());
        HideAppsShowActivityTest.drawPattern(patternView, 0, 1, 2, 4);
        assertEquals(Activity.RESULT_OK, shadowOf(pattern).getResultCode());

        // The launcher is handed the pattern screen's result as the system would deliver it, and
        // only then does it start the chat app.
        shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_OK, shadowOf(pattern).getResultIntent());
        assertEquals(chat, shadowOf(launcher).getNextStartedActivity().getComponent());
        // pref_app_lock_time_exit_app (the default): the next start asks again
        assertEquals(AppLockActivity.REQUEST_UNLOCK_APP, tap(launcher, chat).requestCode);
    }

    @Test
    public void withNoPatternNothingLocksAndTurnsOffKeepsTheAppOpenUntilTheScreenGoesOff() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName chat = LauncherModelTest.installApp(app, "com.example.chat", "Chat", null);
        Launcher launcher = startWithLockedChat(app, chat);
        // The app is in the selected list but no app-lock pattern is stored, so the tap starts it
        // directly.
        assertEquals(null, tap(launcher, chat));

        LauncherPrefs.putString(app, "pref_app_lock_unlock_pattern", "0124");
        // With the lock time set to turns_off, one unlock keeps the app open on later taps.
        LauncherPrefs.putString(app, "pref_app_lock_time", "pref_app_lock_time_turns_off");
        ShadowActivity.IntentForResult unlock = tap(launcher, chat);
        // An empty result intent is enough here: RESULT_OK alone lets the launcher open the app.
        shadowOf(launcher).receiveResult(unlock.intent, Activity.RESULT_OK, new Intent());
        assertEquals(chat, shadowOf(launcher).getNextStartedActivity().getComponent());
        assertEquals(null, tap(launcher, chat));

        // The screen-off broadcast is delivered when the main looper is idled, and after it the
        // next tap asks for the pattern again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppLockActivity.REQUEST_UNLOCK_APP, tap(launcher, chat).requestCode);
    }
}
