package com.welrovan.auto.wallpaper.event;

/** Posted on the EventBus when a source has published and applied a new wallpaper. */
public class WallpaperSetSucEvent {
}
