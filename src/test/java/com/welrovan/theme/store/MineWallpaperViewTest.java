/*
 * Follows a wallpaper through the store's mine tab. It opens the store from its start helper and
 * takes the MineWallpaperView from MineThemeFragment. It saves an image and thumbnail with
 * saveWallpaperCache and sends the update broadcast so the grid lists it. A click must then open
 * the set screen with the saved file, and a long click plus the dialog's positive button must
 * delete both files and empty the item list.
 */
package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.themestore.MineThemeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import theme.util.WallpaperUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineWallpaperViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aSavedWallpaperIsListedOnUpdateOpensInTheSetScreenAndDeleteRemovesItsFiles() throws Exception {
        // start() leaves only a recorded intent under Robolectric, so the activity is built from
        // that intent.
        KKStoreTabHostActivity.start(app, "MINE", false);
        KKStoreTabHostActivity store = Robolectric.buildActivity(KKStoreTabHostActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MineWallpaperView mine = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            // If several MineThemeFragment instances exist the last one wins; if none exists,
            // `mine` stays null.
            if (f instanceof MineThemeFragment) mine = ((MineThemeFragment) f).wallpaperView;
        }
        // a wallpaper is set from the store meanwhile: the image and its thumbnail
        new File(WallpaperUtils.wallpaperPath).mkdirs();
        Bitmap image = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        // Writes Dune.jpg and thumb/Dune.png under wallpaperPath, checked on the next lines; the
        // mkdirs before it creates that folder first.
        WallpaperSetActivity.saveWallpaperCache(image, "Dune");
        File saved = new File(WallpaperUtils.wallpaperPath, "Dune.jpg");
        File thumb = new File(WallpaperUtils.wallpaperPath, "thumb/Dune.png");
        assertTrue(thumb.exists());

        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(new Intent("action_theme_install_update").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = mine.photoGrid;
        // Measuring and laying out the grid makes it create child views; getChildAt needs them for
        // the click and long click.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // The saved wallpaper is expected at grid position 1, and clicking it must start
        // WallpaperSetActivity with the saved file's URI as data.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent open = shadowOf(store).getNextStartedActivity();
        assertEquals(WallpaperSetActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Uri.fromFile(saved), open.getData());

        // The long-click listener is called directly; the latest dialog is taken as the delete
        // prompt and its positive button confirms it.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(saved.exists());
        assertFalse(thumb.exists());
        assertEquals(0, mine.wallpaperItems.size());
    }
}
