package com.torrovex.launcher.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SampleListFragmentTest {

    @Test
    public void openedSidebarShowsTheBatteryPercentAndATapOpensPowerUsage() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("scale", 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        launcher.getSlidingMenu().showMenu(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        SampleListFragment menu = (SampleListFragment) launcher.getSupportFragmentManager()
                .findFragmentById(R.id.sidebar_menu_frame);
        assertEquals("Battery remaining: 57%",
                menu.sidebarView.batteryViewHolder.batteryView.powerText.getText().toString());
        menu.sidebarView.batteryViewHolder.rootView.performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY,
                shadowOf(launcher).getNextStartedActivity().getAction());
    }
}
