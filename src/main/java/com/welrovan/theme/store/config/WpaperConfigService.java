/*
 * IntentService runs onHandleIntent on one worker thread, one intent at a time. Only
 * ACTION_GET_CONFIG is handled: the body is downloaded in full and written over configFile, and
 * only then is ACTION_WALLPAPER_ONLINE sent to this package. Any failure ends quietly with no
 * broadcast.
 */
package com.welrovan.theme.store.config;

import android.app.IntentService;
import android.content.Intent;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the online wallpaper catalogue, stores it as served, and tells the wallpaper tab with com.welrovan.theme_WALLPAPER_ONLINE_ACTION.
 */
@SuppressWarnings("deprecation")
public class WpaperConfigService extends IntentService {

    public static final String ACTION_GET_CONFIG = "com.kk.launcher.ACTION_GET_THEME_CONFIG";
    public static final String ACTION_WALLPAPER_ONLINE = "com.welrovan.theme_WALLPAPER_ONLINE_ACTION";
    public static final String CONFIG_URL = "https://wallpaper.example/wallpaper/config.json";
    public static final String CONFIG_FILE = ".ThemePlay/wallpaper/wallpaper_config.json";

    public WpaperConfigService() {
        super("WpaperConfigService");
    }

    /** The file the served catalogue is kept in, under the storage root. */
    public static File configFile() {
        // Resolved on each call, so it follows the current KKStoreTabHostActivity.sdCardPath.
        return new File(KKStoreTabHostActivity.sdCardPath, CONFIG_FILE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and other actions are ignored.
        if (intent == null || !ACTION_GET_CONFIG.equals(intent.getAction())) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CONFIG_URL).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A non-200 status returns without writing or broadcasting; finally still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            byte[] body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                // The body is buffered before the file is opened, so a failed download leaves the
                // existing file untouched.
                body = bytes.toByteArray();
            }
            File file = configFile();
            File dir = file.getParentFile();
            // Creates .ThemePlay/wallpaper under the storage root on first use.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Written in place, with no temporary file, replacing the previous catalogue.
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(body);
            }
            Intent done = new Intent(ACTION_WALLPAPER_ONLINE);
            done.setPackage(getPackageName());
            sendBroadcast(done);
        } catch (Exception e) {
            // no network or no server: the tab keeps what it has
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
