package ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.exifinterface.media.ExifInterface;

import com.torrovex.launcher.LauncherApplication;
import com.welrovan.oreo.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.List;

/**
 * The app's shared helpers: dialog theme, toasts, collection and stream checks, network and
 * service state, the live wallpaper settings and launch, and the analytics calls. No analytics SDK
 * is in the build, so the analytics calls write to the log only.
 */
public final class ActivityReleaser {
    private static final String TAG = "ActivityReleaser";

    /**
     * The store the live wallpaper services read their pictures from. Written for the other
     * process (the wallpaper service), hence MODE_MULTI_PROCESS and commit().
     */
    public static final String LIVE_WALLPAPER_PREFS = "live_wallpaper_shared_preferences";

    private ActivityReleaser() {
    }

    // ---------------------------------------------------------------- dialogs and toasts

    /** The theme the app's alert dialogs are built with; it follows the system's day/night mode. */
    public static int getDialogTheme(Context context) {
        return R.style.Theme_MaterialComponents_DayNight_Dialog_Alert;
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    // ---------------------------------------------------------------- collections, text, streams

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean hasItems(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignored
        }
    }

    // ---------------------------------------------------------------- analytics (log only)

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, "event " + event + " = " + value);
    }

    public static void logEventParam(Context context, String event, String value) {
        logEvent(context, event, value);
    }

    public static void onEvent(Context context, String category, String event) {
        Log.i(TAG, "event " + category + ": " + event);
    }

    public static void report(Context context, String category, String event) {
        Log.w(TAG, "report " + category + ": " + event);
    }

    public static void report(Throwable throwable) {
        Log.w(TAG, "report", throwable);
    }

    // ---------------------------------------------------------------- system state

    /** Whether the default network is up and offers internet access. */
    public static boolean isNetworkAvailable() {
        Context context = LauncherApplication.getContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            Network network = cm.getActiveNetwork();
            if (network == null) {
                return false;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    /** Whether a service of this class name runs (only the app's own services are visible). */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || className == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Android 13 (for an app that targets it) the gallery is read with the media permissions
     * instead of the storage permission.
     */
    public static boolean isMediaPermissionMode(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU;
    }

    /** The picture's rotation from its EXIF orientation, in degrees (0 when unknown). */
    public static int getSourceSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            Log.w(TAG, "Can't read EXIF of " + path, e);
            return 0;
        }
    }

    /**
     * Drops the input method manager's references to this activity's views, which would
     * otherwise keep the finished activity alive.
     */
    public static void release(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable t) {
                // Not present or not accessible on this system version.
            }
        }
    }

    // ---------------------------------------------------------------- network request

    /**
     * Fetches the url and returns the reply body. With an empty bundle it is a GET; otherwise the
     * bundle's entries are POSTed form-encoded. A reply other than 2xx is an IOException.
     */
    public static String request(String url, Bundle params) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            if (params != null && !params.isEmpty()) {
                StringBuilder body = new StringBuilder();
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
                }
                byte[] bytes = body.toString().getBytes("UTF-8");
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    closeQuietly(out);
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return buffer.toString("UTF-8");
            } finally {
                closeQuietly(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    // ---------------------------------------------------------------- live wallpapers

    private static void putLiveWallpaperPref(Context context, String key, String value) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(LIVE_WALLPAPER_PREFS, Context.MODE_MULTI_PROCESS);
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Opens the system's live wallpaper preview for this service, where the user confirms it; the
     * plain live wallpaper chooser where the direct preview isn't offered.
     */
    public static void applyWallpaperService(Context context, Class<?> serviceClass) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, serviceClass));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent chooser = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(chooser);
            } catch (ActivityNotFoundException e2) {
                Log.w(TAG, "No live wallpaper picker", e2);
            }
        }
    }

    public static void setLiveWallpaper(Context context, Class<?> serviceClass) {
        applyWallpaperService(context, serviceClass);
    }

    /** Whether the current system wallpaper is the live wallpaper service of this class name. */
    public static boolean isLiveWallpaperRunning(Context context, String serviceClassName) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && TextUtils.equals(info.getServiceName(), serviceClassName)
                && TextUtils.equals(info.getPackageName(), context.getPackageName());
    }

    /** The water ripple's background and mask, relative to the storage root. */
    public static void setWaterRipplePaths(Context context, String backgroundPath, String maskPath) {
        putLiveWallpaperPref(context, "water_ripple_wallpaper_background_path", backgroundPath);
        putLiveWallpaperPref(context, "water_ripple_wallpaper_mask_path", maskPath);
    }

    public static void setWaterRippleImages(Context context, String backgroundPath, String maskPath) {
        setWaterRipplePaths(context, backgroundPath, maskPath);
    }

    public static void setupRippleWallpaper(Context context, String backgroundPath, String maskPath) {
        setWaterRipplePaths(context, backgroundPath, maskPath);
    }

    /** The bezier clock's name and background (an absolute path). */
    public static void setWallpaperTitle(Context context, String title) {
        putLiveWallpaperPref(context, "bezier_clock_wallpaper_name", title);
    }

    public static void setWallpaperPath(Context context, String path) {
        putLiveWallpaperPref(context, "bezier_clock_wallpaper_background_path", path);
    }

    public static void setBezierClockName(Context context, String title) {
        setWallpaperTitle(context, title);
    }

    public static void setBezierClockBackground(Context context, String path) {
        setWallpaperPath(context, path);
    }

    /** The hypnotic clock's background (an absolute path). */
    public static void setHypnoPath(Context context, String path) {
        putLiveWallpaperPref(context, "hypnotic_clock_wallpaper_background_path", path);
    }

    public static void setHypnoticClockBackground(Context context, String path) {
        setHypnoPath(context, path);
    }

    /** The particle wallpaper's name and background, relative to the storage root. */
    public static void setParticleTitle(Context context, String title) {
        putLiveWallpaperPref(context, "particle_wallpaper_name", title);
    }

    public static void setParticlePath(Context context, String path) {
        putLiveWallpaperPref(context, "particle_wallpaper_background_path", path);
    }

    public static void setParticleName(Context context, String title) {
        setParticleTitle(context, title);
    }

    public static void setParticleBackground(Context context, String path) {
        setParticlePath(context, path);
    }

    /** The three Xperia wave wallpapers' backgrounds, relative to the storage root. */
    public static void setXperiaZ01Path(Context context, String path) {
        putLiveWallpaperPref(context, "xperia_z01_wallpaper_background_path", path);
    }

    public static void setXperiaZ02Path(Context context, String path) {
        putLiveWallpaperPref(context, "xperia_z02_wallpaper_background_path", path);
    }

    public static void setXperiaZ03Path(Context context, String path) {
        putLiveWallpaperPref(context, "xperia_z03_wallpaper_background_path", path);
    }

    public static void setXperiaZ01Background(Context context, String path) {
        setXperiaZ01Path(context, path);
    }

    public static void setXperiaZ02Background(Context context, String path) {
        setXperiaZ02Path(context, path);
    }

    public static void setXperiaZ03Background(Context context, String path) {
        setXperiaZ03Path(context, path);
    }

    /** The space wallpaper's unpacked folder. */
    public static void setSpacePath(Context context, String folderPath) {
        putLiveWallpaperPref(context, "space_wallpaper_folder_path", folderPath);
    }

    public static void setSpaceWallpaperPath(Context context, String folderPath) {
        setSpacePath(context, folderPath);
    }
}
