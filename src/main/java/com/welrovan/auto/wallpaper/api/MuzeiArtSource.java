/*
 * Base class for artwork sources that run as started services. onStartCommand accepts only
 * ACTION_HANDLE_COMMAND intents and queues each one on a single-thread executor, so updates never
 * overlap. Subclasses implement onUpdate and pass an image stream to publishArtwork.
 * publishArtwork stages the stream in a temporary file, checks that it decodes, moves it over the
 * artwork file and notifies the artwork URI. If this app's live wallpaper is not active, it also
 * sets the image as the system wallpaper, and then it posts WallpaperSetSucEvent.
 */
package com.welrovan.auto.wallpaper.api;

import android.app.Service;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.welrovan.auto.wallpaper.MuzeiWallpaperService;
import com.welrovan.auto.wallpaper.event.WallpaperSetSucEvent;
import com.welrovan.auto.wallpaper.settings.Prefs;
import com.welrovan.auto.wallpaper.util.WallpaperUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A service that publishes artwork when asked. Commands arrive as ACTION_HANDLE_COMMAND intents
 * and are handled one at a time off the main thread; command 1001 asks for the next artwork.
 */
public abstract class MuzeiArtSource extends Service {
    private static final String TAG = "MuzeiArtSource";
    public static final String ACTION_HANDLE_COMMAND = "com.welrovan.auto.wallpaper.api.action.HANDLE_COMMAND";
    public static final String EXTRA_COMMAND_ID = "com.welrovan.auto.wallpaper.api.extra.COMMAND_ID";
    public static final int BUILTIN_COMMAND_ID_NEXT_ARTWORK = 1001;

    /**
     * With a single thread, commands run one at a time in the order they arrived.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // An unknown or null intent stops its start id at once and does no work.
        if (intent == null || !ACTION_HANDLE_COMMAND.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A missing extra reads as 0. Like any id other than 1001, it runs nothing but still stops
        // its start id.
        final int commandId = intent.getIntExtra(EXTRA_COMMAND_ID, 0);
        executor.execute(() -> {
            try {
                if (commandId == BUILTIN_COMMAND_ID_NEXT_ARTWORK) {
                    onUpdate();
                }
            } catch (Exception e) {
                Log.e(TAG, "Update failed", e);
            } finally {
                // stopSelf(startId) stops the service only when startId is the most recent start.
                // A command still queued keeps the service alive.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** Finds the next artwork and publishes it; runs off the main thread. */
    protected abstract void onUpdate() throws IOException;

    /**
     * Keeps the picture as the current artwork and shows it: the Muzei live wallpaper redraws
     * from it when it is the wallpaper, otherwise it becomes the home screen picture (and the lock
     * screen's when that is asked for).
     */
    protected boolean publishArtwork(InputStream in) throws IOException {
        File file = MuzeiContract.Artwork.getFile(this);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The download goes to a temporary file beside the current one. A failed or undecodable
        // download never replaces the current artwork, and the rename stays within one directory.
        File tmp = new File(dir, "next");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        // The full image is decoded to check that it is a picture. The same bitmap is later scaled
        // for the system wallpaper.
        Bitmap bitmap = BitmapFactory.decodeFile(tmp.getAbsolutePath());
        if (bitmap == null) {
            tmp.delete();
            return false;
        }
        // If the rename fails, the method returns false and the previous artwork file is left as
        // it was.
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return false;
        }
        getContentResolver().notifyChange(MuzeiContract.Artwork.CONTENT_URI, null);
        // In the system-wallpaper case, the picture is fitted to getWallpaperSize. For example, a
        // 1080×2340 screen gives a 2160×2340 target.
        if (!isMuzeiWallpaperActive(this)) {
            PointF wallSize = getWallpaperSize(this);
            Bitmap wallpaper = WallpaperUtils.createWallpaperBitmap(bitmap, wallSize);
            WallpaperUtils.prepareWallpaper(this);
            WallpaperUtils.setWallpaper(this, wallpaper, wallSize, 1);
            SharedPreferences prefs = Prefs.getSharedPreferences(this);
            // The preference defaults to false, so the lock screen is left alone unless that
            // option was turned on.
            if (prefs.getBoolean("check_is_apply_lockscreen", false)) {
                WallpaperUtils.setWallpaper(this, wallpaper, wallSize, 2);
            }
        }
        // The event is posted from the executor thread on every successful publish, whether or not
        // the system wallpaper was set.
        EventBus.getDefault().post(new WallpaperSetSucEvent());
        return true;
    }

    public static boolean isMuzeiWallpaperActive(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        // Both the service class name and the package must match. A same-named service in another
        // app does not count.
        return info != null && MuzeiWallpaperService.class.getName().equals(info.getServiceName())
                && context.getPackageName().equals(info.getPackageName());
    }

    /** Twice the screen width (for scrolling) by the real screen height. */
    public static PointF getWallpaperSize(Context context) {
        // getRealMetrics reports the full display size, with no space subtracted for system bars.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getRealMetrics(metrics);
        return new PointF(2f * metrics.widthPixels, metrics.heightPixels);
    }
}
