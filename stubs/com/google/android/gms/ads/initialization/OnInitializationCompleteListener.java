/*
 * Stand-in for Google Mobile Ads' initialisation callback (play-services-ads is not served by the
 * registries here); the app only implements it.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
