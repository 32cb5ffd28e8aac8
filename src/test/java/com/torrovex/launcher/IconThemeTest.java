/*
 * Checks that applying an icon theme changes the bitmaps the launcher draws. A broadcast applying
 * a built-in theme gives the dock's dialer the theme's phone picture. A downloaded theme, whose
 * folder holds a mask and an upon picture, covers an app's icon. centreOf polls the bound icons,
 * draining the worker and main loopers each round, until the centre pixel of the labelled icon
 * reaches the expected colour.
 */
package com.torrovex.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.welrovan.theme.store.ThemeDownloadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import common.AppUtils;
import model.ThemeInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The centre colour of the home screen icon labelled label, once the theme's icons are bound. */
    private static int centreOf(Launcher launcher, String label, int expected) throws InterruptedException {
        int colour = 0;
        // Polls for up to 100 rounds of 20 ms, about 2 s, and stops early on a match. Otherwise it
        // returns the last colour seen, or 0 if no icon has the label, so the caller's
        // assertEquals shows the actual value.
        for (int i = 0; i < 100 && colour != expected; i++) {
            Thread.sleep(20);
            shadowOf(LauncherModel.sWorkerThread.getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
            ArrayList<BubbleTextView> icons = new ArrayList<>();
            LauncherTest.collectIcons(launcher.getDragLayer(), icons);
            for (BubbleTextView icon : icons) {
                // Every icon with the label is read, so when several match, the last one collected
                // wins.
                if (label.contentEquals(icon.getText())) {
                    // The icon must be a BitmapDrawable; any other drawable kind throws
                    // ClassCastException here.
                    Bitmap bitmap = ((BitmapDrawable) icon.getIcon()).getBitmap();
                    colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                }
            }
        }
        return colour;
    }

    @Test
    public void builtInRoundThemeGivesTheDockPhoneTheThemesPicture() throws Exception {
        // The ACTION_DIAL filter makes this app the dialer, which the first-run layout puts in the
        // dock.
        LauncherModelTest.installApp(app, "com.example.phone", "Phone", new IntentFilter(Intent.ACTION_DIAL));
        Launcher launcher = LauncherTest.start();

        // The broadcast is limited to this package, and the theme package name picks the built-in
        // theme.
        app.sendBroadcast(new Intent("com.welrovan.oreo.ACTION_APPLY_THEME").setPackage(app.getPackageName())
                .putExtra("EXTRA_THEME_PKG", "com.oro.launcher.o.round"));

        // The expected colour is pixel (48, 48) of the theme's own phone drawable, compared
        // against the centre of the dock icon.
        int phone = ((BitmapDrawable) app.getDrawable(com.welrovan.oreo.R.drawable.theme_phone)).getBitmap().getPixel(48, 48);
        assertEquals(phone, centreOf(launcher, "Phone", phone));
    }

    @Test
    public void downloadedZipThemeCoversAnAppsIconWithItsPictures() throws Exception {
        LauncherModelTest.installApp(app, "com.example.mail", "Mail", null);
        Launcher launcher = LauncherTest.start();
        // the theme as its zip unpacks: a mask that cuts nothing and an upon picture over the icon
        File folder = new File(AppUtils.themeDir + "Aurora");
        // The folder is named like the ThemeInfo built below, under AppUtils.themeDir.
        folder.mkdirs();
        // A new ARGB_8888 bitmap is fully transparent, so the saved mask cuts nothing. Erasing it
        // to blue before the second save makes the upon picture solid blue.
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "iconmask.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "iconupon.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        theme.packageName = "com.welrovan.theme.Aurora";
        theme.isOnline = true;
        ThemeDownloadActivity store = Robolectric.buildActivity(ThemeDownloadActivity.class,
                new Intent(app, ThemeDownloadActivity.class).putExtra("theme_data", theme)).setup().get();
        // Pressing download applies the theme, after which the icon's centre must turn the upon
        // picture's blue.
        store.binding.downloadButton.performClick();

        assertEquals(Color.BLUE, centreOf(launcher, "Mail", Color.BLUE));
    }
}
