package com.welrovan.auto.wallpaper.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Adds, lists and removes the chosen photos. */
public class ChosenPhotoDao {
    private final GalleryDatabase database;

    ChosenPhotoDao(GalleryDatabase database) {
        this.database = database;
    }

    /**
     * Ordered by _id, so photos come back in the order they were added.
     */
    public List<ChosenPhoto> getAll() {
        List<ChosenPhoto> list = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().query(GalleryDatabase.TABLE_CHOSEN_PHOTOS,
                new String[]{"_id", "uri"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                list.add(new ChosenPhoto(cursor.getLong(0), Uri.parse(cursor.getString(1))));
            }
        }
        return list;
    }

    /** Adds the photo unless it is already chosen; returns its row id, or -1 when it was. */
    public long insert(Uri uri) {
        ContentValues values = new ContentValues();
        values.put("uri", uri.toString());
        return database.getWritableDatabase().insertWithOnConflict(GalleryDatabase.TABLE_CHOSEN_PHOTOS,
                null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void deleteAll() {
        database.getWritableDatabase().delete(GalleryDatabase.TABLE_CHOSEN_PHOTOS, null, null);
    }

    /** The folder that holds copies of photos the app could not keep access to. */
    public static File getCacheDirectory(Context context) {
        return new File(context.getFilesDir(), "gallery_images");
    }

    /** Deletes the app's own copies of the given photos (file uris under the copy folder). */
    public static void deleteFiles(Context context, List<ChosenPhoto> photos) {
        String dir = getCacheDirectory(context).getAbsolutePath();
        for (ChosenPhoto photo : photos) {
            if ("file".equals(photo.uri.getScheme()) && photo.uri.getPath() != null
                    && photo.uri.getPath().startsWith(dir)) {
                new File(photo.uri.getPath()).delete();
            }
        }
    }
}
