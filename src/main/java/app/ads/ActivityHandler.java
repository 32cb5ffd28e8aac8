/*
 * Base state for one ad placement: identity fields, a loading status, request and fill timestamps,
 * an optional fallback handler, and a client callback. Subclasses implement load, show, isReady
 * and getAd, and call markFilled through onAdLoaded or onAdsLoaded, which sets the fill time that
 * isExpired measures.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.Ad;

import debug.DebugConfig;

public abstract class ActivityHandler {

    /**
     * When set, setListener passes the same callback down to it, so each handler in a fallback
     * chain reports to one client.
     */
    public ActivityHandler fallback;
    public ClientCallback listener;

    public String source = "fb";
    public String placement = "Boost";
    public String adUnitId;
    public String placementId;
    public String type = TYPE_INTERSTITIAL;
    public String status = STATUS_NONE;
    public long lastRequestTime = -1;
    public long lastShowTime = -1;

    public long filledTime = -1;

    static final String TYPE_INTERSTITIAL = "interstitial";

    static final String STATUS_NONE = "none";
    static final String STATUS_LOADING = "loading";
    static final String STATUS_SUC = "suc";
    static final String STATUS_FAIL = "fail";

    public void show(Activity activity) {
        toString();
        int level = DebugConfig.level;
    }

    public abstract void load(Context context);

    public abstract Object getAd();

    public void setType(String type) {
        this.type = type;
    }

    public abstract boolean isReady();

    /**
     * Adds the fill to the daily filled-request count, marks success and stamps filledTime, which
     * starts the one-hour expiry window.
     */
    public final void markFilled() {
        AdConfig.increaseDailyCount(AdConfig.application, "daily_req_ad_filled");
        status = STATUS_SUC;

        toString();
        int level = DebugConfig.level;

        filledTime = System.currentTimeMillis();
        if (TextUtils.equals(placement, "setting") ||
                TextUtils.equals(placement, "edit_mode")) {
            System.currentTimeMillis();
        }
    }

    /** A filled ad counts as expired after one hour. */
    public final boolean isExpired() {
        // A handler that never filled counts as expired, so callers request again.
        if (filledTime < 0) {
            return true;
        }
        return System.currentTimeMillis() - filledTime > 3600 * 1000;
    }

    public final void setListener(ClientCallback listener) {
        if (fallback != null) fallback.setListener(listener);
        this.listener = listener;
    }

    public void onAdsLoaded() {
        markFilled();
    }

    public void onAdLoaded(Ad ad) {
        markFilled();
    }

    @Override
    public final String toString() {
        return " place:" + placement + " source:" + source + " Type:" + type + " pid:" + placementId;
    }
}
