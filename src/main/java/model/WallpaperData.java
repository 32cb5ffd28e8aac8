package model;

import java.io.Serializable;
import java.util.ArrayList;

/** One wallpaper of the online catalogue, passed to the preview screen as extra wallpaper_data. */
public class WallpaperData implements Serializable {

    /**
     * Kept fixed so the wallpaper_data extra still deserializes after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    public String url;
    public String thumbUrl;
    public String imageUrl;
    public String path;
    public String preview;
    public String category;
    public String tag;
    public String extra;
    public ArrayList<String> tags = new ArrayList<>();
    public boolean isLatest;
    public boolean loaded;
    public boolean recycled;
    public int loadState;
}
