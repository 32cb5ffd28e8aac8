/*
 * Loads a local file through a file URI, keeping its absolute path so ActivityReleaser looks the
 * source size up from the path instead of through the stream source.
 */
package wallpaper.crop;

import android.net.Uri;

import com.android.wallpaperpicker.WallpaperPickerActivity;

import ui.ActivityReleaser;

import java.io.File;

public final class LoadResultHolder extends LoadStatus {
    public final String path;

    public LoadResultHolder(File sourceFile, WallpaperPickerActivity activity) {
        super(activity, Uri.fromFile(sourceFile));
        path = sourceFile.getAbsolutePath();
    }

    @Override public final int getSourceSize() {
        return ActivityReleaser.getSourceSize(path);
    }
}
