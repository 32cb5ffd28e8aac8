package model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One theme of the store: an online theme parsed from the catalogue ("theme_name", "theme_id",
 * "theme_like", "zip_size", "prime_tag", "theme_preview", "theme_preview_9-20", "category_name",
 * "tag", "zip_url") or one found on the device. Passed between screens as the "theme_data" extra.
 */
public class ThemeInfo implements Serializable {
    /**
     * Kept fixed so the theme_data extra still deserializes after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String packageName;
    // the folder the theme's zip is unpacked under (the theme's own folder is filePath + name)
    public String filePath;
    public int id;
    public int likeCount;
    // the catalogue's like count of a built-in entry, before the user's own like
    public int baseLikeCount;
    public boolean isLiked;
    public double zipSize;
    public String zipUrl;
    public boolean isPrime;
    public boolean isOnline;
    public boolean isApplied;
    public boolean isBuiltIn;
    public int wallpaperResId;
    public int position;
    public int sortOrder;
    public long lastModified;
    public String category;
    /**
     * These lists are final, so they are filled and cleared in place and never replaced.
     */
    public final ArrayList<String> categories = new ArrayList<>();
    public final ArrayList<String> tags = new ArrayList<>();
    // the cover: the first of previewUrls
    public String previewUrl;
    public final ArrayList<String> previewUrls = new ArrayList<>();
    // previews for tall (9:20) screens
    public final ArrayList<String> longPreviewUrls = new ArrayList<>();
    // a preview saved on the device, shown before the online one
    public String previewPath;
    public boolean skipLocalPreview;
    // set while the download screen applies this theme, so a second tap does nothing
    public transient boolean isApplying;
    // 1 marks the theme new, 2 hot
    public int badgeType;

    /**
     * Lets go of the preview links once the list showing this theme is torn down.
     */
    public void release() {
        // Only the preview lists are cleared; previewUrl and previewPath stay set.
        previewUrls.clear();
        longPreviewUrls.clear();
    }

    // used by dispatch
    // the file an installed theme's wallpaper is copied to (set by MineWallpaperView)
    public String path;
}
