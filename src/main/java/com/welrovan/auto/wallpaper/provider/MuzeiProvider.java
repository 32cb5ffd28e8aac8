/*
 * Read-only provider that exposes only the current artwork file through openFile. Any other URI,
 * or any mode other than "r", fails with FileNotFoundException. query returns null, and insert,
 * delete and update throw.
 */
package com.welrovan.auto.wallpaper.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.welrovan.auto.wallpaper.api.MuzeiContract;

import java.io.File;
import java.io.FileNotFoundException;

/** Serves the current artwork's image at MuzeiContract.Artwork.CONTENT_URI, read only. */
public class MuzeiProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Write modes such as "w" or "rw" are rejected even for the artwork URI.
        if (!MuzeiContract.Artwork.CONTENT_URI.equals(uri) || !"r".equals(mode)) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = MuzeiContract.Artwork.getFile(getContext());
        // Before the first successful publish there is no file, so callers get
        // FileNotFoundException.
        if (!file.exists()) {
            throw new FileNotFoundException("No artwork yet");
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
