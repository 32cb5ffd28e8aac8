/*
 * Opens one process-wide SQLite helper holding the sources table and hands out a single SourceDao
 * for it. The table is created and filled when the database file is first created. Both rows start
 * unselected, so no source is current until one is selected.
 */
package com.welrovan.auto.wallpaper.room;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welrovan.auto.wallpaper.featuredart.FeaturedArtSource;
import com.welrovan.auto.wallpaper.gallery.GalleryArtSource;
import com.welrovan.auto.wallpaper.gallery.GallerySettingsActivity;

/**
 * The sources database. It is created holding the app's two sources, the online one first and
 * the gallery second, which is the order the source chooser shows them in.
 */
public class MuzeiDatabase extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "muzei.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_SOURCES = "sources";

    /**
     * Built from the application context so the singleton does not keep an activity alive.
     */
    private static MuzeiDatabase instance;

    private final Context context;
    private SourceDao sourceDao;

    private MuzeiDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    public static synchronized MuzeiDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MuzeiDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized so concurrent callers share one DAO and therefore one set of LiveData.
     */
    public synchronized SourceDao sourceDao() {
        if (sourceDao == null) {
            sourceDao = new SourceDao(this);
        }
        return sourceDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // component_name is the primary key, so each source appears once; selected defaults to 0.
        db.execSQL("CREATE TABLE " + TABLE_SOURCES + " ("
                + "component_name TEXT PRIMARY KEY NOT NULL, "
                + "label TEXT, "
                + "description TEXT, "
                + "setup_activity TEXT, "
                + "settings_activity TEXT, "
                + "selected INTEGER NOT NULL DEFAULT 0)");
        // Inserted first, so it gets the lower rowid and comes first in SourceDao's rowid-ordered
        // list.
        insertSource(db, new ComponentName(context, FeaturedArtSource.class), "Featured art",
                "Online wallpapers", null);
        ComponentName gallerySettings = new ComponentName(context, GallerySettingsActivity.class);
        insertSource(db, new ComponentName(context, GalleryArtSource.class), "My photos",
                "Photos you choose", gallerySettings);
    }

    private static void insertSource(SQLiteDatabase db, ComponentName source, String label,
            String description, ComponentName settings) {
        ContentValues values = new ContentValues();
        // Stored in short flattened form, which SourceDao turns back with unflattenFromString.
        values.put("component_name", source.flattenToShortString());
        values.put("label", label);
        values.put("description", description);
        // Without a settings activity, both activity columns stay NULL and SourceDao reads them
        // back as null. With one, the same activity serves for both setup and settings.
        if (settings != null) {
            values.put("setup_activity", settings.flattenToShortString());
            values.put("settings_activity", settings.flattenToShortString());
        }
        values.put("selected", 0);
        db.insert(TABLE_SOURCES, null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
