package blur;

import android.app.WallpaperManager;
import android.content.Context;

import java.util.ArrayList;

/**
 * Holds what shows the blurred wallpaper ({@link BlurListener}s), so they can all be blurred again
 * from the wallpaper the system now has.
 */
public class BlurManager {
    public final ArrayList<BlurListener> listeners = new ArrayList<>();
    public final WallpaperManager wallpaperManager;

    public BlurManager(Context context) {
        // Uses the application context where there is one, so the manager keeps no activity alive.
        wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }
}
