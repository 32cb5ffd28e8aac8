/*
 * Publishes one of the chosen photos at random. When there are several, it keeps drawing until it
 * gets a URI different from the last published one, which is stored in private preferences. It
 * opens the photo through the content resolver and records its URI only when publishArtwork
 * succeeds. With no photos, it sends a broadcast limited to this app's package.
 */
package com.welrovan.auto.wallpaper.gallery;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.welrovan.auto.wallpaper.api.MuzeiArtSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

/**
 * The "My photos" source: publishes one of the chosen photos, another one than last time when
 * there are several. With no photos it asks the source screen to show its tip.
 */
public class GalleryArtSource extends MuzeiArtSource {
    private static final String TAG = "GalleryArtSource";
    private static final String PREF_LAST_URI = "gallery_last_uri";
    private final Random random = new Random();

    @Override
    protected void onUpdate() throws IOException {
        List<ChosenPhoto> photos = GalleryDatabase.getInstance(this).galleryDao().getPhotos();
        if (photos.isEmpty()) {
            sendBroadcast(new Intent("show_no_selected_photos_tip").setPackage(getPackageName()));
            return;
        }
        String last = getSharedPreferences(TAG, MODE_PRIVATE).getString(PREF_LAST_URI, null);
        ChosenPhoto photo = photos.get(random.nextInt(photos.size()));
        // With one photo, redrawing would never end, so it is skipped. With n distinct URIs, each
        // draw hits the last one with chance 1/n, for example 1/2 for two photos.
        if (photos.size() > 1) {
            while (photo.uri.toString().equals(last)) {
                photo = photos.get(random.nextInt(photos.size()));
            }
        }
        Uri uri = photo.uri;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // openInputStream may return null. The try block closes the stream either way.
            if (in != null && publishArtwork(in)) {
                getSharedPreferences(TAG, MODE_PRIVATE).edit().putString(PREF_LAST_URI, uri.toString()).apply();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "Lost access to " + uri, e);
        }
    }
}
