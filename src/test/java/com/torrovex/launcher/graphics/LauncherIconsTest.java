package com.torrovex.launcher.graphics;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;

import com.torrovex.launcher.LauncherAppState;
import com.torrovex.launcher.Utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherIconsTest {

    /**
     * An app icon of another size and shape comes out at the profile's icon size, centred and
     * not stretched: a wide icon leaves bands above and below it empty.
     */
    @Test
    public void badgedIconHasProfileSizeAndKeepsAspect() {
        Context context = RuntimeEnvironment.getApplication();
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        // A 2:1 source. Fitted to the square, it spans the full width and half the height, e.g.
        // size 192 gives 192x96 with empty bands 48 pixels tall above and below.
        Bitmap wide = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);

        Bitmap icon = LauncherIcons.createBadgedIconBitmap(
                new BitmapDrawable(context.getResources(), wide), Process.myUserHandle(), context);

        assertEquals(size, icon.getWidth());
        assertEquals(size, icon.getHeight());
        assertEquals(Color.RED, icon.getPixel(size / 2, size / 2));
        // x = 1 is red because the wide icon fills the whole width.
        assertEquals(Color.RED, icon.getPixel(1, size / 2));
        // Rows 2 and size - 3 lie inside the empty bands but clear of the edge pixels.
        assertEquals(0, Color.alpha(icon.getPixel(size / 2, 2)));
        assertEquals(0, Color.alpha(icon.getPixel(size / 2, size - 3)));
    }

    /**
     * The S8 theme's squircle leaves the corners of a square icon transparent and keeps the
     * icon's colour in the middle.
     */
    @Test
    public void s8StyleClearsCornersOfSquareIcon() {
        Context context = RuntimeEnvironment.getApplication();
        int size = LauncherAppState.getIDP(context).iconBitmapSize;
        Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);

        Bitmap styled = Utilities.addS8Style(context, square);

        assertEquals(size, styled.getWidth());
        assertEquals(Color.BLUE, styled.getPixel(size / 2, size / 2));
        // All four corner pixels must be fully transparent after the squircle mask is applied.
        assertEquals(0, Color.alpha(styled.getPixel(0, 0)));
        assertEquals(0, Color.alpha(styled.getPixel(size - 1, 0)));
        assertEquals(0, Color.alpha(styled.getPixel(0, size - 1)));
        assertEquals(0, Color.alpha(styled.getPixel(size - 1, size - 1)));
    }
}
