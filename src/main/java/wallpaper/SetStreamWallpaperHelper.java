package wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets the wallpaper through the four-argument WallpaperManager.setStream, so the which flags are
 * honoured. It reaches that method by reflection and falls back to the plain setter if the call
 * fails.
 */
public final class SetStreamWallpaperHelper extends WallpaperHelper {
	public SetStreamWallpaperHelper(Context context) {
		super(context);
	}

	@Override
	public final void setStream(ByteArrayInputStream bs, int flags) throws IOException {
		try {
			Method method = WallpaperManager.class.getMethod("setStream",
							InputStream.class, Rect.class, boolean.class, int.class);
			// A null crop hint uses the whole image, and true allows backup.
			method.invoke(wallpaperManager, bs, null, Boolean.TRUE, flags);
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
			// fall back to the plain setter
			super.setStream(bs, flags);
		}
	}
}
