package com.welrovan.auto.wallpaper.api;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Where the current artwork is kept and how it is reached. */
public class MuzeiContract {
    public static final String AUTHORITY = "com.welrovan.oreo.auto.wallpaper";

    public static class Artwork {
        /** The current artwork's image, served by MuzeiProvider. */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/artwork");

        /** The file behind CONTENT_URI. */
        public static File getFile(Context context) {
            // This is files/artwork/current in app-private storage. publishArtwork writes "next"
            // in the same directory so the rename stays inside it.
            return new File(new File(context.getFilesDir(), "artwork"), "current");
        }
    }
}
