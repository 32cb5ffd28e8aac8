/*
 * Checks the cropper on a tall photo: it opens with the static scroll option checked. Setting a
 * single-screen crop through the first item of the dialog must put a home screen bitmap whose
 * width to height ratio matches the screen's within 0.02. It reuses
 * WallpaperSetActivityTest.waitFor for the wallpaper being set asynchronously.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RadioButton;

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

import app.dock.LauncherUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperCropperActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aTallPhotoStartsAt1_1xAndSingleScreenCropIsSetAtTheScreenRatio() throws Exception {
        File photo = folder.newFile("tall.png");
        // 200×600 is a 1:3 photo, far taller than wide, written as a lossless PNG so it decodes to
        // the same size.
        Bitmap image = Bitmap.createBitmap(200, 600, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xff22aa44);
        try (OutputStream out = new FileOutputStream(photo)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, WallpaperCropperActivity.class).setData(Uri.fromFile(photo));
        WallpaperCropperActivity activity = Robolectric.buildActivity(WallpaperCropperActivity.class, intent).setup().get();
        assertTrue(activity.staticScrollTypeRadio.isChecked());

        ((RadioButton) activity.findViewById(R.id.static_type)).setChecked(true);
        // The set button opens a list dialog, and item 0 is picked; the wait then watches the home
        // screen bitmap.
        activity.findViewById(R.id.wallpaperset).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        WallpaperManager manager = WallpaperManager.getInstance(app);
        WallpaperSetActivityTest.waitFor(() -> shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        Bitmap set = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // For example, on a 1080×1920 screen the ratio is 0.5625, so the set bitmap's ratio must
        // lie between 0.5425 and 0.5825.
        assertEquals(LauncherUtils.screenWidth / (float) LauncherUtils.screenHeight,
                set.getWidth() / (float) set.getHeight(), 0.02f);
    }
}
