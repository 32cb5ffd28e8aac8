package com.torrovex.launcher.dynamicui;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;

/**
 * Colours taken from the wallpaper. Index 1 is the dock's background, 3 a text colour readable
 * on the wallpaper.
 */
public class ExtractedColors {
    public static final int HOTSEAT_INDEX = 1;
    public static final int TEXT_INDEX = 3;
    private final int[] mColors = new int[4];
    /**
     * Tracks which slots were set, since 0 is also a valid colour and cannot mark an empty slot.
     */
    private final boolean[] mSet = new boolean[4];

    /** Reads the system wallpaper's colours. */
    public void load(Context context) {
        WallpaperColors colors;
        try {
            colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        } catch (RuntimeException e) {
            colors = null;
        }
        if (colors == null) {
            return;
        }
        int primary = colors.getPrimaryColor().toArgb();
        setColor(0, primary);
        // The primary colour at 0x40 alpha, about 25%: 0xFF336699 becomes 0x40336699.
        setColor(HOTSEAT_INDEX, (0x40 << 24) | (primary & 0xFFFFFF));
        // Dark text is chosen only when the wallpaper says it supports it; otherwise white.
        boolean dark = (colors.getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0;
        setColor(2, dark ? Color.BLACK : Color.WHITE);
        setColor(TEXT_INDEX, dark ? Color.BLACK : Color.WHITE);
    }

    public void setColor(int index, int color) {
        mColors[index] = color;
        mSet[index] = true;
    }

    /** The colour at the index, or the fallback when none was extracted. */
    public int getColor(int index, int defaultColor) {
        // An index out of range or never set gives the fallback instead of throwing.
        return index >= 0 && index < mColors.length && mSet[index] ? mColors[index] : defaultColor;
    }
}
