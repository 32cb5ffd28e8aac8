package com.welrovan.auto.wallpaper.gallery;

import android.net.Uri;

/** A photo the user chose for the gallery source. */
public class ChosenPhoto {
    /**
     * id is the row's _id, in the order photos were added; uri is the stored string parsed back.
     */
    public long id;
    public Uri uri;

    public ChosenPhoto(long id, Uri uri) {
        this.id = id;
        this.uri = uri;
    }
}
