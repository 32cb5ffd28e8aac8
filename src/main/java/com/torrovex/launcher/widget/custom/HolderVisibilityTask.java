/*
 * Runnable that sets a wallpaper holder's "more" view to VISIBLE when the stored position equals
 * the widget's current wallpaper item count minus one, and to GONE (8) otherwise. With five items
 * only position 4 shows it, and an empty list gives a target of -1, which no real position
 * matches.
 */
package com.torrovex.launcher.widget.custom;

import android.view.View;

public final class HolderVisibilityTask implements Runnable {
    public final ParallaxWallpaperDisplayWidgetView.Adapter.BindCallback adapter;
    public final ParallaxWallpaperDisplayWidgetView.Holder holder;
    public final int position;

    public HolderVisibilityTask(ParallaxWallpaperDisplayWidgetView.Adapter.BindCallback adapter, ParallaxWallpaperDisplayWidgetView.Holder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void run() {
        ParallaxWallpaperDisplayWidgetView.Adapter.BindCallback adapter = this.adapter;
        // Throws NullPointerException here when the task was built without an adapter, before the
        // holder is touched.
        adapter.getClass();
        // Only the last wallpaper item shows its "more" view
        ParallaxWallpaperDisplayWidgetView.Holder.getMore(this.holder).setVisibility(this.position != ParallaxWallpaperDisplayWidgetView.getWallpaperItems(adapter.outer.widget).size() + -1 ? 8 : View.VISIBLE);
    }
}
