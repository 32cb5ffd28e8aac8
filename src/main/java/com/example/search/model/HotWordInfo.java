package com.example.search.model;

import android.os.Parcel;
import android.os.Parcelable;

import resource.TypedParcelCreator;

/**
 * One hot word of the search screen, as the hot-word server serves it; its link opens as
 * "http:" + link.
 */
public class HotWordInfo implements Parcelable {
    public static final Parcelable.Creator<HotWordInfo> CREATOR = new TypedParcelCreator(1);

    public String title;
    public String link;
    public String imageUrl;
    public String category;
    public String source;
    public String wordId;
    public String tag;
    public String description;
    public String reportUrl;

    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /** Written in the order TypedParcelCreator reads them back. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order; adding or moving a field means changing
        // TypedParcelCreator to match.
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(imageUrl);
        dest.writeString(category);
        dest.writeString(source);
        dest.writeString(wordId);
        dest.writeString(tag);
        dest.writeString(description);
        dest.writeString(reportUrl);
    }
}
