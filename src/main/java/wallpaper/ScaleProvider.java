package wallpaper;

import android.graphics.Point;
import android.graphics.RectF;

/**
 * How a cropped wallpaper is scaled to the screen, and how far it is shifted sideways.
 */
public interface ScaleProvider {
    /**
     * This is the scale for showing cropRect on a screen of screenSize.
     */
    float getScale(Point screenSize, RectF cropRect);

    float getWallpaperOffset();
}
