/*
 * Receives the ad mediation SDK's callbacks for interstitials and rewarded videos. It only logs,
 * and asks for a new interstitial once one closes. getInstance hands out the one shared instance
 * to register as the listener.
 */
package mediation;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

/**
 * Listens to the mediation SDK's interstitial and rewarded-video events; a closed interstitial is
 * followed by loading the next one.
 */
public final class InterstitialHelper implements LevelPlayInterstitialListener, LevelPlayRewardedVideoListener {
    private static final String TAG = "InterstitialHelper";
    private static InterstitialHelper sInstance;
    /** Whether the SDK was set up in this process. */
    public static boolean initialized;

    /**
     * Synchronized so threads racing on the first call still share one instance, which is created
     * lazily on that first use.
     */
    public static synchronized InterstitialHelper getInstance() {
        if (sInstance == null) {
            sInstance = new InterstitialHelper();
        }
        return sInstance;
    }

    @Override
    public void onAdReady(AdInfo adInfo) {
        Log.d(TAG, "interstitial ready");
    }

    @Override
    public void onAdLoadFailed(IronSourceError error) {
        Log.d(TAG, "interstitial not filled: " + error);
    }

    @Override
    public void onAdOpened(AdInfo adInfo) {
    }

    @Override
    public void onAdShowSucceeded(AdInfo adInfo) {
    }

    @Override
    public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
        Log.d(TAG, "interstitial show failed: " + error);
    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
    }

    /**
     * Loading right after a close has the next interstitial on its way before it is asked for;
     * this method also answers the rewarded-video close, whose signature is the same.
     */
    @Override
    public void onAdClosed(AdInfo adInfo) {
        com.ironsource.mediationsdk.IronSource.loadInterstitial();
    }

    /**
     * The rewarded-video callbacks from here down are required by the interface and do nothing.
     */
    @Override
    public void onAdAvailable(AdInfo adInfo) {
    }

    @Override
    public void onAdUnavailable() {
    }

    @Override
    public void onAdRewarded(Placement placement, AdInfo adInfo) {
    }

    @Override
    public void onAdClicked(Placement placement, AdInfo adInfo) {
    }
}
