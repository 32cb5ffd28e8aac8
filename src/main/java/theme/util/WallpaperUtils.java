package theme.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.torrovex.launcher.util.OsUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.sidebar.SidebarContainerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import model.WallpaperData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the wallpaper store, the sidebar and the settings: storage paths and sizes,
 * memory figures, the eye protection switch and the prime and rating prompts.
 */
public class WallpaperUtils {
    public static final String PREF_EYE_PROTECTION = "pref_eye_protection_enable";

    /**
     * Read once when the class loads; it ends with a slash, so names are appended directly.
     */
    public static String wallpaperPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ThemePlay/wallpaper/";
    public static long rateStartTime;
    public static boolean init;

    public static int dpToPx(Context context, int dp) {
        // Rounds to nearest: 3 dp at density 2.625 gives 7.875, which becomes 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The sidebar's style: 1 cards on the blurred wallpaper, 2 cards on their own backgrounds. */
    public static int getSideBarMode(Context context) {
        // The context is not read; the value is the sidebar's static mode.
        return SidebarContainerView.mode;
    }

    public static boolean isEyeProtectionEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_EYE_PROTECTION, false);
    }

    /** Stores the eye protection switch and tells the sidebar's tools to redraw. */
    public static void setEyeProtection(Context context, boolean enabled) {
        // commit writes synchronously, so the new value is stored before the broadcast makes the
        // tools read it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_EYE_PROTECTION, enabled).commit();
        Intent intent = new Intent("action_update_tools_view_eye_protection");
        // setPackage limits the broadcast to this app's own receivers.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** A byte count as B, KB, MB or GB with up to two decimals: 1536 gives "1.5KB". */
    public static String formatFileSize(long bytes) {
        DecimalFormat format = new DecimalFormat("#.##");
        // Each bound is exclusive: 1023 gives "1023B", 1024 gives "1KB". The 1024L keeps the
        // products in long.
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024L * 1024) {
            return format.format(bytes / 1024.0) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return format.format(bytes / (1024.0 * 1024)) + "MB";
        }
        return format.format(bytes / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Total RAM from /proc/meminfo (MemTotal), in bytes; 0 when unreadable. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // MemTotal is the first line, as "MemTotal: 3809508 kB"; its number is in kB, so
            // 3809508 gives 3900936192 bytes.
            String line = reader.readLine();
            if (line != null) {
                String[] parts = line.trim().split("\\s+");
                // A short or non-numeric line throws a RuntimeException, which is caught, and the
                // result is 0.
                return Long.parseLong(parts[1]) * 1024;
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return 0;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static void ensureDirectories() {
        // mkdirs also makes wallpaperPath itself; its result is ignored, so a failure shows only
        // when a file is written.
        new File(wallpaperPath + "thumb/").mkdirs();
    }

    public static void initialize() {
        ensureDirectories();
        init = true;
    }

    /** Paths of the saved wallpaper thumbnails, newest name last. */
    public static ArrayList listThumbnailPaths() {
        ArrayList paths = new ArrayList();
        File[] files = new File(wallpaperPath + "thumb/").listFiles();
        // listFiles is null when the folder is missing; the list is then empty.
        if (files != null) {
            // Sorted by path, that is by file name, not by date.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public static void deleteWallpaper(String name) {
        // The result of delete is ignored; a missing file is no error.
        new File(wallpaperPath + name).delete();
    }

    public static void deleteThumbnail(String name) {
        new File(wallpaperPath + "thumb/" + name).delete();
    }

    public static void saveThumbnail(Bitmap bitmap, String name, boolean recycle) {
        if (bitmap == null) {
            return;
        }
        // The folder may have been removed since initialize, so it is made again before writing.
        ensureDirectories();
        try (FileOutputStream out = new FileOutputStream(wallpaperPath + "thumb/" + name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Recycled only after compress has written it; with recycle true, the caller must not use
        // the bitmap afterwards, even when the write failed.
        if (recycle) {
            bitmap.recycle();
        }
    }

    public static boolean isMediaUri(Uri uri) {
        // Only content URIs of the "media" authority (MediaStore) count.
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Checks a purchase's signature against the app's public key. No key is built into this
     * project, so no purchase passes.
     */
    public static boolean verifySignature(String signedData, String signature) throws IOException {
        return false;
    }

    /**
     * Shows the prime screen to users without prime; returns whether it was shown, which callers
     * read as "the feature is withheld".
     */
    public static boolean showPrimeDialog(Activity activity) {
        // Prime users get false, so the caller goes on with the feature.
        if (OsUtil.isPrimeUser(activity)) {
            return false;
        }
        com.torrovex.ad.billing.PrimeActivity.launch(activity);
        return true;
    }

    /** True at most once a day per key; the time of the last true is kept under key. */
    public static boolean shouldRemindAfterInterval(Context context, String key) {
        long now = System.currentTimeMillis();
        long last = PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
        // Strictly more than 86,400,000 ms. The first call for a key is true, as last defaults to
        // 0. A clock set back gives false until a day past the stored time.
        if (now - last > 24L * 60 * 60 * 1000) {
            // Stored before returning true, so a second call within the day gives false.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, now).apply();
            return true;
        }
        return false;
    }

    public static void finishRatePrompt(Context context) {
        rateStartTime = 0;
    }

    public static void saveYearSubPrice(Context context, String price) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_year_sub_price", price).apply();
    }

    /**
     * The wallpaper catalogue as WpaperConfigService saved it (<sdCardPath>/.ThemePlay/wallpaper/
     * wallpaper_config.json), or null when it isn't there or can't be read.
     */
    public static String readWallpaperConfig() {
        // A null sdCardPath gives null rather than a path relative to the working directory.
        if (KKStoreTabHostActivity.sdCardPath == null) {
            return null;
        }
        File file = new File(KKStoreTabHostActivity.sdCardPath, ".ThemePlay/wallpaper/wallpaper_config.json");
        if (!file.exists()) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a '\n'; the JSON parser skips it as
                // whitespace.
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            return null;
        }
        return text.toString();
    }

    /**
     * The wallpapers of the catalogue: a JSON array of entries (name, url, preview, category, tab
     * as the wallpaper catalogues serve them). Reading stops at the first broken entry, keeping
     * those before it.
     */
    public static ArrayList parseWallpapers(String config) {
        ArrayList list = new ArrayList();
        try {
            // Accepts a bare array or an object holding it under "wallpapers"; trim lets leading
            // whitespace pass.
            JSONArray array = config.trim().startsWith("{") ? new JSONObject(config).getJSONArray("wallpapers") : new JSONArray(config);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                WallpaperData data = new WallpaperData();
                // name is required: an entry without it throws and ends the reading.
                data.name = o.getString("name");
                data.url = o.optString("url", null);
                // imageUrl falls back to url and thumbUrl to preview, so entries with only url and
                // preview fill both.
                data.imageUrl = o.optString("imageUrl", data.url);
                data.preview = o.optString("preview", null);
                data.thumbUrl = o.optString("thumbUrl", data.preview);
                data.category = o.optString("category", "");
                data.tag = o.optString("tag", null);
                // "tab" is read first, then "tags"; a value of either that is not an array counts
                // as absent.
                JSONArray tags = o.optJSONArray("tab");
                if (tags == null) {
                    tags = o.optJSONArray("tags");
                }
                if (tags != null) {
                    for (int k = 0; k < tags.length(); k++) {
                        data.tags.add(tags.getString(k));
                    }
                }
                // Either "latest": 1 or "isLatest": true marks the entry; other numbers in
                // "latest" do not.
                data.isLatest = o.optInt("latest", 0) == 1 || o.optBoolean("isLatest", false);
                list.add(data);
            }
        } catch (JSONException e) {
            // the entries read so far are kept
        }
        return list;
    }
}
