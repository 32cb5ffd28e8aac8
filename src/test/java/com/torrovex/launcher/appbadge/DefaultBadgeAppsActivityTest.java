package com.torrovex.launcher.appbadge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.torrovex.launcher.LauncherModelTest;
import com.torrovex.launcher.notification.NotificationListener;
import com.torrovex.launcher.setting.LauncherPrefs;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DefaultBadgeAppsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The badge screen with the chosen apps loaded by the Launcher. */
    private DefaultBadgeAppsActivity open(String chosen) {
        LauncherModelTest.installApp(app, "com.example.chat", "Chat", null);
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        LauncherPrefs.putString(app, "pref_show_badge_app", chosen);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_first_run_welcome", false)
                .putBoolean("pref_first_run_guide", false).commit();
        Robolectric.buildActivity(Launcher.class).setup();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        DefaultBadgeAppsActivity activity = Robolectric.buildActivity(DefaultBadgeAppsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static CheckBox firstBox(DefaultBadgeAppsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.badge_app_list);
        return list.getChildAt(0).findViewById(R.id.cb_badge_app);
    }

    @Test
    public void withoutNotificationAccessCheckingAsksForItWithRequest1234() {
        DefaultBadgeAppsActivity activity = open("com.example.chat;");
        CheckBox box = firstBox(activity);
        box.performClick(); // off: the user unticks Chat first
        box.performClick();

        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", asked.intent.getAction());
        assertEquals(1234, asked.requestCode);
        assertFalse(box.isChecked());
    }

    @Test
    public void withNotificationAccessUncheckingAndCheckingWritesTheBadgeApps() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationListener.class.getName());
        DefaultBadgeAppsActivity activity = open("com.example.chat;com.example.mail;");
        firstBox(activity).performClick();
        assertEquals("com.example.mail;", LauncherPrefs.getStringCustomDefault(app, "pref_show_badge_app", ""));
    }
}
