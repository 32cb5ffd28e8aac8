package com.liveeffectlib.wallpaper;

import android.os.Parcel;
import android.os.Parcelable;

import resource.TypedParcelCreator;

/**
 * One wallpaper of the online wallpaper config, as the welcome guide and the parallax widget
 * list it. Field names are the ones their readers use.
 */
public class WallpaperItem implements Parcelable {
    public static final Parcelable.Creator<WallpaperItem> CREATOR = new TypedParcelCreator(2);

    /** Download address of the wallpaper. */
    public String url;
    /** Preview image address. */
    public String preview;
    /** Name. */
    public String name;
    /** Config version. */
    public int version;
    /** Tabs it is listed under, and their Chinese names. */
    public String[] tab;
    public String[] tabCn;
    /** Size in bytes. */
    public long size;
    public int upvote;
    public int downloads;
    /** Kind of wallpaper. */
    public int type;
    /** Category, and its Chinese name. */
    public String category;
    public String categoryCn;
    /** HD download address and its size. */
    public String hdWallpaper;
    public long hdWallpaperSize;
    /** Only for Prime users. */
    public boolean s;

    /**
     * Only the name is set; every other field keeps its Java default (null, 0 or false).
     */
    public WallpaperItem(String name) {
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both methods.
     */
    public WallpaperItem(Parcel in) {
        url = in.readString();
        preview = in.readString();
        name = in.readString();
        version = in.readInt();
        // A null array written by writeStringArray comes back as null, so readers must still check
        // tab and tabCn.
        tab = in.createStringArray();
        tabCn = in.createStringArray();
        size = in.readLong();
        upvote = in.readInt();
        downloads = in.readInt();
        type = in.readInt();
        category = in.readString();
        categoryCn = in.readString();
        hdWallpaper = in.readString();
        hdWallpaperSize = in.readLong();
        // The Prime flag travels as an int: any nonzero value reads as true.
        s = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
        out.writeString(preview);
        out.writeString(name);
        out.writeInt(version);
        out.writeStringArray(tab);
        out.writeStringArray(tabCn);
        out.writeLong(size);
        out.writeInt(upvote);
        out.writeInt(downloads);
        out.writeInt(type);
        out.writeString(category);
        out.writeString(categoryCn);
        out.writeString(hdWallpaper);
        out.writeLong(hdWallpaperSize);
        out.writeInt(s ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
