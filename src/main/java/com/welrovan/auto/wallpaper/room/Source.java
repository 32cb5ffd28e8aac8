package com.welrovan.auto.wallpaper.room;

import android.content.ComponentName;

/**
 * One wallpaper source: the service that publishes artwork, the activities that set it up and
 * change its settings (either may be null), and whether it is the selected one.
 */
public class Source {
    /**
     * Read from the sources table. setupActivity and settingsActivity are null when their columns
     * are null.
     */
    public ComponentName componentName;
    public String label;
    public String description;
    public ComponentName setupActivity;
    public ComponentName settingsActivity;
    public boolean selected;

    public Source(ComponentName componentName) {
        this.componentName = componentName;
    }
}
