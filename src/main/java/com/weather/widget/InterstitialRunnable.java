package com.weather.widget;

import app.ads.AdConfig;
import app.ads.FacebookInterstitialAd;

/**
 * Deferred interstitial work, chosen by kind: 4 loads the next interstitial after one was closed.
 */
public final class InterstitialRunnable implements Runnable {
    /**
     * Must be a FacebookInterstitialAd for kind 4. Any other kind does nothing.
     */
    public final Object target;
    public final int kind;

    public InterstitialRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((FacebookInterstitialAd) target).load(AdConfig.application);
                break;
            default:
                break;
        }
    }
}
