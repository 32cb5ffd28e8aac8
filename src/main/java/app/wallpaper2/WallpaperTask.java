/*
 * Runnable whose mode picks one of two jobs. Mode 0 clears WallpaperSelectFragment's static
 * wallpaper list and sets the first copy-state flag. Any other mode reads da_cache/da_mix.json
 * from the external cache directory and publishes its text in RemoteConfig.mixJson under
 * RemoteConfig.cacheLock.
 */
package app.wallpaper2;

import android.content.Context;
import android.text.TextUtils;

import com.torrovex.launcher.welcomeguide.WallpaperSelectFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import recommend.RemoteConfig;

public final class WallpaperTask implements Runnable {

    public final Context context;

    public final int mode;

    public WallpaperTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                WallpaperSelectFragment.wallpaperInfos.clear();
                WallpaperSelectFragment.wallpaperCopyState[0] = true;
                break;
            default:
                // When the external cache directory is null, or the file is missing or empty, sb
                // stays empty and mixJson is set to "".
                File externalCacheDir = ((Context) this.context).getExternalCacheDir();
                StringBuilder sb = new StringBuilder();
                if (externalCacheDir != null) {
                    File file = new File(new File(externalCacheDir, "da_cache"), "da_mix.json");
                    if (file.exists() && file.length() > 0) {
                        try {
                            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                            // Lines are joined with no separator, and reading stops at the first
                            // empty line or at end of file, where readLine gives null. For
                            // example, "a\n\nb" yields "a".
                            while (true) {
                                String readLine = bufferedReader.readLine();
                                if (TextUtils.isEmpty(readLine)) {
                                    break;
                                } else {
                                    sb.append(readLine);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The assignment holds the shared lock, so code synchronizing on cacheLock sees
                // either the old value or the new one.
                synchronized (RemoteConfig.cacheLock) {
                    RemoteConfig.mixJson = sb.toString();
                }
                break;
        }
    }
}
