package com.torrovex.launcher;

import android.graphics.Bitmap;

/**
 * An item drawn with an icon bitmap and a title.
 */
public abstract class ItemInfoWithIcon extends ItemInfo {
    public Bitmap iconBitmap;
    public boolean usingLowResIcon;
    /** The text the drawer sorts by. */
    public String compareStr;

    protected ItemInfoWithIcon() {
    }

    protected ItemInfoWithIcon(ItemInfoWithIcon info) {
        super(info);
        // The bitmap is shared with the source, so drawing into it changes both items.
        iconBitmap = info.iconBitmap;
        usingLowResIcon = info.usingLowResIcon;
        compareStr = info.compareStr;
    }
}
