/*
 * Opens one private preferences file by a fixed name through the application context, so every
 * caller gets the same file.
 */
package com.welrovan.auto.wallpaper.settings;

import android.content.Context;
import android.content.SharedPreferences;

/** The auto-change wallpaper's own preferences file. */
public class Prefs {
    public static final String PREFS_NAME = "auto_wallpaper_preferences";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
