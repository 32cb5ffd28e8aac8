package theme.livewallpaper;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.File;

public final class WallpaperItem2 {
    public String backgroundPath;
    public String downloadUrl;
    public int fileSize;
    public final String folderPath;
    public String imageUrl;
    public String maskPath;
    public final String thumbnailPath;
    public final String title;
    public final String type;
    public String videoUrl;
    public final String zipPath;

    /**
     * All paths are built from title and type once here, so a title containing a separator changes
     * the directory layout.
     */
    public WallpaperItem2(String type, String title) {
        this.title = title;
        this.type = type;
        StringBuilder thumbBuilder = new StringBuilder();
        thumbBuilder.append(KKStoreTabHostActivity.sdCardPath);
        String separator = File.separator;
        // Thumbnails sit in a folder per type, named after the title with a png extension.
        androidx.core.graphics.b.w(thumbBuilder, separator, ".ThemePlay/wallpaper/thumb", separator, type);
        this.thumbnailPath = androidx.appcompat.view.a_2.b(thumbBuilder, title, ".png");
        StringBuilder zipBuilder = new StringBuilder();
        androidx.core.graphics.b.w(zipBuilder, KKStoreTabHostActivity.sdCardPath, separator, ".ThemePlay/wallpaper/LiveWallpaper",
                separator);
        this.zipPath = androidx.appcompat.view.a_2.b(zipBuilder, title, ".zip");
        StringBuilder folderBuilder = new StringBuilder();
        androidx.core.graphics.b.w(folderBuilder, KKStoreTabHostActivity.sdCardPath, separator, ".ThemePlay/wallpaper/LiveWallpaper",
                separator);
        // folderPath is the zip path without the zip extension, the folder the archive is meant to
        // extract to.
        this.folderPath = folderBuilder.append(title).toString();
        switch (type) {
            case "xperiaz01":
            case "xperiaz02":
            case "xperiaz03":
            case "particle":
                // Relative to the storage root
                this.backgroundPath = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, title, separator,
                        "background.jpg");
                return;
            case "hypnotic_clock":
            case "bezier_clock": {
                // Clock types store a full path including the storage root, unlike the relative
                // forms in the other cases.
                StringBuilder backgroundBuilder = new StringBuilder();
                androidx.core.graphics.b.w(backgroundBuilder, KKStoreTabHostActivity.sdCardPath, separator,
                        ".ThemePlay/wallpaper/LiveWallpaper", separator);
                this.backgroundPath = androidx.core.graphics.b.p(backgroundBuilder, title, separator, "background.jpg");
                return;
            }
            case "type_water_ripple_wallpaper":
                // Relative to the storage root
                this.backgroundPath = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, title, separator,
                        "background.png");
                this.maskPath = androidx.activity.a_2.j(".ThemePlay/wallpaper/LiveWallpaper", separator, title, separator, "mask.png");
                return;
            // Gradient, space, video and unknown types leave backgroundPath and maskPath null.
            default:
                return;
        }
    }
}
