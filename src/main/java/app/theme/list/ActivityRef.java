/*
 * Holds a single WallpaperSetActivity reference in a final field, set once by the constructor.
 */
package app.theme.list;

import com.welrovan.theme.store.WallpaperSetActivity;

public final class ActivityRef {
    public final WallpaperSetActivity activity;

    public ActivityRef(WallpaperSetActivity activity) {
        this.activity = activity;
    }
}
