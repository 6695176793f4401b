package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for com.google.android.gms.ads.AdSize (play-services-ads is not served by Maven
 * Central): a banner size in dp; the adaptive banner is the given width by 50 dp.
 */
public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height is fixed at 50 here, while the real SDK picks an adaptive height from the
        // width and the device.
        return new AdSize(width, 50);
    }
}
