package com.torrovex.launcher.welcomeguide;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The guide's built-in wallpapers: the ones packed in the assets are copied once into the app's
 * files, where the wallpaper page reads them.
 */
public final class WallpaperListManager {
    /**
     * The same name serves as the asset folder and the files subfolder.
     */
    static final String ASSET_DIR = "default_wallpaper";

    private WallpaperListManager() {
    }

    /** The folder the default wallpapers are copied to. */
    public static File getWallpaperDir(Context context) {
        return new File(context.getFilesDir(), ASSET_DIR);
    }

    /**
     * Copies the default wallpapers that aren't there yet, then marks the copy done for the
     * wallpaper page (which shows a loading row until then).
     */
    public static void copyDefaultWallpaper(Context context) {
        try {
            AssetManager assets = context.getAssets();
            String[] names = assets.list(ASSET_DIR);
            // With no packed wallpapers nothing is copied, but the finally block still marks the
            // copy done.
            if (names != null && names.length > 0) {
                File dir = getWallpaperDir(context);
                // If the folder can't be made, the copy stops; the finally block still marks it
                // done.
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                byte[] buffer = new byte[8192];
                for (String name : names) {
                    File out = new File(dir, name);
                    // Non-empty files are skipped, so a later run copies only missing or empty
                    // ones.
                    if (out.exists() && out.length() > 0) {
                        continue;
                    }
                    // Written under a temporary name and renamed after, so the page never sees a
                    // half-written file under the real name.
                    File tmp = new File(dir, name + ".tmp");
                    try (InputStream in = assets.open(ASSET_DIR + "/" + name);
                         OutputStream os = new FileOutputStream(tmp)) {
                        int n;
                        // read returns -1 at the end of the asset, which ends the loop.
                        while ((n = in.read(buffer)) > 0) {
                            os.write(buffer, 0, n);
                        }
                    }
                    // If the rename fails, the temp file is dropped and that wallpaper stays
                    // missing until a later run.
                    if (!tmp.renameTo(out)) {
                        tmp.delete();
                    }
                }
            }
        } catch (IOException e) {
            // What was copied stays; the page shows the others as missing.
        } finally {
            // Set in finally, so the loading row ends even after a failure. The update is
            // synchronized on the shared array the page reads.
            synchronized (WallpaperSelectFragment.wallpaperCopyState) {
                WallpaperSelectFragment.wallpaperCopyState[0] = true;
            }
        }
    }
}
