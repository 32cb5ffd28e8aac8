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
    public String a;
    /** Preview image address. */
    public String b;
    /** Name. */
    public String c;
    /** Config version. */
    public int d;
    /** Tabs it is listed under, and their Chinese names. */
    public String[] f;
    public String[] g;
    /** Size in bytes. */
    public long i;
    public int j;
    public int k;
    /** Kind of wallpaper. */
    public int l;
    /** Category, and its Chinese name. */
    public String m;
    public String n;
    /** HD download address and its size. */
    public String o;
    public long p;
    /** Only for Prime users. */
    public boolean s;

    public WallpaperItem(String name) {
        c = name;
    }

    public WallpaperItem(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readString();
        d = in.readInt();
        f = in.createStringArray();
        g = in.createStringArray();
        i = in.readLong();
        j = in.readInt();
        k = in.readInt();
        l = in.readInt();
        m = in.readString();
        n = in.readString();
        o = in.readString();
        p = in.readLong();
        s = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
        out.writeString(b);
        out.writeString(c);
        out.writeInt(d);
        out.writeStringArray(f);
        out.writeStringArray(g);
        out.writeLong(i);
        out.writeInt(j);
        out.writeInt(k);
        out.writeInt(l);
        out.writeString(m);
        out.writeString(n);
        out.writeString(o);
        out.writeLong(p);
        out.writeInt(s ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
