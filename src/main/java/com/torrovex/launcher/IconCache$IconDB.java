package com.torrovex.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The icons and titles of apps as last made, kept between runs. One row per activity and user
 * profile; the table is made anew when the icon size changes.
 */
public class IconCache$IconDB extends SQLiteOpenHelper {
    private static final int DB_VERSION = 12;
    private static final String TABLE_NAME = "icons";

    public IconCache$IconDB(Context context, int iconPixelSize) {
        // the icon size is part of the version: a new size makes the cached bitmaps useless
        super(context, "app_icons.db", null, (DB_VERSION << 16) + iconPixelSize);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "componentName TEXT NOT NULL, "
                + "profileId INTEGER NOT NULL, "
                + "lastUpdated INTEGER NOT NULL DEFAULT 0, "
                + "version INTEGER NOT NULL DEFAULT 0, "
                + "icon BLOB, "
                + "icon_low_res BLOB, "
                + "mono_icon BLOB, "
                + "icon_color INTEGER NOT NULL DEFAULT 0, "
                + "label TEXT, "
                + "system_state TEXT, "
                + "PRIMARY KEY (componentName, profileId));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change in either direction drops every cached icon; they are made again when
        // next needed.
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this, SQLiteOpenHelper throws on a lower version, which a smaller icon size
        // gives.
        onUpgrade(db, oldVersion, newVersion);
    }

    public Cursor query(String selection, String[] columns, String[] selectionArgs) {
        return getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
    }

    public void insertOrReplace(ContentValues values) {
        try {
            // Replace on conflict, so caching an app again overwrites its old row.
            getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            // a full disk: the icon is made again next time
        }
    }

    public void delete(String whereClause, String[] whereArgs) {
        try {
            getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
        } catch (SQLiteException e) {
            // as above
        }
    }
}
