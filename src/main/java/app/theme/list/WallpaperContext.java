package app.theme.list;

import android.content.Context;

/**
 * The screen a wallpaper list is shown in; the wallpaper click starts the cropper or setter from
 * it.
 */
public final class WallpaperContext {
    /**
     * Kept as given, so an Activity passed here stays referenced as long as this object does.
     */
    public final Context hostContext;

    public WallpaperContext(Context hostContext) {
        this.hostContext = hostContext;
    }
}
