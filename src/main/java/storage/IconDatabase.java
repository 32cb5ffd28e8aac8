package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Named SharedPreferences files behind one object: "change_icon" for the changed icons,
 * "pref_folder_preview_icon" for folder icon colours, and the app's default preferences, whose
 * file name getPrefName (and its other names) gives. Reads and single writes go by file name;
 * writes are committed at once, as callers may end the process right after. getPreferences /
 * putPreference / commit batch several writes to one file.
 */
public final class IconDatabase {
    private static IconDatabase sInstance;

    public final Object context;
    /** File name -> SharedPreferences. */
    public final HashMap<String, SharedPreferences> prefsMap = new HashMap<>();
    /** File name -> the open batch editor. */
    public final HashMap<String, SharedPreferences.Editor> editorMap = new HashMap<>();
    /** File name -> batch state; 0 while a batch is open. */
    public final HashMap<Object, Object> editStates = new HashMap<>();

    private IconDatabase(Context context) {
        this.context = context;
    }

    public static synchronized IconDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A different application context replaces the instance, and with it every cached file and
        // open batch.
        if (sInstance == null || sInstance.context != appContext) {
            sInstance = new IconDatabase(appContext);
        }
        return sInstance;
    }

    /** The file name of the app's default preferences (PreferenceManager's). */
    public static String getPrefName(Context context) {
        // E.g. "com.example_preferences" for package com.example.
        return context.getPackageName() + "_preferences";
    }

    /**
     * Alias of getPrefName; all the names below give the same default file.
     */
    public static String getPrefsName(Context context) {
        return getPrefName(context);
    }

    public static String getDbName(Context context) {
        return getPrefName(context);
    }

    public static String getProfileKey(Context context) {
        return getPrefName(context);
    }

    public static String getDefaultPackage(Context context) {
        return getPrefName(context);
    }

    /**
     * Each file is looked up once and kept; synchronized because the maps are plain HashMaps.
     */
    private synchronized SharedPreferences prefs(String name) {
        SharedPreferences prefs = prefsMap.get(name);
        if (prefs == null) {
            prefs = ((Context) context).getSharedPreferences(name, Context.MODE_PRIVATE);
            prefsMap.put(name, prefs);
        }
        return prefs;
    }

    public String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public boolean getBoolean(String name, String key, boolean defValue) {
        return prefs(name).getBoolean(key, defValue);
    }

    /**
     * Argument order differs from getBoolean: default first, then file name and key.
     */
    public int getInt(int defValue, String name, String key) {
        return prefs(name).getInt(key, defValue);
    }

    public void put(String name, String key, String value) {
        // commit, not apply: the value is on disk when this returns.
        prefs(name).edit().putString(key, value).commit();
    }

    public void putInt(int value, String name, String key) {
        prefs(name).edit().putInt(key, value).commit();
    }

    public void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).commit();
    }

    public void remove(String name, String key) {
        prefs(name).edit().remove(key).commit();
    }

    /** The batch editor of this file, opened on first use; commit(name) writes it. */
    public synchronized SharedPreferences.Editor getEditor(String name) {
        SharedPreferences.Editor editor = editorMap.get(name);
        if (editor == null) {
            editor = prefs(name).edit();
            editorMap.put(name, editor);
        }
        // Marks the batch open again even when the editor already existed.
        editStates.put(name, 0);
        return editor;
    }

    public SharedPreferences.Editor getPreferences(String name) {
        return getEditor(name);
    }

    public static void putPreference(SharedPreferences.Editor editor, String key, long value) {
        // Only stages the value; commit(name) writes it.
        editor.putLong(key, value);
    }

    public static void putPreference(SharedPreferences.Editor editor, String key, boolean value) {
        editor.putBoolean(key, value);
    }

    /** Writes one value through the editor at once. */
    public void putFloat(SharedPreferences.Editor editor, String key, float value) {
        // Commits the whole editor, including anything batched on it before, not only this value.
        editor.putFloat(key, value).commit();
    }

    /** Writes the batch opened on this file. */
    public synchronized void commit(String name) {
        // Removed first so the next getEditor opens a fresh editor; a name with no batch commits
        // nothing.
        SharedPreferences.Editor editor = editorMap.remove(name);
        editStates.remove(name);
        if (editor != null) {
            editor.commit();
        }
    }
}
