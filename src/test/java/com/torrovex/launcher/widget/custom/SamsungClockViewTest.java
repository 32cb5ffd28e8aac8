/*
 * Tests the launcher's clock widget view that uses downloadable styles. A stored widget is bound
 * with its row id and shows the alarms when tapped. A style whose stored config is truncated JSON
 * still leaves the clock on the page. Picking a served style unpacks its zip and records the type,
 * while with the server gone a pick from the cached list writes nothing. Style files sit in one
 * folder per style name under the resource directory PrefUtils returns for parallax_clock_cfg.
 */
package com.torrovex.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.AlarmClock;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.request.PrefUtils;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SamsungClockViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Polls up to 500 rounds of 20 ms, about 10 seconds. It sleeps in real time so off-main work
     * can finish and idles the main looper to deliver it. If rows never appear it returns quietly,
     * and the caller's getChildAt(0) fails.
     */
    private static void waitForRows(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Long-presses the stored clock and opens its style sheet from the menu; returns its list. */
    private static RecyclerView openStyles() {
        // Each call builds a new launcher. The second call in the pick test therefore starts a
        // fresh activity, while the widget row stored earlier in the test is still in the
        // provider.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu item tagged 110 is expected to open the style sheet fragment tagged
        // widget_dialog.
        DigitalClockWidgetViewTest.chooseInMenu(launcher, SamsungClockView.class, 110);
        return ((SamsungClockWidgetBottomDialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag("widget_dialog")).requireView().findViewById(R.id.rv);
    }

    @Test
    public void storedClockWidgetComesBackOnThePageAndATapShowsTheAlarms() {
        Application app = RuntimeEnvironment.getApplication();
        long id = DigitalClockWidgetViewTest.storeWidget(SamsungClockWidget.class, 4, 2);

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        SamsungClockView clock = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), SamsungClockView.class);
        // The bound view's widget id must equal the favorites row id that storeWidget returned.
        assertEquals(id, clock.getWidgetId());
        clock.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aStoredStyleWithABrokenConfigStillShowsTheClock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = DigitalClockWidgetViewTest.storeWidget(SamsungClockWidget.class, 4, 2);
        // The type names a style folder that the next lines fill with a cut-off cfg.json, so
        // loading this style meets malformed JSON.
        app.getSharedPreferences("widget_cfg_pref_name", 0).edit().putString("pref_widget_type" + id, "clock_red").commit();
        File style = new File(PrefUtils.Companion.getResourceDir(app, "parallax_clock_cfg"), "clock_red");
        style.mkdirs();
        Files.writeString(new File(style, "cfg.json").toPath(), "[{\"type\":\"tv_clock\",");

        Launcher launcher = DigitalClockWidgetViewTest.start();

        // Only the view's presence and its id are asserted: the bad config must not stop the
        // widget from being bound.
        assertEquals(id, DigitalClockWidgetViewTest.find(launcher.getWorkspace(), SamsungClockView.class).getWidgetId());
    }

    @Test
    public void aPickStoresTheServedZipAndTheTypeAndWithNoServerWritesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Through the shadows, the active network reports internet capability before the style
        // sheet is opened.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        long id = DigitalClockWidgetViewTest.storeWidget(SamsungClockWidget.class, 4, 2);
        File dir = PrefUtils.Companion.getResourceDir(app, "parallax_clock_cfg");
        File config;
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            // The served list names clock_red and points its zip_url at a second stub host. That
            // zip holds a single config.json, whose bytes are compared after the pick.
            Files.writeString(server.file("res.example", "/clock/oreo-parallax").toPath(),
                    "{\"version\":\"4\",\"nodes\":[{\"name\":\"clock_red\",\"preview\":\"\",\"resources\":"
                            + "{\"zip_url\":\"https://downloads.example/clock/red.zip\",\"version\":1}}]}");
            try (ZipOutputStream zip = new ZipOutputStream(
                    new FileOutputStream(server.file("downloads.example", "/clock/red.zip")))) {
                zip.putNextEntry(new ZipEntry("config.json"));
                zip.write("{\"hand\":\"red\"}".getBytes(StandardCharsets.UTF_8));
            }
            RecyclerView list = openStyles();
            waitForRows(list);
            list.getChildAt(0).findViewById(R.id.iv).performClick();
            config = new File(dir, "clock_red/config.json");
            String key = "pref_widget_type" + id;
            // The type is written only after the download completes, so the loop waits up to about
            // 10 seconds for the key before asserting.
            for (int i = 0; i < 500 && !app.getSharedPreferences("widget_cfg_pref_name", 0).contains(key); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("clock_red", app.getSharedPreferences("widget_cfg_pref_name", 0).getString(key, null));
            assertEquals("{\"hand\":\"red\"}", Files.readString(config.toPath()));
        }

        // With no server the sheet lists the cached styles, but a pick can't fetch the zip.
        File cache = new File(new File(app.getExternalFilesDir(null), "res"), "parallax_clock");
        // Waits up to 250 rounds of 20 ms, about 5 seconds, for the cached style list under the
        // external files res folder. Only time passes here; no looper is idled.
        for (int i = 0; i < 250 && !cache.exists(); i++) {
            Thread.sleep(20);
        }
        // Clearing the preferences and deleting the unpacked folder undoes the first pick.
        // Files.delete refuses a non-empty directory, so config.json must be the only entry in
        // clock_red.
        app.getSharedPreferences("widget_cfg_pref_name", 0).edit().clear().commit();
        Files.delete(config.toPath());
        Files.delete(config.getParentFile().toPath());
        RecyclerView list = openStyles();
        waitForRows(list);
        list.getChildAt(0).findViewById(R.id.iv).performClick();
        // There is no condition to wait for here, so a fixed 50 rounds of 20 ms give the failing
        // fetch about a second to end before the checks.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both conditions must hold: no preference at all, and no recreated style folder.
        assertTrue(app.getSharedPreferences("widget_cfg_pref_name", 0).getAll().isEmpty());
        assertFalse(config.getParentFile().exists());
    }
}
