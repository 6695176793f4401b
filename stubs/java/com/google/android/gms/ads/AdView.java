package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for com.google.android.gms.ads.AdView (play-services-ads is not served by Maven
 * Central): an empty view that shows no ads. loadAd reports a failed load to the AdListener
 * later on the main thread, as the real SDK reports asynchronously (so a listener set just
 * after loadAd still hears it).
 */
public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Size and unit id are ignored here; the real AdView keeps both and refuses loadAd until both
     * are set.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No ads: this is the ad stand-in", "com.google.android.gms.ads"));
                }
            }
        });
    }
}
