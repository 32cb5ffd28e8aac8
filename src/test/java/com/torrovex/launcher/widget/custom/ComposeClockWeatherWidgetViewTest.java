/*
 * Exercises the compose clock weather widget on the launcher's first page through four paths: a
 * stored type selects its layout, a style served by a local stub server is picked from its style
 * sheet, an applied theme sets its type, and a picked frame photo is stored, cropped and shown
 * again after a restart. Each test stores the widget row first. Per-widget settings sit in the
 * widget_cfg_pref_name preferences, under a prefix followed by the widget id. The
 * DigitalClockWidgetViewTest helpers start the launcher and find the view.
 */
package com.torrovex.launcher.widget.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.AlarmClock;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.torrovex.launcher.Launcher;
import com.torrovex.launcher.LauncherModel;
import com.welrovan.oreo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import stubserver.ExampleServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeClockWeatherWidgetViewTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards; it serves as the stub
     * server's root and holds the picked photos.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void storedTypeThreeShowsTheMetalLayoutAndTheClockSetsAnAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        long id = DigitalClockWidgetViewTest.storeWidget(ComposeClockWeatherWidget.class, 4, 3);
        // Keys end in the widget id, so a row id of 7 gives pref_widget_type7. The commit
        // completes before the launcher starts, so the view can read this type when it is bound.
        app.getSharedPreferences("widget_cfg_pref_name", 0).edit()
                .putString("pref_widget_type" + id, "compose_clock_3").commit();

        Launcher launcher = DigitalClockWidgetViewTest.start();

        ComposeClockWeatherWidgetView clock = DigitalClockWidgetViewTest.find(launcher.getWorkspace(), ComposeClockWeatherWidgetView.class);
        assertEquals("compose_clock_3", clock.getWidgetType());
        assertNotNull(clock.findViewById(R.id.freestyle_view));
        // Clicking the clock part of the type 3 layout is expected to start an alarm-setting
        // intent.
        clock.findViewById(R.id.clock_view).performClick();
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aStyleServedForTheClocksSheetIsPickedAndWritesTheNewType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Through the shadows, the active network reports internet capability, as an online device
        // would, before the launcher starts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        long id = DigitalClockWidgetViewTest.storeWidget(ComposeClockWeatherWidget.class, 4, 3);
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            // The list served for this host and path holds one node, so row 0 of the sheet has to
            // be compose_clock_4, the type asserted after the pick.
            Files.writeString(server.file("cdn.example", "/clock/compose-clock").toPath(),
                    "{\"version\":\"2\",\"nodes\":[{\"name\":\"compose_clock_4\",\"preview\":\"\","
                            + "\"resources\":{\"preview_name\":\"purple\"}}]}");
            Launcher launcher = DigitalClockWidgetViewTest.start();

            // the edit item of the clock's long-press menu opens its style sheet
            DigitalClockWidgetViewTest.chooseInMenu(launcher, ComposeClockWeatherWidgetView.class, 105);
            ComposeClockWeatherBottomDialogFragment sheet = (ComposeClockWeatherBottomDialogFragment)
                    launcher.getSupportFragmentManager().findFragmentByTag("widget_dialog");
            RecyclerView list = sheet.requireView().findViewById(R.id.rv);
            // Rows appear asynchronously. Each round sleeps in real time so other threads can
            // progress, then idles the main looper to deliver their results. 500 rounds of 20 ms
            // cap the wait at about 10 seconds; if rows never come, getChildAt(0) fails below.
            for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Clicking row 0's preview image applies the style, and it happens while the server is
            // still open.
            list.getChildAt(0).findViewById(R.id.iv).performClick();
        }

        // The key is read after the server closes, so this checks what the pick wrote for this
        // widget's id.
        assertEquals("compose_clock_4", app.getSharedPreferences("widget_cfg_pref_name", 0)
                .getString("pref_widget_type" + id, null));
    }

    @Test
    public void anAppliedThemesComposeClockTypeReachesTheWidgetOnThePage() {
        Application app = RuntimeEnvironment.getApplication();
        DigitalClockWidgetViewTest.storeWidget(ComposeClockWeatherWidget.class, 4, 3);
        Launcher launcher = DigitalClockWidgetViewTest.start();

        // The broadcast is limited to the app's own package and names the theme package in its
        // extra.
        app.sendBroadcast(new Intent("com.welrovan.oreo.ACTION_APPLY_THEME").setPackage(app.getPackageName())
                .putExtra("EXTRA_THEME_PKG", "com.oro.launcher.wallpaper_adapter_samsung"));
        // The three idles run in this order. The main thread first receives the broadcast. The
        // model's worker thread then runs what was queued. Finally the main thread applies
        // whatever the worker posted back.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        // compose_clock_1 is the type this theme is expected to bring to the widget.
        assertEquals("compose_clock_1", DigitalClockWidgetViewTest.find(launcher.getWorkspace(),
                ComposeClockWeatherWidgetView.class).getWidgetType());
    }

    @Test
    public void aPhotoPickedForTheFrameIsStoredAndShowsInItAfterARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = DigitalClockWidgetViewTest.storeWidget(ComposeClockWeatherWidget.class, 4, 3);
        SharedPreferences prefs = app.getSharedPreferences("widget_cfg_pref_name", 0);
        // compose_clock_5 is the type whose layout has the frame image view tapped below.
        prefs.edit().putString("pref_widget_type" + id, "compose_clock_5").commit();
        Launcher launcher = DigitalClockWidgetViewTest.start();
        File photo = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless and ignores the quality argument, so this 40 by 30 image comes back
            // with the same pixels when decoded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        DigitalClockWidgetViewTest.find(launcher.getWorkspace(), ComposeClockWeatherWidgetView.class)
                .findViewById(R.id.frame_iv).performClick();
        // Tapping the frame must start an ACTION_PICK for a result. The shadow then returns a file
        // URI to the launcher, as if a photo had been chosen.
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The path stored under frame_path_ and the widget id is read before the restart and
        // decoded later as the expected image.
        String framed = prefs.getString("frame_path_" + id, null);
        launcher.finish();
        // Finishing the launcher and clearing the static background model means the restarted
        // launcher rebuilds its items instead of reusing the ones already loaded.
        LauncherModel.sBgDataModel.clear();
        ImageView frame = DigitalClockWidgetViewTest.find(DigitalClockWidgetViewTest.start().getWorkspace(), ComposeClockWeatherWidgetView.class)
                .findViewById(R.id.frame_iv);
        // Bitmap.sameAs compares dimensions, config and every pixel, so the shown frame must match
        // the decoded stored file exactly.
        assertTrue(((BitmapDrawable) frame.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(framed)));
    }

    @Test
    public void aWidePhotoIsCentredAndCroppedToTheFrame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long id = DigitalClockWidgetViewTest.storeWidget(ComposeClockWeatherWidget.class, 4, 3);
        SharedPreferences prefs = app.getSharedPreferences("widget_cfg_pref_name", 0);
        prefs.edit().putString("pref_widget_type" + id, "compose_clock_5").commit();
        Launcher launcher = DigitalClockWidgetViewTest.start();
        // green left half, blue right half
        Bitmap image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        // setPixels copies a 20 by 30 block with stride 20 into columns 0 to 19, which leaves
        // columns 20 to 39 blue.
        int[] green = new int[20 * 30];
        java.util.Arrays.fill(green, Color.GREEN);
        image.setPixels(green, 0, 20, 0, 0, 20, 30);
        File photo = folder.newFile("wide.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        DigitalClockWidgetViewTest.find(launcher.getWorkspace(), ComposeClockWeatherWidgetView.class)
                .findViewById(R.id.frame_iv).performClick();
        Intent pick = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Bitmap framed = BitmapFactory.decodeFile(prefs.getString("frame_path_" + id, null));
        // Pixels two columns in from each edge are sampled. A centred crop narrower than 40 keeps
        // some of both halves, so green must lead on the left and blue on the right. An alpha of
        // 0xff shows the corner holds opaque photo, not transparent padding.
        int left = framed.getPixel(2, 2);
        int right = framed.getPixel(framed.getWidth() - 3, 2);
        assertEquals(0xff, Color.alpha(left));
        assertTrue(Color.green(left) > Color.blue(left));
        assertTrue(Color.blue(right) > Color.green(right));
    }
}
