/*
 * Runs one of two deferred actions, chosen by kind. Kind 0 hands the target to
 * BubbleTextView.runDeferred. Any other kind treats the target as a Launcher and sets up ads. The
 * ad path makes sure a shared AdConfig exists and is set up. Then, while
 * InterstitialHelper.initialized is false, the API level is above 19 and an app key is stored, it
 * initializes IronSource for interstitials and sets that flag. Finally it asks for an interstitial
 * load when none is ready.
 */
package com.torrovex.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ironsource.mediationsdk.IronSource;

import app.ads.AdConfig;
import mediation.InitListener;
import mediation.InterstitialHelper;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the action in run: 0 for the BubbleTextView path, any other value for the ad setup
     * path.
     */
    public final int kind;
    /**
     * Cast in run to BubbleTextView or Launcher according to kind, so a mismatched pair fails with
     * ClassCastException.
     */
    public final KeyEvent.Callback target;


    public ActionRunnable(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                BubbleTextView.runDeferred((BubbleTextView) target);
                break;
            default:
                boolean isShowTeachingView = Launcher.isShowTeachingView;
                Context context = (Launcher) target;
                // The shared AdConfig is created only when none exists; a constructor failure is
                // swallowed, leaving instance null and created unchanged.
                if (AdConfig.instance == null) {
                    try {
                        AdConfig.instance = new AdConfig(context);
                        AdConfig.created = true;
                    } catch (Exception ignored) {
                    }
                }
                AdConfig.getInstance(context).setup(context);

                InterstitialHelper adHelper = InterstitialHelper.getInstance();
                // The app key comes from a private preferences file; a missing key reads as empty
                // and skips SDK initialization.
                SharedPreferences sharedPref = context.getSharedPreferences("damixgg_pref", Context.MODE_PRIVATE);
                String appKey = sharedPref.getString("bidding_app_key", "");
                IronSource.AD_UNIT[] mAdUnitsToInit = {IronSource.AD_UNIT.INTERSTITIAL};
                adHelper.getClass();
                // The static initialized flag keeps later runs from registering listeners and
                // calling init a second time.
                if (!InterstitialHelper.initialized && Build.VERSION.SDK_INT > 19 && !TextUtils.isEmpty(appKey)) {
                    IronSource.setLevelPlayInterstitialListener(adHelper);
                    IronSource.setLevelPlayRewardedVideoListener(adHelper);
                    IronSource.init(context, appKey, new InitListener());
                    mAdUnitsToInit.toString();
                    InterstitialHelper.initialized = true;
                }

                InterstitialHelper.getInstance();
                IronSource.isInterstitialReady();

                // A load is requested only when no interstitial is ready, so a repeated run does
                // not reload an ad that is already available.
                if (!IronSource.isInterstitialReady()) {

                    IronSource.loadInterstitial();
                }
                break;

        }
    }
}
