/*
 * Runs plain SQL queries over the sources table and mirrors the results into two lazily created
 * LiveData objects. The blocking reads query on the calling thread. A change through selectSource
 * or unselectSource queues a reload on one worker thread, which posts the full list and the
 * selected source. A LiveData obtained later triggers its own reload.
 */
package com.welrovan.auto.wallpaper.room;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads and changes the sources table. The LiveData it hands out are reloaded off the main
 * thread after every change made through it.
 */
public class SourceDao {
    private final MuzeiDatabase database;
    /**
     * One worker, so reloads run in the order they are queued and the last posted values follow
     * the last change.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private MutableLiveData<List<Source>> sources;
    private MutableLiveData<Source> currentSource;

    SourceDao(MuzeiDatabase database) {
        this.database = database;
    }

    /**
     * Synchronized with the block in reload, which reads both fields under the same lock.
     */
    public synchronized LiveData<List<Source>> getSources() {
        if (sources == null) {
            sources = new MutableLiveData<>();
            reload();
        }
        return sources;
    }

    public synchronized LiveData<Source> getCurrentSource() {
        if (currentSource == null) {
            currentSource = new MutableLiveData<>();
            reload();
        }
        return currentSource;
    }

    public List<Source> getSourcesBlocking() {
        SQLiteDatabase db = database.getReadableDatabase();
        List<Source> list = new ArrayList<>();
        // Ordered by rowid, which is insertion order, so the featured source comes before the
        // gallery.
        try (Cursor cursor = db.query(MuzeiDatabase.TABLE_SOURCES, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        }
        return list;
    }

    public Source getCurrentSourceBlocking() {
        SQLiteDatabase db = database.getReadableDatabase();
        // Limit 1 with no ordering: if several rows were selected, any one of them may come back;
        // returns null when none is.
        try (Cursor cursor = db.query(MuzeiDatabase.TABLE_SOURCES, null, "selected = ?",
                new String[]{"1"}, null, null, null, "1")) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    /** Makes the given source the only selected one. */
    public void selectSource(ComponentName componentName) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // Clearing every row before marking one, inside a single transaction, leaves at most
            // one selected row. An unknown name leaves none selected.
            ContentValues off = new ContentValues();
            off.put("selected", 0);
            db.update(MuzeiDatabase.TABLE_SOURCES, off, null, null);
            ContentValues on = new ContentValues();
            on.put("selected", 1);
            db.update(MuzeiDatabase.TABLE_SOURCES, on, "component_name = ?",
                    new String[]{componentName.flattenToShortString()});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Reload runs only after the transaction ends, so the worker reads the committed state.
        reload();
    }

    public void unselectSource(ComponentName componentName) {
        ContentValues off = new ContentValues();
        off.put("selected", 0);
        database.getWritableDatabase().update(MuzeiDatabase.TABLE_SOURCES, off,
                "component_name = ?", new String[]{componentName.flattenToShortString()});
        reload();
    }

    private void reload() {
        executor.execute(() -> {
            List<Source> list = getSourcesBlocking();
            Source selected = null;
            // Keeps the last selected row in rowid order, or null when none is selected.
            for (Source source : list) {
                if (source.selected) {
                    selected = source;
                }
            }
            MutableLiveData<List<Source>> sourcesData;
            MutableLiveData<Source> currentData;
            synchronized (this) {
                sourcesData = sources;
                currentData = currentSource;
            }
            if (sourcesData != null) {
                // postValue delivers on the main thread; a LiveData that was never requested is
                // skipped.
                sourcesData.postValue(list);
            }
            if (currentData != null) {
                currentData.postValue(selected);
            }
        });
    }

    private static Source read(Cursor cursor) {
        // getColumnIndexOrThrow throws on a missing column instead of returning -1.
        Source source = new Source(ComponentName.unflattenFromString(
                cursor.getString(cursor.getColumnIndexOrThrow("component_name"))));
        source.label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
        source.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        source.setupActivity = component(cursor.getString(cursor.getColumnIndexOrThrow("setup_activity")));
        source.settingsActivity = component(cursor.getString(cursor.getColumnIndexOrThrow("settings_activity")));
        source.selected = cursor.getInt(cursor.getColumnIndexOrThrow("selected")) != 0;
        return source;
    }

    private static ComponentName component(String flattened) {
        return flattened == null ? null : ComponentName.unflattenFromString(flattened);
    }
}
