package com.torrovex.launcher;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.LocaleList;

import com.torrovex.launcher.compat.LauncherActivityInfoCompat;

/**
 * Supplies app icons to the icon cache. A subclass named by R.string.icon_provider_class may
 * replace it (see Utilities.getOverrideObject).
 */
public class IconProvider {

    /** The locales and platform version the cached icons were made under. */
    protected String mSystemState;

    /**
     * Filled at construction, so getIconSystemState never returns null.
     */
    public IconProvider() {
        updateSystemStateString();
    }

    /**
     * Recomputes the system state; icons cached under another state are redrawn.
     */
    public void updateSystemStateString() {
        // Joins the default locale list's text and the SDK level with a comma. A change to either
        // gives a new string.
        mSystemState = LocaleList.getDefault().toString() + "," + Build.VERSION.SDK_INT;
    }

    /**
     * The state stored with a package's cached icons; the same for every package here.
     */
    public String getIconSystemState(String packageName) {
        return mSystemState;
    }

    public Drawable getIcon(LauncherActivityInfoCompat info, int iconDpi) {
        // By default this is the activity's own icon, loaded at the requested density.
        return info.getIcon(iconDpi);
    }
}
