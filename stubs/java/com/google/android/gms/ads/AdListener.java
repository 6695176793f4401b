package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdListener (play-services-ads is not served by Maven
 * Central): banner ad events; with the stand-in only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
