/*
 * Stand-in for the Mobile Ads interstitial (full-screen) ad, which no registry serves here:
 * loads never fill, so the callback is never called.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static void load(Context context, String unitId, AdRequest request, InterstitialAdLoadCallback callback) {
    }

    public void show(Activity activity) {
    }
}
