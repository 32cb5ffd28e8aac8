/*
 * Robolectric tests for the first-run welcome flow. This covers the terms view shown over the
 * launcher, the Go button that starts the quick-setting guide for a result, and the guide marking
 * first run as done and returning OK. It also covers the guide's wallpaper list, fetched from a
 * local stub server. startLauncher waits for loading to finish, termsView finds the terms view in
 * the content frame, and tapGo plays a real tap and draws frames until the terms view is no longer
 * visible. The wallpaper tests clear the static sWallpaperItems list first, because it persists
 * across tests in the process, and then poll with sleeps.
 */
package com.torrovex.launcher.welcomeguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import com.liveeffectlib.wallpaper.WallpaperItem;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import stubserver.ExampleServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeGuideTest {
    /**
     * TemporaryFolder gives each test a fresh directory, which the stub server serves files from
     * and which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Launcher startLauncher() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static LauncherLoadingTermsView termsView(Launcher launcher) {
        ViewGroup content = launcher.findViewById(android.R.id.content);
        // Only the direct children of the content frame are scanned, returning the first
        // LauncherLoadingTermsView found, or null if there is none.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof LauncherLoadingTermsView) {
                return (LauncherLoadingTermsView) content.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger tap on Go, then the ripple's frames until it completes. */
    private static void tapGo(LauncherLoadingTermsView terms) {
        View go = terms.findViewById(R.id.terms_go);
        long now = SystemClock.uptimeMillis();
        // The tap lands in the centre of Go's current size, so Go must already be laid out; with a
        // zero width, Bitmap.createBitmap below would throw.
        float x = go.getWidth() / 2f;
        float y = go.getHeight() / 2f;
        // A real down and up 50 ms apart, rather than performClick, let the ripple start from the
        // touch point.
        go.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        go.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(go.getWidth(), go.getHeight(), Bitmap.Config.ARGB_8888));
        // Each pass draws one frame and moves the main looper on 10 ms. The loop stops once the
        // terms view is no longer visible, or after 40 frames (400 ms), so a stuck animation
        // cannot hang the test.
        for (int i = 0; i < 40 && terms.getVisibility() == View.VISIBLE; i++) {
            go.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void firstRunShowsTheTermsAndGoOpensTheQuickSettingGuide() {
        Launcher launcher = startLauncher();
        LauncherLoadingTermsView terms = termsView(launcher);
        assertEquals(View.VISIBLE, terms.getVisibility());
        // While the terms view shows, the drag layer is kept GONE.
        assertEquals(View.GONE, launcher.findViewById(R.id.drag_layer).getVisibility());

        tapGo(terms);

        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        // The guide is started for a result with request code 28, and its intent carries the extra
        // marking a new user.
        assertEquals(28, started.requestCode);
        assertEquals(QuickSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra("extra_from_new_user", false));
        assertEquals(View.GONE, terms.getVisibility());
    }

    @Test
    public void guideFromTheTermsClearsFirstRunFinishesOkAndShowsTheDesktopAgain() {
        Launcher launcher = startLauncher();
        // The guide is built directly with the same extra the Go tap sets, instead of repeating
        // the tap.
        Intent intent = new Intent(launcher, QuickSettingActivity.class).putExtra("extra_from_new_user", true);
        ActivityController<QuickSettingActivity> guide = Robolectric.buildActivity(QuickSettingActivity.class, intent).setup();
        QuickSettingActivity activity = guide.get();
        // Opening the guide this way writes false to "pref_first_run_welcome"; with true as the
        // default, a missing key would fail this check.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_first_run_welcome", true));
        // INVISIBLE keeps the left button's space in the layout but hides it.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.left_btn).getVisibility());

        activity.findViewById(R.id.right_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // Taking the guide through pause, stop and destroy, then draining the main looper, lets
        // the launcher react and show its drag layer again.
        guide.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.drag_layer).getVisibility());
    }

    @Test
    public void guideKeepsFiveServedWallpapersOfKnownConfigVersions() throws Exception {
        // The config holds seven entries, W0 to W6, and only W2 carries "cfg_version":4. The
        // expected "[W0, W1, W3, W4, W5]" means W2 is dropped and the list stops at five, so W6 is
        // left out too.
        StringBuilder cfg = new StringBuilder("[");
        for (int i = 0; i < 7; i++) {
            cfg.append(i == 0 ? "" : ",").append("{\"name\":\"W").append(i)
                    .append("\",\"url\":\"https://cdn.example/w.jpg\",\"preview\":\"https://cdn.example/p.jpg\"")
                    .append(i == 2 ? ",\"cfg_version\":4}" : "}");
        }
        // Try-with-resources closes the server at the end of the block, so the fetch has to finish
        // inside it.
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            // The file is served under host "config.example" at the path "/wp/guide/parallax.txt".
            Files.writeString(server.file("config.example", "/wp/guide/parallax.txt").toPath(), cfg + "]");
            // sWallpaperItems is static, so clearing it first stops items left from an earlier
            // test from ending the wait early.
            WallpaperSelectFragment.sWallpaperItems.clear();
            Launcher launcher = startLauncher();
            Intent intent = new Intent(launcher, QuickSettingActivity.class).putExtra("extra_from_new_user", true);
            Robolectric.buildActivity(QuickSettingActivity.class, intent).setup();
            // The loop sleeps 20 ms up to 500 times, about 10 s at most, without draining the main
            // looper. The items must therefore appear from another thread.
            for (int i = 0; i < 500 && WallpaperSelectFragment.sWallpaperItems.isEmpty(); i++) {
                Thread.sleep(20);
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (WallpaperItem item : WallpaperSelectFragment.sWallpaperItems) {
            names.add(item.name);
        }
        assertEquals("[W0, W1, W3, W4, W5]", names.toString());
    }

    @Test
    public void wallpaperPageOpenedWhileTheListIsFetchedShowsTheServedWallpapers() throws Exception {
        String cfg = "[{\"name\":\"W0\",\"url\":\"https://cdn.example/w.jpg\",\"preview\":\"https://cdn.example/p.jpg\"},"
                + "{\"name\":\"W1\",\"url\":\"https://cdn.example/w.jpg\",\"preview\":\"https://cdn.example/p.jpg\"}]";
        ArrayList<String> names = new ArrayList<>();
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            Files.writeString(server.file("config.example", "/wp/guide/parallax.txt").toPath(), cfg);
            WallpaperSelectFragment.sWallpaperItems.clear();
            Launcher launcher = startLauncher();
            Intent intent = new Intent(launcher, QuickSettingActivity.class).putExtra("extra_from_new_user", true);
            QuickSettingActivity activity = Robolectric.buildActivity(QuickSettingActivity.class, intent).setup().get();
            WallpaperSelectFragment page = new WallpaperSelectFragment();
            // commitNow attaches the page synchronously, so its binding exists before the loop
            // below reads it.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.quick_setting_content, page).commitNow();
            // Each pass sleeps, then drains the main looper, so anything the fetch posts back
            // reaches the page's adapter.
            for (int i = 0; i < 500 && page.binding.selectRv.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The names are collected while the server is still open, and checked after the block
            // closes it.
            for (Object item : WallpaperSelectFragment.getWallpaperCfgInfoList(page)) {
                names.add(((WallpaperItem) item).name);
            }
            assertEquals(2, page.binding.selectRv.getAdapter().getItemCount());
        }
        assertEquals("[W0, W1]", names.toString());
    }
}
