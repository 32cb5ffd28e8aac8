/*
 * Keeps the recommender's suggested apps. A server reply is reduced to its app array, saved to the
 * external cache and parsed into three static lists, and helpers find downloaded artwork and open
 * a store link. load fills the lists here, rebuilding them from scratch each time.
 */
package recommend;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import ui.ActivityReleaser;

/**
 * The recommender's data: the apps it suggests, as served, saved and parsed, their cached
 * artwork, and opening their store pages.
 */
public final class AdLinkOpener {
    private static final String TAG = "AdLinkOpener";

    /** Every suggested app of the saved data. */
    public static final ArrayList<RecommendItem> cachedItems = new ArrayList<>();
    /** Suggestions not shown yet. */
    public static final ArrayList<RecommendItem> pendingAds = new ArrayList<>();
    /** Store links of the suggestions. */
    public static final ArrayList<String> links = new ArrayList<>();

    private AdLinkOpener() {
    }

    /** The reply's app list, kept as JSON text; an unreadable reply gives null. */
    public static String parseResponse(Context context, String response) {
        try {
            // The reply may be a bare array or an object holding one under data. An object without
            // data gives null, and a top-level string or number fails the cast and also gives
            // null.
            Object json = new org.json.JSONTokener(response).nextValue();
            JSONArray apps = json instanceof JSONArray ? (JSONArray) json
                    : ((JSONObject) json).optJSONArray("data");
            return apps == null ? null : apps.toString();
        } catch (JSONException | ClassCastException e) {
            Log.w(TAG, "unreadable recommend data", e);
            return null;
        }
    }

    public static void saveRecommendData(Context context, String data) {
        if (data == null) {
            return;
        }
        // Saved where the refresh (SharedRunnable 27) looks for it: <external cache>/da_cache/recommend_data.json.
        File dir = new File(context.getExternalCacheDir(), "da_cache");
        try {
            dir.mkdirs();
            java.nio.file.Files.write(new File(dir, "recommend_data.json").toPath(),
                    data.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            Log.w(TAG, "recommend data not saved", e);
        }
        // Runs even when the write failed, so memory holds the new data either way.
        load(data);
    }

    static synchronized void load(String data) {
        // All three lists are cleared first, so unreadable data leaves them empty, or holding only
        // the entries read before the bad element.
        cachedItems.clear();
        pendingAds.clear();
        links.clear();
        try {
            JSONArray apps = new JSONArray(data);
            for (int i = 0; i < apps.length(); i++) {
                JSONObject app = apps.getJSONObject(i);
                RecommendItem item = new RecommendItem();
                item.packageName = app.optString("package_name", app.optString("pkg"));
                item.title = app.optString("title", app.optString("name"));
                item.summary = app.optString("summary", app.optString("desc"));
                item.imageUrl = app.optString("image_url", app.optString("icon"));
                item.url = app.optString("url", "market://details?id=" + item.packageName);
                // Entries with no package name are skipped, after their fields have been read.
                if (TextUtils.isEmpty(item.packageName)) {
                    continue;
                }
                // Added to all three lists together, so right after load index i of each list
                // names the same app.
                cachedItems.add(item);
                pendingAds.add(item);
                links.add(item.url);
            }
        } catch (JSONException e) {
            Log.w(TAG, "unreadable recommend data", e);
        }
    }

    /** The artwork downloaded for the app (zmob_cache/<package>/media.*), or null. */
    public static File getMediaFile(Context context, String packageName) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null || packageName == null) {
            return null;
        }
        File[] files = new File(new File(cacheDir, "zmob_cache"), packageName).listFiles();
        if (files != null) {
            for (File file : files) {
                // The first file whose name starts with media. is returned; listFiles gives no set
                // order, and a missing folder gives null.
                if (file.getName().startsWith("media.")) {
                    return file;
                }
            }
        }
        return null;
    }

    /** Opens the store link and records where it was opened from. */
    public static void open(Context context, Uri link, String packageName, String source) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // Logged only after the store page was started, never when no app can open the link.
            ActivityReleaser.logEvent(context, "ad_ourapp_click_" + source, packageName);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app opens " + link);
        }
    }
}
