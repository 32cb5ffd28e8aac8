/*
 * A single callback for code that reacts when the wallpaper changes.
 */
package launcher;

public interface WallpaperChangeListener {
    void onWallpaperChange();
}
