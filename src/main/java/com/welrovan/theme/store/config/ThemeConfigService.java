/*
 * onStartCommand accepts only ACTION_GET_THEME_CONFIG: it sets configDir, then runs fetchConfig on
 * a new thread that stops the service for that start id when done. fetchConfig handles the
 * catalogue and the filter file in separate try blocks, so one failing does not stop the other.
 * The catalogue is written when its version beats the stored one or no file exists, and the
 * version is saved in the default shared preferences. The filter file is written when its text
 * differs. Both writes go through writeFile's temporary file, and readers resolve paths with
 * getConfigFile, which falls back to KKStoreTabHostActivity.sdCardPath.
 */
package com.welrovan.theme.store.config;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the theme catalogue and the filter lists from the theme server and keeps them on disk,
 * where the store's pages read them (getThemeConfig and its other names, loadFilterConfig).
 * Started with ACTION_GET_THEME_CONFIG and the last stored "extra_theme_version"; a catalogue
 * whose "version" is newer is stored, and ".action_theme_download_label" tells the pages to reload.
 */
public class ThemeConfigService extends Service {
    public static final String ACTION_GET_THEME_CONFIG = "com.welrovan.theme.ACTION_GET_THEME_CONFIG";
    public static final String THEME_CONFIG_URL = "https://config.example/theme/theme_config.json";
    public static final String FILTER_CONFIG_URL = "https://config.example/theme/theme_filter.json";
    public static final String THEME_CONFIG_FILE = "theme_config.json";
    public static final String FILTER_CONFIG_FILE = "theme_filter.json";

    // where the downloaded files are kept; set when the service or the store starts
    public static volatile File configDir;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_GET_THEME_CONFIG.equals(intent.getAction())) {
            // 0 when the extra is missing, so any catalogue version above 0 is stored.
            final int version = intent.getIntExtra("extra_theme_version", 0);
            final Context context = getApplicationContext();
            initConfigDir(context);
            new Thread(() -> {
                fetchConfig(context, version);
                // stopSelf(startId) does not stop the service if a later start has arrived.
                stopSelf(startId);
            }, "ThemeConfigService").start();
        } else {
            stopSelf(startId);
        }
        // The service is not recreated after being killed.
        return START_NOT_STICKY;
    }

    public static void initConfigDir(Context context) {
        // null when shared storage is unavailable; internal storage is used then.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        configDir = new File(base, ".ThemePlay/config");
    }

    /**
     * Downloads both files; what the server serves is kept as served once it parses as JSON.
     */
    public static void fetchConfig(Context context, int storedVersion) {
        boolean changed = false;
        try {
            String themeJson = download(THEME_CONFIG_URL);
            JSONObject json = new JSONObject(themeJson);
            // A catalogue without a version reads as storedVersion and is written only when no
            // file exists yet.
            int version = json.optInt("version", storedVersion);
            File file = getConfigFile(THEME_CONFIG_FILE);
            if (file != null && (version > storedVersion || !file.exists())) {
                writeFile(file, themeJson);
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                prefs.edit().putInt("extra_theme_version", version).apply();
                changed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String filterJson = download(FILTER_CONFIG_URL);
            // Parsed only to reject non-JSON, which throws and skips the write.
            new JSONObject(filterJson);
            File file = getConfigFile(FILTER_CONFIG_FILE);
            // readFile gives null for a missing file, which differs from any text, so the first
            // fetch always writes.
            if (file != null && !TextUtils.equals(filterJson, readFile(file))) {
                writeFile(file, filterJson);
                changed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (changed) {
            // Limited to this package, so only the app's own receivers get it.
            Intent intent = new Intent(".action_theme_download_label");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public static String download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 is an error; the finally block still disconnects.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Http request failed with status code: " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                return readStream(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static File getConfigFile(String name) {
        File dir = configDir;
        if (dir == null && !TextUtils.isEmpty(KKStoreTabHostActivity.sdCardPath)) {
            dir = new File(KKStoreTabHostActivity.sdCardPath, ".ThemePlay/config");
        }
        if (dir == null) {
            return null;
        }
        // Created on every call, reads included; the result of mkdirs is ignored.
        dir.mkdirs();
        return new File(dir, name);
    }

    /**
     * The stored catalogue ("layer_themes" and "themes"), or null before it was ever fetched.
     */
    public static String getThemeConfig() {
        return readFile(getConfigFile(THEME_CONFIG_FILE));
    }

    public static String getConfigJson() {
        return getThemeConfig();
    }

    public static String loadThemeConfig() {
        return getThemeConfig();
    }

    /**
     * The stored filter lists ({"data": {"Style", "Shape", "Color", "Life"}}), or null.
     */
    public static String loadFilterConfig() {
        return readFile(getConfigFile(FILTER_CONFIG_FILE));
    }

    public static String readFile(File file) {
        // A missing file, a directory or a read error all give null, the same as a catalogue never
        // fetched.
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeFile(File file, String text) throws IOException {
        File tmp = new File(file.getPath() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // The text goes to a .tmp file first and is renamed over the target, so a reader sees
        // either the old file or the whole new one; a failed rename throws, and fetchConfig then
        // leaves changed unset for that part.
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Decoded once after all bytes are in, so a multi-byte character split between reads stays
        // intact.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
