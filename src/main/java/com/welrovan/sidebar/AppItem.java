/*
 * Holds one app row: its launcher entry, package, label, icon, size in bytes, install time, sort
 * key and checked state.
 */
package com.welrovan.sidebar;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One installed app in the cleaner's list.
 */
public final class AppItem {
    public ResolveInfo resolveInfo;
    public String packageName;
    public String label;
    public Drawable icon;
    public long size;
    public long installTime;
    public String sortKey;
    public boolean selected;
}
