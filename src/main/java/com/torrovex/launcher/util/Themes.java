package com.torrovex.launcher.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.Log;

import com.torrovex.launcher.setting.LauncherPrefs;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public abstract class Themes {
    private static final String TAG = "Themes";

    /** Kinds for getDarkModeColor. */
    private static final int COLOR_MODE_DESKTOP = 1;
    private static final int COLOR_MODE_DRAWER = 2;

    /** Records an analytics event with one value. */
    public static void onEvent(Context context, String event, String value) {
        // A null event is sent as ""; surrounding spaces are trimmed from the event name.
        MobclickAgent.onEvent(context, event == null ? "" : event.trim(), value);
    }

    public static int getAttrColor(Context context, int attr) {
        // Resolved against the context's theme; an attribute the theme lacks gives 0, fully
        // transparent.
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, 0);
        // Recycled only after the colour has been read, since the array can't be used afterwards.
        ta.recycle();
        return color;
    }

    /**
     * The colour chosen in the theme settings' colour mode: the desktop main colour for
     * COLOR_MODE_DESKTOP, the drawer main colour for COLOR_MODE_DRAWER. -1 means none: colour
     * mode is off, no colour was chosen, or the kind is unknown.
     */
    public static int getDarkModeColor(Context context, int kind) {
        String key;
        if (kind == COLOR_MODE_DESKTOP) {
            key = "pref_desktop_main_color";
        } else if (kind == COLOR_MODE_DRAWER) {
            key = "pref_drawer_main_color";
        } else {
            // An unknown kind returns before any preference is read.
            return -1;
        }
        try {
            // With colour mode off, -1 is returned even when a colour is stored.
            if (!LauncherPrefs.getBooleanCustomDefault(context, "pref_enable_color_mode", false)) {
                return -1;
            }
            return LauncherPrefs.getIntCustomDefault(context, -1, key);
        } catch (ClassCastException e) {
            return -1;
        }
    }

    /**
     * The MIUI version code (ro.miui.ui.version.code, or the number in ro.miui.ui.version.name
     * such as "V12"); 0 on other systems.
     */
    public static int getMiuiVersion() {
        // The version code is tried first; the name is read only when the code is missing or
        // empty.
        String code = getSystemProperty("ro.miui.ui.version.code");
        if (TextUtils.isEmpty(code)) {
            code = getSystemProperty("ro.miui.ui.version.name");
            // For example "V12" becomes "12" and parses to 12; "V12.5" fails to parse and gives 0.
            if (!TextUtils.isEmpty(code) && (code.charAt(0) == 'V' || code.charAt(0) == 'v')) {
                code = code.substring(1);
            }
        }
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            // The system-properties class isn't public API, so it is reached by reflection. Any
            // failure gives null, treated like an unset property.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Throwable t) {
            return null;
        }
    }
}
