/*
 * Holds one live wallpaper entry and, from its type and title alone, builds the local file paths
 * the adapter checks and applies. The thumbnail, zip and extracted-folder paths are always
 * absolute under the storage root. backgroundPath depends on the type: it is root-relative for
 * ripple, particle and Xperia items, absolute for the clock items, and left null otherwise. URLs,
 * the mask path for non-ripple items and the file size are filled in later by whoever fills the
 * public fields.
 */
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

    public WallpaperItem2(String type, String title) {
        this.title = title;
        this.type = type;
        StringBuilder thumbBuilder = new StringBuilder();
        thumbBuilder.append(KKStoreTabHostActivity.sdCardPath);
        String separator = File.separator;
        thumbBuilder.append(separator).append(".ThemePlay/wallpaper/thumb").append(separator).append(type);
        // The type is appended directly before the title with no separator. For example, type
        // "space" and title "Nebula" give <root>/.ThemePlay/wallpaper/thumb/spaceNebula.png.
        this.thumbnailPath = thumbBuilder.append(title).append(".png").toString();
        StringBuilder zipBuilder = new StringBuilder();
        zipBuilder.append(KKStoreTabHostActivity.sdCardPath).append(separator).append(".ThemePlay/wallpaper/LiveWallpaper").append(separator);
        // Example: <root>/.ThemePlay/wallpaper/LiveWallpaper/Nebula.zip. The zip sits next to
        // folderPath, which is the same path without ".zip".
        this.zipPath = zipBuilder.append(title).append(".zip").toString();
        StringBuilder folderBuilder = new StringBuilder();
        folderBuilder.append(KKStoreTabHostActivity.sdCardPath).append(separator).append(".ThemePlay/wallpaper/LiveWallpaper").append(separator);
        this.folderPath = folderBuilder.append(title).toString();
        switch (type) {
            case "xperiaz01":
            case "xperiaz02":
            case "xperiaz03":
            case "particle":
                // Relative to the storage root
                this.backgroundPath = ".ThemePlay/wallpaper/LiveWallpaper" + separator + title + separator + "background.jpg";
                return;
            case "hypnotic_clock":
            // These two types get an absolute path, which is why the adapter checks them without
            // adding the storage root.
            case "bezier_clock": {
                StringBuilder backgroundBuilder = new StringBuilder();
                backgroundBuilder.append(KKStoreTabHostActivity.sdCardPath).append(separator).append(".ThemePlay/wallpaper/LiveWallpaper").append(separator);
                this.backgroundPath = backgroundBuilder.append(title).append(separator).append("background.jpg").toString();
                return;
            }
            case "type_water_ripple_wallpaper":
                // Relative to the storage root
                this.backgroundPath = ".ThemePlay/wallpaper/LiveWallpaper" + separator + title + separator + "background.png";
                this.maskPath = ".ThemePlay/wallpaper/LiveWallpaper" + separator + title + separator + "mask.png";
                return;
            // Video, gradient and space items get no backgroundPath here, so it stays null unless
            // set later.
            default:
                return;
        }
    }
}
