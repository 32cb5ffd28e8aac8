package app.util;

import com.badlogic.gdx.Gdx;

/**
 * The bubble live wallpaper's screen state, shared by its renderer, bubbles and gesture handler:
 * the surface size, whether it is landscape, and the background colour of the chosen scheme.
 */
public final class AppUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean landscape;
    /**
     * -1 is 0xFFFFFFFF, opaque white when read as an ARGB colour, until a scheme sets it.
     */
    public static int bgColor = -1;

    private AppUtils() {
    }

    /** Takes the size of the wallpaper's GL surface. */
    public static void updateScreenSize() {
        // Gdx.graphics is null before the backend starts. The sizes then keep their previous
        // values, 0 at first.
        if (Gdx.graphics == null) {
            return;
        }
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
    }

    public static void setLandscape(boolean isLandscape) {
        landscape = isLandscape;
    }
}
