/*
 * A content provider keeps the favorites in a single SQLite table created at schema version 1, and
 * registers itself with LauncherAppState when it is created. Query, update and delete accept
 * either the table uri or one ending in a row id, which withId turns into an _id condition; insert
 * assigns the next id when the values carry none. Successful changes notify observers of the given
 * uri. Two further methods answer app lists from the same table: default apps of everyday intents
 * not placed yet, and the apps kept in the hotseat.
 */
package com.torrovex.launcher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;

import com.torrovex.launcher.LauncherSettings.Favorites;
import com.torrovex.launcher.compat.LauncherActivityInfoCompat;
import com.torrovex.launcher.compat.LauncherAppsCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The favorites database: every item placed on the workspace, in the hotseat or in a folder.
 */
public class LauncherProvider extends ContentProvider {
    static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the database only on the first getDatabase call, not
        // here.
        mOpenHelper = new DatabaseHelper(getContext());
        LauncherAppState.setLauncherProvider(this);
        return true;
    }

    SQLiteDatabase getDatabase() {
        return mOpenHelper.getWritableDatabase();
    }

    /** The next unused item id. */
    public synchronized long generateNewItemId() {
        // MAX of an empty table is NULL, which getLong reads as 0, so the first id is 1; with a
        // maximum of 41 the next id is 42. insert is synchronized on the same provider, so two
        // inserts cannot read the same maximum.
        try (Cursor c = getDatabase().rawQuery("SELECT MAX(" + Favorites._ID + ") FROM " + Favorites.TABLE_NAME, null)) {
            return c.moveToFirst() ? c.getLong(0) + 1 : 1;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same directory type, including a uri ending in a row id.
        return "vnd.android.cursor.dir/" + Favorites.TABLE_NAME;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(Favorites.TABLE_NAME);
        Cursor result = qb.query(getDatabase(), projection, withId(uri, selection), selectionArgs, null, null, sortOrder);
        // Registering the uri lets observers of it hear about later inserts, updates and deletes.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // An id supplied by the caller is kept as given.
        if (!values.containsKey(Favorites._ID)) {
            values.put(Favorites._ID, generateNewItemId());
        }
        long rowId = getDatabase().insert(Favorites.TABLE_NAME, null, values);
        // SQLiteDatabase.insert returns -1 on failure; then null is returned and no change is
        // announced.
        if (rowId < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The _id column is the INTEGER PRIMARY KEY, so the returned row id equals the item id.
        return ContentUris.withAppendedId(Favorites.CONTENT_URI, rowId);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getDatabase().delete(Favorites.TABLE_NAME, withId(uri, selection), selectionArgs);
        // Observers are notified only when a row actually changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getDatabase().update(Favorites.TABLE_NAME, values, withId(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** A uri ending in an id narrows the selection to that row. */
    private static String withId(Uri uri, String selection) {
        // "favorites" has one path segment and "favorites/7" has two; with the latter and
        // selection "container=?", the result is "(container=?) AND _id=7".
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        // ContentUris.parseId reads the last segment and throws NumberFormatException when it is
        // not a number.
        String byId = Favorites._ID + "=" + ContentUris.parseId(uri);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Rank, appWidgetId and options default to 0, -1 and 0, so rows inserted without them
            // still satisfy NOT NULL.
            db.execSQL("CREATE TABLE " + Favorites.TABLE_NAME + " ("
                    + Favorites._ID + " INTEGER PRIMARY KEY,"
                    + Favorites.TITLE + " TEXT,"
                    + Favorites.INTENT + " TEXT,"
                    + Favorites.CONTAINER + " INTEGER,"
                    + Favorites.SCREEN + " INTEGER,"
                    + Favorites.CELLX + " INTEGER,"
                    + Favorites.CELLY + " INTEGER,"
                    + Favorites.SPANX + " INTEGER,"
                    + Favorites.SPANY + " INTEGER,"
                    + Favorites.RANK + " INTEGER NOT NULL DEFAULT 0,"
                    + Favorites.ITEM_TYPE + " INTEGER,"
                    + Favorites.APPWIDGET_ID + " INTEGER NOT NULL DEFAULT -1,"
                    + Favorites.APPWIDGET_PROVIDER + " TEXT,"
                    + Favorites.ICON + " BLOB,"
                    + Favorites.OPTIONS + " INTEGER NOT NULL DEFAULT 0,"
                    + Favorites.PROFILE_ID + " INTEGER DEFAULT 0"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // used by home
    /** The apps that open the phone's everyday intents: dialer, messages, browser, camera... */
    private static final Intent[] COMMON_INTENTS = {
            new Intent(Intent.ACTION_DIAL),
            new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")),
            new Intent(Intent.ACTION_VIEW, Uri.parse("http://")),
            new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CONTACTS),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MAPS),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC),
            Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MARKET),
            new Intent(android.provider.Settings.ACTION_SETTINGS),
    };

    /**
     * The default apps of the everyday intents, in that order, that are not placed anywhere yet
     * (workspace, hotseat or folder); each app once.
     */
    public ArrayList<AppInfo> getCommonShortcut() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        UserHandle user = Process.myUserHandle();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        HashSet<ComponentName> placed = new HashSet<>();
        // Every application row counts as placed, whatever its container, folders included.
        try (Cursor c = getDatabase().query(Favorites.TABLE_NAME, new String[]{Favorites.INTENT},
                Favorites.ITEM_TYPE + "=?", new String[]{String.valueOf(Favorites.ITEM_TYPE_APPLICATION)},
                null, null, null)) {
            while (c.moveToNext()) {
                ComponentName cn = componentOf(c.getString(0));
                if (cn != null) {
                    placed.add(cn);
                }
            }
        }
        ArrayList<AppInfo> result = new ArrayList<>();
        HashSet<String> packages = new HashSet<>();
        for (Intent intent : COMMON_INTENTS) {
            // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category.
            ResolveInfo resolved = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved == null || resolved.activityInfo == null) {
                continue;
            }
            String pkg = resolved.activityInfo.packageName;
            // "android" is the chooser: no default app is set for this intent.
            if ("android".equals(pkg) || !packages.add(pkg)) {
                continue;
            }
            List<LauncherActivityInfoCompat> activities = launcherApps.getActivityList(pkg, user);
            // The package's first launchable activity stands for it; if that one is placed, the
            // package is skipped.
            if (activities.isEmpty() || placed.contains(activities.get(0).getComponentName())) {
                continue;
            }
            result.add(newAppInfo(context, activities.get(0), user));
        }
        return result;
    }

    /** The apps the user keeps in the hotseat. */
    public ArrayList<AppInfo> getFavoritedShortcut() {
        Context context = getContext();
        UserHandle user = Process.myUserHandle();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(context);
        ArrayList<AppInfo> result = new ArrayList<>();
        // Rows are read in screen then cellX order, so the list follows their hotseat positions.
        try (Cursor c = getDatabase().query(Favorites.TABLE_NAME, new String[]{Favorites.INTENT},
                Favorites.CONTAINER + "=? AND " + Favorites.ITEM_TYPE + "=?",
                new String[]{String.valueOf(Favorites.CONTAINER_HOTSEAT), String.valueOf(Favorites.ITEM_TYPE_APPLICATION)},
                null, null, Favorites.SCREEN + "," + Favorites.CELLX)) {
            while (c.moveToNext()) {
                ComponentName cn = componentOf(c.getString(0));
                if (cn == null) {
                    continue;
                }
                // Components that no longer resolve to a launchable activity are dropped.
                LauncherActivityInfoCompat info = launcherApps.resolveActivity(AppInfo.makeLaunchIntent(cn), user);
                if (info != null) {
                    result.add(newAppInfo(context, info, user));
                }
            }
        }
        return result;
    }

    private static AppInfo newAppInfo(Context context, LauncherActivityInfoCompat info, UserHandle user) {
        AppInfo app = new AppInfo(info, user);
        // The app's title and icon are filled from the shared icon cache before it is returned.
        LauncherAppState.getInstance(context).getIconCache().getTitleAndIcon(app, info, false);
        return app;
    }

    private static ComponentName componentOf(String uri) {
        // A null or unparsable intent string, or an intent without a component, gives null.
        if (uri == null) {
            return null;
        }
        try {
            return Intent.parseUri(uri, 0).getComponent();
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }
}
