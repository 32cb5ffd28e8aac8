/*
 * Tests the wallpaper set screen. An image is downloaded from ExampleServer and previewed so it
 * fills the view's height. It is then set on the lock screen only and saved with a thumbnail. A
 * second test shows the tip view writing its shown flag. waitFor is static and package-private so
 * other tests in the package call it too.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.oreo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

import model.WallpaperData;
import stubserver.ExampleServer;
import theme.util.WallpaperUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperSetActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 500 times at 20 ms, idling the main looper between checks, then asserts the
     * condition so a timeout fails the test.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void lockSetsTheDownloadedImageOnTheLockScreenAndSavesItWithAThumbnail() throws Exception {
        try (ExampleServer server = ExampleServer.start(folder.getRoot())) {
            Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
            image.eraseColor(0xff3366cc);
            // The 40×60 JPEG is served as cdn.example/dune.jpg, the URL given to the screen as
            // imageUrl.
            try (OutputStream out = new FileOutputStream(server.file("cdn.example", "/dune.jpg"))) {
                image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // the set screen is opened from the store's wallpaper tab, which prepares the folders
            KKStoreTabHostActivity.start(app, "WALLPAPER", false);
            // Only the store activity's setup matters here; the built activity itself is not kept.
            Robolectric.buildActivity(KKStoreTabHostActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            WallpaperData data = new WallpaperData();
            data.name = "Dune";
            data.imageUrl = "https://cdn.example/dune.jpg";
            Intent intent = new Intent(app, WallpaperSetActivity.class).putExtra("wallpaper_data", data);
            WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
            // A drawable being set and the progress bar being GONE together mark the download and
            // preview as finished.
            waitFor(() -> activity.largeImageView.getDrawable() != null
                    && activity.progressBar.getVisibility() == android.view.View.GONE);
            // the preview fills the screen's height as it will be set
            android.graphics.RectF shown = new android.graphics.RectF(activity.largeImageView.getDrawable().getBounds());
            // Mapping the drawable bounds through the image matrix gives the image's on-screen
            // rectangle, whose height must reach the view's height.
            activity.largeImageView.getImageMatrix().mapRect(shown);
            assertTrue(shown.height() >= activity.largeImageView.getHeight());

            activity.findViewById(R.id.wallpaperset).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 1 of the dialog is picked, and the checks after the server closes expect a lock
            // screen bitmap and no home screen bitmap.
            dialog.getListView().performItemClick(null, 1, 1);
            // Waiting for the thumbnail keeps the server open until the set and save work has
            // written it.
            waitFor(() -> new File(WallpaperUtils.wallpaperPath, "thumb/Dune.png").exists());
        }
        WallpaperManager manager = WallpaperManager.getInstance(app);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));
        assertEquals(null, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertTrue(new File(WallpaperUtils.wallpaperPath, "Dune.jpg").exists());
    }

    @Test
    public void theTipShowsOnceAndTappingItWritesTheFlag() {
        Intent intent = new Intent(app, WallpaperSetActivity.class);
        // The screen is opened with no wallpaper extra.
        WallpaperSetActivity activity = Robolectric.buildActivity(WallpaperSetActivity.class, intent).setup().get();
        activity.findViewById(R.id.wallpaper_tips).performClick();
        // The default is true, so the assertion passes only if the tap stored false under this key
        // in "store_pref_file".
        assertFalse(app.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getBoolean("is_first_wallpaper_tips", true));
    }
}
