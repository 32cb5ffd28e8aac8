package wallpaperitems;

import android.net.Uri;

import com.android.wallpaperpicker.WallpaperPickerActivity;

import java.io.File;

import app.action.MultiActionTask;
import wallpaper.crop.LoadResultHolder;
import wallpaper.crop.LoadStatus;

/**
 * What a tile of the wallpaper picker stands for: a saved picture (a file under the app's files
 * folder) or a picture just picked from the gallery (a uri).
 */
public final class StoreItemTag {
    /**
     * Exactly one of file and uri is set, and select and apply branch on which one.
     */
    public final File file;
    public final Uri uri;

    public StoreItemTag(File file) {
        this.file = file;
        this.uri = null;
    }

    public StoreItemTag(Uri uri) {
        this.file = null;
        this.uri = uri;
    }

    /** Loads the picture into the picker; the set button is enabled once it has loaded. */
    public void select(WallpaperPickerActivity activity) {
        if (file != null) {
            LoadResultHolder source = new LoadResultHolder(file, activity);
            // A saved picture opens with the last argument false, while a gallery pick passes true
            // below.
            activity.m(source, new MultiActionTask(5, source, activity), false);
        } else {
            LoadStatus source = new LoadStatus(activity, uri);
            activity.m(source, new MultiActionTask(6, source, activity), true);
        }
    }

    /**
     * Sets the loaded picture as the wallpaper. A picture from the gallery is first kept among the
     * saved pictures, so the picker offers it again next time.
     */
    public void apply(WallpaperPickerActivity activity) {
        if (uri != null) {
            // Only a gallery pick is stored, so a picture that is already saved isn't added twice.
            activity.saveImage(uri);
        }
        activity.setWallpaper(activity.currentLoadRequest);
    }
}
