/*
 * Watches the whole process through ProcessLifecycleOwner and each activity through the activity
 * callbacks. The callbacks keep currentActivity pointing at the latest started or resumed
 * activity. When the app comes to the foreground with ads enabled, a loaded ad is shown over that
 * activity and dropped; otherwise a load starts, and its ad waits for the next foreground.
 * isLoadingAd stops a second load from starting while one is in flight.
 */
package com.music.hitzgh.OpenAds;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.music.hitzgh.Config;

/**
 * Shows an app-open ad each time the app comes to the foreground, loading one first when none is
 * ready. The process lifecycle reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/3419835294";

    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;
    private boolean isLoadingAd;

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // The process lifecycle sends ON_START only when the app's first activity starts after all
        // had stopped, so moving between the app's own screens does not trigger an ad.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!Config.ENABLE_ADS) {
            return;
        }
        // When no activity is current, an ad that is already loaded is not shown. A new load
        // starts and replaces that ad when it finishes.
        if (appOpenAd != null && currentActivity != null) {
            appOpenAd.show(currentActivity);
            // Cleared after showing, so an ad is shown at most once. The next foreground then
            // starts a fresh load.
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    public void fetchAd() {
        // While a request is in flight, later calls return here. Both callbacks clear the flag, so
        // after a failed load the next foreground tries again.
        if (isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, AD_UNIT_ID, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        isLoadingAd = false;
                        Log.d("AppOpenManager", "No app-open ad: " + loadAdError.getMessage());
                    }
                });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Whichever activity started or resumed last is the one an ad is shown over.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the current activity is the one destroyed, so onStart does not show an
        // ad over a finished activity and the reference is released.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
