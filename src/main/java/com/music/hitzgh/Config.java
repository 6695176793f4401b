/*
 * Holds app-wide settings: the service addresses (which system properties can override), the
 * preferences file name, the theme table, and mutable flags and tab lists that other classes read
 * and write at run time. Nothing here is persisted, so values changed at run time last only as
 * long as the process.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Config {

    /**
     * The WordPress site, without a trailing slash. The "hitzgh.site" system property points the
     * app at another site, such as the local stand-in (see the README).
     */
    public static String SITE_URL = System.getProperty("hitzgh.site", "https://www.musicblog.example");

    /**
     * YouTube Data API v3 addresses, built from the "hitzgh.youtube" system property when set.
     */
    private static final String YOUTUBE_URL = System.getProperty("hitzgh.youtube", "https://www.googleapis.com/youtube/v3/");
    /**
     * The three YouTube addresses are built once by appending an endpoint name to YOUTUBE_URL, so
     * that prefix must end with a slash, as the default does.
     */
    public static String API_BASE_URL = YOUTUBE_URL + "playlistItems";
    public static String LIST_OF_PLAYLIST = YOUTUBE_URL + "playlists";
    public static String YT_SEARCH = YOUTUBE_URL + "search";
    public static final String CHANNEL_ID = "UChitzghMusicChannel0001";

    public static final String DEF_SHAREF_PREF = "com.music.hitzgh";

    /**
     * Indexed by the "arg_theme_color" preference.
     */
    public static final int[] themes = {R.style.AppTheme, R.style.AppTheme_Red, R.style.AppTheme_Green,
            R.style.AppTheme_Orange, R.style.AppTheme_Teal, R.style.AppTheme_Pink};

    /**
     * MainApplication fills this from the "night_mode" preference at start-up.
     */
    public static boolean nightModeOn;
    /**
     * Starts true. MainApplication and DisableAdsActivity set it to false once the remove-ads
     * purchase is known.
     */
    public static boolean ENABLE_ADS = true;

    /**
     * Home tab titles and their category ids, kept in step by MainFragment.
     */
    public static List<String> tab_names = new ArrayList<>();
    public static List<Integer> tab_ids = new ArrayList<>();

    /**
     * Lays the app out right to left or left to right as the current locale reads.
     */
    public static void switchLayoutDirection(Context context) {
        // updateConfiguration changes the resources behind this context, so views inflated after
        // the call take the locale's direction.
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLayoutDirection(Locale.getDefault());
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
