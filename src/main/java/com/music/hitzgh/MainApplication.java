/*
 * Runs once when the process starts, before any activity. It installs the default font for
 * ViewPump, applies the saved night mode and language, registers the notification receiver with
 * the saved switch, derives the ads flag from the purchase record, and creates the app-open ad
 * manager. The static fields here are shared across screens and are lost when the process ends.
 */
package com.music.hitzgh;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import com.music.hitzgh.OpenAds.AppOpenManager;
import com.music.hitzgh.models.category.Sections;
import com.music.hitzgh.others.LocaleUtils;
import com.music.hitzgh.others.NotificationReceiver;

import billingstub.Billing;

import java.util.ArrayList;
import java.util.List;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

/**
 * Process-wide state: the load-once flags of the home pages, the post ids the posts pager
 * swipes through, the default font, night mode, notifications and the app-open ad.
 */
public class MainApplication extends Application {
    public static boolean isMainFragmentLoaded, isSimpleHomeWithSliderLoaded, isViewPagerLoaded, isFirstPostLoaded;
    public static List<Integer> post_id = new ArrayList<>();
    public static List<Sections> sections = new ArrayList<>();
    /**
     * Kept in a static field so the manager, which registers itself for lifecycle callbacks in its
     * constructor, stays referenced for the life of the process.
     */
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/DefaultFont.ttf")
                        .build()))
                .build());
        SharedPreferences preferences = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        Config.nightModeOn = preferences.getBoolean("night_mode", false);
        // Set before any activity exists, so the first screen already opens in the right mode.
        AppCompatDelegate.setDefaultNightMode(Config.nightModeOn ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        // -1 means no language has been chosen yet, and the device locale then stays. Otherwise
        // the index selects from language_locale, the same array LanguageActivity used.
        int languageIndex = preferences.getInt("site_url_index", -1);
        if (languageIndex >= 0) {
            LocaleUtils.updateLocaleConfiguration(this, LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[languageIndex]));
        }
        NotificationReceiver.register(this);
        // Defaults to true, as MainActivity does, so notifications stay on until the user turns
        // them off.
        setNotifications(preferences.getBoolean("Notifications", true));
        // Set before AppOpenManager is created, so its first onStart already knows whether ads are
        // removed.
        Config.ENABLE_ADS = !Billing.isPurchased(this, DisableAdsActivity.SKU_REMOVE_ADS);
        appOpenManager = new AppOpenManager(this);
    }

    public static void setNotifications(boolean enabled) {
        NotificationReceiver.setEnabled(enabled);
    }
}
