/*
 * Provides one process-wide wrapper around WallpaperManager. getInstance picks the flag-aware
 * subclass or this base class on its first call, and every later call returns that same object
 * whatever context it gets.
 */
package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import theme.util.NetworkUtils;

public class WallpaperHelper {
	public static WallpaperHelper instance;
	public final static Object lock = new Object();

	public final WallpaperManager wallpaperManager;

	public WallpaperHelper(Context context) {
		// The application context keeps the singleton from holding on to an Activity.
		this.wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
	}

	public static WallpaperHelper getInstance(Context context) {
		// The lock ensures that concurrent first calls create only one instance.
		synchronized (lock) {
			if (instance == null) {
				if (NetworkUtils.supportsWallpaperFlags()) {
					instance = new SetStreamWallpaperHelper(context.getApplicationContext());
				} else {
					instance = new WallpaperHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public void setStream(ByteArrayInputStream bs, int flags) throws IOException {
		// flags is ignored here; only the subclass passes it on.
		wallpaperManager.setStream(bs);
	}
}
