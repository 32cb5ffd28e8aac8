/*
 * Tests the app usage screen against fake usage stats. Each test grants or refuses usage access,
 * feeds events and aggregated stats through the shadow UsageStatsManager, builds the activity and
 * reads the donut view's fields. They cover order and slice sizes, one remainder slice when every
 * app is small, the day starting at local midnight away from UTC, and the dialog path to the
 * usage-access settings and back.
 */
package com.example.application.usetime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.oreo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import app.util.UsageStatsUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStatsApplicationActivityTest {

    /**
     * Sets the usage-stats app op for this uid and package; MODE_ALLOWED lets the screen read
     * usage, MODE_IGNORED makes it ask.
     */
    private static void setUsageAccess(Application app, int mode) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Records one foreground span twice: as a resumed and a paused event, and as aggregated stats
     * with total time to - from, so code reading either source sees the same span.
     */
    private static void foreground(ShadowUsageStatsManager usage, String pkg, long from, long to) {
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(from).setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        usage.addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(pkg + ".Main")
                .setTimeStamp(to).setEventType(UsageEvents.Event.ACTIVITY_PAUSED).build());
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(pkg).setFirstTimeStamp(from).setLastTimeStamp(to)
                .setTotalTimeInForeground(to - from).build());
    }

    @Test
    public void todaysUsageIsShownLongestFirstWithTheUnlockCount() {
        Application app = RuntimeEnvironment.getApplication();
        setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        // Midnight UTC of today in milliseconds: the remainder of a day is cut off, e.g. now =
        // 90,000,000 gives 86,400,000.
        long dayStart = now - now % 86400000L;
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // 60 s for the short app and 300 s for the long one.
        foreground(usage, "com.example.short", dayStart + 1000, dayStart + 61000);
        foreground(usage, "com.example.long", dayStart + 100000, dayStart + 400000);
        // Four unlocks, stored under the decimal string of the end of today's range as
        // UsageStatsUtils gives it.
        app.getSharedPreferences("unlock_preferences", Context.MODE_PRIVATE).edit()
                .putInt("" + UsageStatsUtils.getDayRange()[1], 4).commit();

        // 300 s and 60 s add up to 360 s, so each second is one degree of the ring: 300 and 60.
        AppStatsApplicationActivity activity = Robolectric.buildActivity(AppStatsApplicationActivity.class).setup().get();
        assertEquals(Arrays.asList("com.example.long", "com.example.short"), activity.annularView.packageNames);
        // the donut's slices are the apps' shares of the day, and the ring fits in the view
        assertArrayEquals(new Float[] {300f, 60f}, activity.annularView.sweepAngles);
        // The ring's diameter is checked against the view's width.
        assertTrue(activity.annularView.diameter <= activity.annularView.getWidth());
        // The stored count of 4 is shown as text.
        assertEquals("4", ((TextView) activity.findViewById(R.id.unlock_time)).getText().toString());
    }

    @Test
    public void manyAppsUsedAlikeDrawAsOneRemainderSliceFromTheTop() {
        Application app = RuntimeEnvironment.getApplication();
        setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        long now = System.currentTimeMillis();
        long dayStart = now - now % 86400000L;
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // 22 apps of 10 s each: every slice is under 17 degrees, so none is drawn on its own.
        for (int i = 0; i < 22; i++) {
            // Each app runs 10 s, 15 s after the one before, so spans never overlap; each share is
            // 360 / 22, about 16.4 degrees.
            foreground(usage, "com.example.app" + i, dayStart + 1000 + i * 15000L, dayStart + 11000 + i * 15000L);
        }

        AppStatsApplicationActivity activity = Robolectric.buildActivity(AppStatsApplicationActivity.class).setup().get();
        // A 10 by 10 canvas is enough to run the drawing code; the fields are read after two
        // draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        activity.annularView.draw(canvas);
        activity.annularView.draw(canvas);
        // No slice is drawn on its own; the one remainder slice starts at the top, -90 degrees,
        // and sweeps the whole 360.
        assertEquals(0, activity.annularView.visibleCount);
        assertEquals(-90f, activity.annularView.startAngle, 0f);
        assertEquals(360f, activity.annularView.sweepAngle, 0.01f);
    }

    @Test
    public void todayStartsAtLocalMidnightAwayFromUtc() {
        // The default zone is restored in the finally block so the change does not leak into other
        // tests.
        TimeZone saved = TimeZone.getDefault();
        // At GMT+12 local midnight lies 12 hours before UTC midnight, so a day started at UTC
        // midnight would miss or include the wrong spans.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
            Calendar midnight = Calendar.getInstance();
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            long dayStart = midnight.getTimeInMillis();
            ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
            // Ends a minute before local midnight, so it belongs to yesterday and must not be
            // listed.
            foreground(usage, "com.example.yesterday", dayStart - 600000, dayStart - 60000);
            foreground(usage, "com.example.today", dayStart + 1000, dayStart + 31000);

            AppStatsApplicationActivity activity = Robolectric.buildActivity(AppStatsApplicationActivity.class).setup().get();
            assertEquals(Arrays.asList("com.example.today"), activity.annularView.packageNames);
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void withoutAccessTheDialogLeadsToTheSettingsUntilAccessIsGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With access refused the screen opens its dialog on start.
        setUsageAccess(app, AppOpsManager.MODE_IGNORED);
        AppStatsApplicationActivity stats = Robolectric.buildActivity(AppStatsApplicationActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent helperIntent = shadowOf(stats).getNextStartedActivity();
        assertEquals(PermissionHelperActivity.class.getName(), helperIntent.getComponent().getClassName());

        PermissionHelperActivity helper = Robolectric.buildActivity(PermissionHelperActivity.class, helperIntent).setup().get();
        // The helper sends the user to the usage-access settings.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(helper).getNextStartedActivity().getAction());

        // Access is granted while the helper is alive; polling up to 40 times 100 ms apart, about
        // 4 s, waits for the helper to relaunch the stats screen.
        setUsageAccess(app, AppOpsManager.MODE_ALLOWED);
        Intent relaunch = null;
        for (int i = 0; i < 40 && relaunch == null; i++) {
            Thread.sleep(100);
            relaunch = shadowOf(helper).getNextStartedActivity();
        }
        assertNotNull(relaunch);
        // The relaunch carries the action extra action_finis_self.
        assertEquals("action_finis_self", relaunch.getStringExtra("action"));
    }
}
