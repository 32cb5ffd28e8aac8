package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;
import com.weather.widget.InterstitialRunnable;

import adsupport.RemoteConfig;
import debug.DebugConfig;
import ui.ActivityReleaser;

/**
 * Facebook interstitial slot. Requests depend on the Facebook app being installed, a network
 * connection, the request interval, the stored package name, daily limits and the enable switch.
 */
public final class FacebookInterstitialAd extends ActivityHandler
        implements InterstitialAdListener, NativeAdsManager.Listener {

    public InterstitialAd interstitialAd;

    /** -1 until checked, then 1 if the Facebook app is installed, else 0. */
    public static int fbInstalledState = -1;

    public static boolean isFacebookInstalled(Context context) {
        // Checked once per process and cached in the static field. An install or uninstall after
        // that is not seen.
        if (fbInstalledState == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
                if (packageInfo != null) {
                    fbInstalledState = 1;
                } else {
                    fbInstalledState = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();

                fbInstalledState = 0;
            }
        }

        if (fbInstalledState == 0) {
            int level = DebugConfig.level;

            return false;
        }

        return true;
    }

    @Override
    public void load(Context context) {
        // A null context makes the call do nothing.
        if (context != null) {
            boolean fbInstalled = isFacebookInstalled(context);
            boolean networkConnected = ActivityReleaser.isNetworkConnected();

            // Both parameters are logged before either check applies, so every attempt is recorded
            // even when it stops here.
            if (fbInstalled) {
                ActivityReleaser.logEvent(context, "newad_fb_request_fb_para", "hasfb");
            } else {
                int level = DebugConfig.level;
                ActivityReleaser.logEvent(context, "newad_fb_request_fb_para", "nofb");
            }

            if (networkConnected) {
                ActivityReleaser.logEvent(context, "newad_fb_request_conn_para", "hasconn");
            } else {
                ActivityReleaser.logEvent(context, "newad_fb_request_conn_para", "noconn");
            }

            if (!fbInstalled || !networkConnected) {
                return;
            }

            // Request no more often than the configured interval allows.
            long cycle = 1000L * RemoteConfig.getAdInterval(context);
            // For example, an interval of 30 requires a 30000 ms gap. While lastRequestTime is -1,
            // the difference is huge, so the first request always passes.
            long diff = System.currentTimeMillis() - lastRequestTime;
            if (diff < cycle) {
                return;
            }

            // Proceeds only when the stored pkg_name equals this app's package name. An absent key
            // compares as empty and stops the request.
            SharedPreferences preferences = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
            if (!TextUtils.equals(preferences.contains("pkg_name")
                    ? preferences.getString("pkg_name", "") : "", context.getPackageName())) {
                return;
            }

            // While a fallback is set, this handler sends no request of its own.
            if (fallback == null) {
                int clickCount = AdConfig.getDailyCount(context, "daily_click_ad");
                int showCount = AdConfig.getDailyCount(context, "daily_show_ad");
                int requestFilledCount = AdConfig.getDailyCount(context, "daily_req_ad_filled");
                int requestNoFilledCount = AdConfig.getDailyCount(context, "daily_req_ad_no_filled");

                // Stops only when all three daily counts exceed their limits. Any one count within
                // its limit lets the request through.
                if (!((requestFilledCount + requestNoFilledCount <= AdConfig.maxRequestCount) ||
                        (showCount <= AdConfig.maxShowCount) ||
                        (clickCount <= AdConfig.maxClickCount))) {
                    return;
                }

                if (!AdConfig.isAdEnabled(context)) {
                    return;
                }

                toString();
                int level = DebugConfig.level;
                // Builds a new ad only when none exists or the last attempt failed or was reset. A
                // loading or filled ad is left alone.
                if (TextUtils.equals(type, TYPE_INTERSTITIAL) &&
                        (interstitialAd == null || TextUtils.equals(status, STATUS_FAIL) || TextUtils.equals(status, STATUS_NONE))) {
                    InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
                    this.interstitialAd = interstitialAd;

                    InterstitialAdListener listener = this;

                    InterstitialAd adForConfig = (InterstitialAd) interstitialAd;
                    InterstitialAd adToLoad = (InterstitialAd) interstitialAd;

                    adToLoad.loadAd(adForConfig.buildLoadAdConfig().withAdListener(listener).build());
                    // The time is stamped when the request is sent, not when it fills, so the
                    // interval counts from the attempt.
                    lastRequestTime = System.currentTimeMillis();
                    status = STATUS_LOADING;
                }
            }
        }
    }

    @Override
    public void show(Activity activity) {
        // Applies the same installation, package-name and daily-limit checks as load.
        if (!isFacebookInstalled(activity)) {
            int level = DebugConfig.level;
            return;
        }

        SharedPreferences preferences = activity.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);

        if (!TextUtils.equals(preferences.contains("pkg_name") ?
                preferences.getString("pkg_name", "") : "", activity.getPackageName())) {
            return;
        }

        int clickCount = AdConfig.getDailyCount(activity, "daily_click_ad");
        int showCount = AdConfig.getDailyCount(activity, "daily_show_ad");
        int requestFilledCount = AdConfig.getDailyCount(activity, "daily_req_ad_filled");
        int requestNoFilledCount = AdConfig.getDailyCount(activity, "daily_req_ad_no_filled");

        if (!((requestFilledCount + requestNoFilledCount <= AdConfig.maxRequestCount) ||
                (showCount <= AdConfig.maxShowCount) ||
                (clickCount <= AdConfig.maxClickCount))) {
            return;
        }

        // avoid show too fast.
        long cycle = 100L * RemoteConfig.getAdInterval(activity);

        // At 100 ms per unit, an interval of 30 gives a 3000 ms gap.
        long diff = System.currentTimeMillis() - lastRequestTime;
        if (diff < cycle) {
            return;
        }

        if (!AdConfig.isAdEnabled(activity)) {
            return;
        }

        // When a fallback exists, the whole call goes to it.
        if (fallback != null) {
            fallback.show(activity);
            return;
        }

        super.show(activity);
        if (TextUtils.equals(type, TYPE_INTERSTITIAL)) {
            // Unlike load, this also replaces a filled ad that is more than an hour old.
            if (interstitialAd == null || TextUtils.equals(status, STATUS_FAIL)
                    || TextUtils.equals(status, STATUS_NONE)
                    || (TextUtils.equals(status, STATUS_SUC) && isExpired())) {
                InterstitialAd interstitialAd = new InterstitialAd(activity, placementId);
                this.interstitialAd = interstitialAd;

                InterstitialAdListener listener = this;

                InterstitialAd adForConfig = (InterstitialAd) interstitialAd;
                InterstitialAd adToLoad = (InterstitialAd) interstitialAd;
                adToLoad.loadAd(adForConfig.buildLoadAdConfig().withAdListener(listener).build());

                status = STATUS_LOADING;
                lastRequestTime = System.currentTimeMillis();
            }
        }
    }

    public void onInterstitialDisplayed(Ad ad) {
        toString();
        int level = DebugConfig.level;
    }

    public void onAdClicked(Ad ad) {
        AdConfig.increaseDailyCount(AdConfig.application, "daily_click_ad");
    }

    public void onLoggingImpression(Ad ad) {
        // Resetting to -1 lets the next request skip the interval wait after an impression.
        lastRequestTime = -1;
        AdConfig.increaseDailyCount(AdConfig.application, "daily_show_ad");
    }

    public void onError(Ad ad, AdError adError) {
        AdConfig.increaseDailyCount(AdConfig.application, "daily_req_ad_no_filled");

        // The no-fill count rises on every error. Status becomes fail only while an ad object
        // exists.
        if (interstitialAd != null) {
            interstitialAd = null;
            status = STATUS_FAIL;

            adError.getErrorCode();
            adError.getErrorMessage();
            toString();
            int level = DebugConfig.level;
        }
    }

    public void onInterstitialDismissed(Ad ad) {
        // Destroys the dismissed ad and resets to none, so the next load builds a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            status = STATUS_NONE;
        }

        if (listener != null) {
            listener.onAdClosed();
        }

        AdConfig config = AdConfig.getInstance(AdConfig.application);

        // Runs an InterstitialRunnable with this handler two seconds after the close.
        config.handler.postDelayed(new InterstitialRunnable(this, 4), 2000L);

        toString();
        int level = DebugConfig.level;
    }

    @Override
    public void onAdError(AdError adError) {
        adError.getErrorMessage();
        toString();
        int level = DebugConfig.level;
        // A native-ads manager error also counts as no-fill, but it leaves interstitialAd in
        // place.
        AdConfig.increaseDailyCount(AdConfig.application, "daily_req_ad_no_filled");
        status = STATUS_FAIL;
    }

    @Override
    public boolean isReady() {
        // Both readiness and getAd go to the fallback whenever one is set.
        if (fallback != null) {
            return fallback.isReady();
        }

        toString();
        int level = DebugConfig.level;

        if (type.equals(TYPE_INTERSTITIAL)) {
            // Ready only after the SDK reports the ad loaded. getAd returns null in every other
            // case.
            return interstitialAd != null && interstitialAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public Object getAd() {
        if (fallback != null) {
            return fallback.getAd();
        }

        toString();
        int level = DebugConfig.level;

        if (type.equals(TYPE_INTERSTITIAL)) {
            return interstitialAd != null && interstitialAd.isAdLoaded() ? interstitialAd : null;
        }

        return null;
    }
}
