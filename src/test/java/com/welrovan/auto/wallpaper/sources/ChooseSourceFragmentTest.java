/*
 * Tests the wallpaper source chooser fragment, reached the way the system reaches it: from the
 * wallpaper service's metadata to its settings activity. One test shows the daily box writing a
 * pref. Another refreshes from a chosen gallery photo, runs GalleryArtSource and expects bitmaps
 * on both the home and lock screens. A third leaves the screen while a refresh is pending. open()
 * keeps the activity controller in `screen` so a test can drive the lifecycle afterwards.
 */
package com.welrovan.auto.wallpaper.sources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.auto.wallpaper.MuzeiWallpaperService;
import com.welrovan.auto.wallpaper.gallery.GalleryArtSource;
import com.welrovan.auto.wallpaper.gallery.GalleryDatabase;
import com.welrovan.auto.wallpaper.settings.Prefs;
import com.welrovan.oreo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseSourceFragmentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<? extends AppCompatActivity> screen;

    /**
     * Polls up to 500 times at 20 ms, idling the main looper between checks, then asserts the
     * condition, so a timeout fails the test instead of letting it go on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The screen as the system opens it from the auto wallpaper's settings (its WallpaperInfo). */
    private ChooseSourceFragment open() throws Exception {
        // GET_META_DATA is needed so WallpaperInfo can read the settings activity's class name
        // from the service's wallpaper metadata; that class is then loaded by name and built as
        // the host.
        Intent service = new Intent(WallpaperService.SERVICE_INTERFACE).setClass(app, MuzeiWallpaperService.class);
        ResolveInfo resolved = app.getPackageManager().resolveService(service, PackageManager.GET_META_DATA);
        String settings = new WallpaperInfo(app, resolved).getSettingsActivity();
        screen = Robolectric.buildActivity(app.getClassLoader().loadClass(settings).asSubclass(AppCompatActivity.class)).setup();
        AppCompatActivity host = screen.get();
        // Takes the first fragment of the host's support fragment manager as the chooser.
        ChooseSourceFragment fragment = (ChooseSourceFragment) host.getSupportFragmentManager().getFragments().get(0);
        // Waits until the fragment holds two source views, so clicks in the tests hit a fully
        // loaded list.
        waitFor(() -> fragment.sourceViews.size() == 2);
        return fragment;
    }

    @Test
    public void theDailyBoxWritesTheDailyChangePref() throws Exception {
        ChooseSourceFragment fragment = open();
        fragment.bottomCheckBox.performClick();
        // The default is false, so the assertion passes only if the click wrote true.
        assertTrue(Prefs.getSharedPreferences(app).getBoolean("pref_change_wallpaper_every", false));
    }

    @Test
    public void refreshFromMyPhotosSetsTheChosenPhotoOnHomeAndLockScreen() throws Exception {
        File photo = folder.newFile("photo.jpg");
        // A 60×90 JPEG of one colour gives the gallery a real file that decodes to an image.
        Bitmap image = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xffcc8800);
        try (OutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The photo's file URI becomes a chosen photo; the prefs that follow pick the "Form my
        // photos" source and turn on applying to the lock screen.
        GalleryDatabase.getInstance(app).chosenPhotoDao().insert(Uri.fromFile(photo));
        Prefs.getSharedPreferences(app).edit().putString("pref_change_wallpaper_form", "Form my photos")
                .putBoolean("check_is_apply_lockscreen", true).commit();

        ChooseSourceFragment fragment = open();
        fragment.getView().findViewById(R.id.source_refresh).performClick();
        // Robolectric only records a started service, so the test takes the recorded intent,
        // checks it targets GalleryArtSource and runs that service itself with startCommand.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(GalleryArtSource.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(GalleryArtSource.class, command).create().startCommand(0, 1);

        WallpaperManager manager = WallpaperManager.getInstance(app);
        // Waits on the lock screen bitmap, which is set because the lock screen pref is on, then
        // expects the home screen bitmap as well.
        waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK) != null);
        assertNotNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void leavingBeforeARefreshTimesOutDoesNotCrash() throws Exception {
        ChooseSourceFragment fragment = open();
        fragment.getView().findViewById(R.id.source_refresh).performClick();
        // The activity is torn down right after the refresh click, and the main looper clock then
        // moves on 10 s so any delayed callback runs after destroy; the test passes if nothing
        // throws.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }
}
