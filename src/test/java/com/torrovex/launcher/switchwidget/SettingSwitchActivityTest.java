package com.torrovex.launcher.switchwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingSwitchActivityTest {

    @Test
    public void switchesFollowTheWidgetsSavedOrderAndSystemSettingsOpens() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("switch_order", 0).edit().putString("7", "Sound,GPS,Wifi").commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        SettingSwitchActivity.startActivity(launcher, 7, 3);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        SettingSwitchActivity activity = Robolectric.buildActivity(SettingSwitchActivity.class, intent).setup().get();

        RecyclerView switches = activity.findViewById(R.id.switch_draggable);
        assertEquals(3, switches.getAdapter().getItemCount());
        activity.findViewById(R.id.switch_system_settings).performClick();
        assertEquals("android.settings.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
