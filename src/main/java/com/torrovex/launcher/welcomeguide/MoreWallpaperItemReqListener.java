package com.torrovex.launcher.welcomeguide;

/**
 * Waits for the guide's remote wallpaper list; told once it has been read.
 */
public interface MoreWallpaperItemReqListener {
    /**
     * Takes no arguments; the listener reads the list itself.
     */
    void onAddMore();
}
