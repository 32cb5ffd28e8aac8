package recommend;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings the recommender's server sends with its data (mix config), read from the saved JSON.
 */
public final class RemoteConfig {
    /** The last mix config read from the cache, guarded by cacheLock. */
    public static String mixJson = "";
    public static final Object cacheLock = new Object();
    private static final int DEFAULT_AD_INTERVAL = 30;

    private RemoteConfig() {
    }

    /** Seconds to wait between two ad requests. */
    public static int getAdInterval(Context context) {
        synchronized (cacheLock) {
            try {
                // Text that is not a JSON object gives the default of 30. So does an object
                // without "ad_interval".
                return new JSONObject(mixJson).optInt("ad_interval", DEFAULT_AD_INTERVAL);
            } catch (JSONException e) {
                return DEFAULT_AD_INTERVAL;
            }
        }
    }

    /** Reloads the saved recommend data into memory. */
    public static void update(Context context) {
        // Reads preference "recommend_data" of file "mix_ad_pref". When it is absent, the lists in
        // memory stay as they are.
        String data = context.getSharedPreferences("mix_ad_pref", Context.MODE_PRIVATE).getString("recommend_data", null);
        if (data != null) {
            AdLinkOpener.load(data);
        }
    }
}
