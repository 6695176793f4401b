package com.google.android.gms.ads;

/**
 * Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads is not served by Maven
 * Central): an empty request; the ad stand-ins never fetch anything.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
