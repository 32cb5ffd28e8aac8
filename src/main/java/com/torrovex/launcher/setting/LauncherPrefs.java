package com.torrovex.launcher.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static getters and putters over the app's default SharedPreferences. Writes are committed at
 * once, because some callers kill the process right after writing (OsUtil.killSelf).
 * Note the argument order of the int pair: the value comes before the key.
 */
public abstract class LauncherPrefs {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getStringCustomDefault(Context context, String key, String defValue) {
        // A key stored with another type makes these typed getters throw ClassCastException.
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBooleanCustomDefault(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * Value before key, unlike the string getter; the compiler rejects a swap because the types
     * differ.
     */
    public static int getIntCustomDefault(Context context, int defValue, String key) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously, so the value is stored before a following process kill.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
