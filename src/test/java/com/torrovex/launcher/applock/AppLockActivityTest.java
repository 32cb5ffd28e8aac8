package com.torrovex.launcher.applock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import com.torrovex.launcher.HideAppsShowActivityTest;
import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.locker.ChooseLockPattern;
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
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<AppLockActivity> controller = Robolectric.buildActivity(AppLockActivity.class).setup();
        AppLockActivity lock = controller.get();
        lock.findViewById(R.id.app_lock_done).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(1103, choose.requestCode);

        ChooseLockPattern chooser = Robolectric.buildActivity(ChooseLockPattern.class, choose.intent).setup().get();
        assertNull(chooser.getSupportActionBar()); // its own header, no title bar over it
        View patternView = chooser.findViewById(R.id.lock_pattern_view);
        HideAppsShowActivityTest.drawPattern(patternView, 0, 3, 6, 7);
        HideAppsShowActivityTest.drawPattern(patternView, 0, 3, 6, 7);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals("0367", LauncherPrefs.getStringCustomDefault(app, "pref_common_change_unlock_pattern", ""));

        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, lock.findViewById(R.id.button_layout).getVisibility());
        assertEquals(whatsapp.flattenToString() + ";", LauncherPrefs.getStringCustomDefault(app, "pref_app_lock_selected_apps", ""));
    }
}
