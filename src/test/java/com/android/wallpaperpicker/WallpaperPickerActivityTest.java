/*
 * Checks the path from a set-wallpaper intent to a wallpaper on the home screen. The intent
 * resolves to the picker; its first tile asks the gallery for a picture; the test returns a small
 * PNG as the result, waits for the set button to turn on, presses it and waits for the picker to
 * finish. The shadow WallpaperManager must then hold a bitmap for the home screen.
 */
package com.android.wallpaperpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.welrovan.oreo.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPickerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void setWallpaperOpensThePickerAndAPickedPhotoIsSetOnTheHomeScreen() throws Exception {
        Intent set = new Intent(Intent.ACTION_SET_WALLPAPER);
        // The manifest entry for ACTION_SET_WALLPAPER must resolve to the picker.
        assertEquals(WallpaperPickerActivity.class.getName(),
                app.getPackageManager().resolveActivity(set, 0).activityInfo.name);
        WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, set).setup().get();

        ((android.view.ViewGroup) picker.findViewById(R.id.wallpaper_list)).getChildAt(0).performClick();
        // The first tile of wallpaper_list asks for a picture with ACTION_GET_CONTENT.
        Intent pick = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // An 80 by 120 PNG in one colour, written to a temporary file whose file uri is returned
        // as the picked picture.
        File photo = folder.newFile("photo.png");
        Bitmap image = Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff4455ee);
        try (OutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the result to the picker as if the gallery had answered the request.
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        WallpaperManager manager = WallpaperManager.getInstance(app);
        // The button stays off until the picture has loaded; polls up to 500 times 20 ms apart.
        for (int i = 0; i < 500 && !picker.setWallpaperButton.isEnabled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        picker.setWallpaperButton.performClick();
        for (int i = 0; i < 500 && !picker.isFinishing(); i++) { // the picture is set, then the screen closes
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shadow keeps the bitmap set for the home screen flag; null would mean nothing was
        // set.
        assertTrue(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertTrue(picker.isFinishing());
    }
}
