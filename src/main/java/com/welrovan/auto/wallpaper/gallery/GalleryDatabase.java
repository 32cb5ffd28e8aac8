/*
 * SQLite helper for the table of chosen photo URIs. It is a process-wide singleton built on the
 * application context. Both DAOs are created lazily once and share this helper. The UNIQUE
 * constraint on uri, together with ChosenPhotoDao's CONFLICT_IGNORE insert, makes adding a photo
 * that is already chosen a no-op.
 */
package com.welrovan.auto.wallpaper.gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The photos chosen for the gallery source. */
public class GalleryDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "gallery_source.db";
    public static final String TABLE_CHOSEN_PHOTOS = "chosen_photos";

    private static GalleryDatabase instance;

    private ChosenPhotoDao chosenPhotoDao;
    private GalleryDao galleryDao;

    private GalleryDatabase(Context context) {
        // Schema version 1. onCreate builds the table the first time the database file is opened.
        super(context, DATABASE_NAME, null, 1);
    }

    public static synchronized GalleryDatabase getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an activity or
            // service.
            instance = new GalleryDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized, so threads calling at the same time all get the same DAO instance.
     */
    public synchronized ChosenPhotoDao chosenPhotoDao() {
        if (chosenPhotoDao == null) {
            chosenPhotoDao = new ChosenPhotoDao(this);
        }
        return chosenPhotoDao;
    }

    public synchronized GalleryDao galleryDao() {
        if (galleryDao == null) {
            galleryDao = new GalleryDao(this);
        }
        return galleryDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps the ids of deleted rows from being reused.
        db.execSQL("CREATE TABLE " + TABLE_CHOSEN_PHOTOS + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uri TEXT NOT NULL UNIQUE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
