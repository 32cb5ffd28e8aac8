/*
 * Checks that an ACTION_USER_PRESENT broadcast, delivered through the receiver the manifest
 * declares, adds one to the unlock count stored under days[1] and removes the entry stored under
 * days[0].
 */
package com.example.application.usetime.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.UsageStatsUtils;

@RunWith(RobolectricTestRunner.class)
public class StartReceiverTest {

    @Test
    public void unlockRaisesTodaysCountAndDropsYesterday() {
        Application app = RuntimeEnvironment.getApplication();
        int[] days = UsageStatsUtils.getDayRange();
        SharedPreferences prefs = app.getSharedPreferences("unlock_preferences", Context.MODE_PRIVATE);
        // Counts are keyed by the day number as a string. commit() writes synchronously, so the
        // receiver sees both values.
        prefs.edit().putInt("" + days[0], 7).putInt("" + days[1], 2).commit();

        // delivered through the manifest's receiver, as the system would after an unlock
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        // Broadcast delivery is queued on the main looper. Without draining it, the receiver has
        // not yet run when the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();

        // 2 + 1 = 3: one unlock adds exactly one to the seeded count.
        assertEquals(3, prefs.getInt("" + days[1], 0));
        assertFalse(prefs.contains("" + days[0]));
    }
}
