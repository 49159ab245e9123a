/*
 * Stand-in for the Mobile Ads interstitial load callback, which no registry serves here.
 */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd ad) {
    }
}
