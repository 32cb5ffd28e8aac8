/*
 * Plain mutable holder of three strings for one wallpaper entry, with no behavior.
 */
package app.theme.list;

public final class WallpaperItem2 {
    public String packageName;
    public String path;
    public String thumbnail;
}
