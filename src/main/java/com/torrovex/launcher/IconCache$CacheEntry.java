package com.torrovex.launcher;

import android.graphics.Bitmap;

/**
 * One app's cached icon and title.
 */
public class IconCache$CacheEntry {
    public Bitmap icon;
    /** The icon in one colour (themed icons), or null. */
    public Bitmap mono;
    /** Whether mono is the app's own monochrome layer rather than one made from its foreground. */
    public boolean realMono;
    /**
     * Title and description start empty rather than null.
     */
    public CharSequence title = "";
    public CharSequence contentDescription = "";
    public int iconColor;
    public boolean isLowResIcon;

    public IconCache$CacheEntry() {
    }
}
