/*
 * Support code shared by the screen tests. start launches one SiteServer for the whole run on a
 * free port. On every call, start also points the app's URLs at that server again and clears the
 * MainApplication load flags. point rebuilds every base URL from a single site root, and texts
 * lays out a view tree and gathers its visible texts in tree order. waitFor polls a condition
 * while running the main looper, and it fails after ten seconds of real time.
 */
package com.music.hitzgh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.music.hitzgh.network.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sitestub.SiteServer;

/**
 * Test support: one site stand-in for the whole run, with the app pointed at it, and a wait that
 * runs the main looper until network callbacks have arrived.
 */
public final class Site {
    /**
     * Static, so one server serves every test in the JVM; start creates it only while this is
     * null.
     */
    private static SiteServer server;

    public static String start() throws java.io.IOException {
        if (server == null) {
            // Port 0 lets the system choose a free port, which getUrl then reports.
            server = SiteServer.start(0);
        }
        point(server.getUrl());
        // A new app start in the same process, as SettingsFragment's restart does.
        MainApplication.isMainFragmentLoaded = false;
        MainApplication.isSimpleHomeWithSliderLoaded = false;
        MainApplication.isViewPagerLoaded = false;
        MainApplication.isFirstPostLoaded = false;
        MainApplication.post_id.clear();
        return server.getUrl();
    }

    public static void point(String url) {
        // Every endpoint is rebuilt from the same root, so one call moves the REST API and the
        // YouTube endpoints together.
        Config.SITE_URL = url;
        ApiClient.BASE_URL = url + "/wp-json/";
        Config.API_BASE_URL = url + "/youtube/v3/playlistItems";
        Config.LIST_OF_PLAYLIST = url + "/youtube/v3/playlists";
        Config.YT_SEARCH = url + "/youtube/v3/search";
    }

    /** Every text shown under a view, laid out tall enough for its lists to bind all rows. */
    public static List<String> texts(View root) {
        // Exactly 1080 pixels wide and at most 100000 tall; the layout then fixes that size so
        // every list row falls inside the bounds and gets bound.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, 100000);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only the TextView's own visibility is checked, so a visible text inside a hidden parent
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // The condition is tested before each looper pass; if it is already true, only the final
        // idle runs.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The looper is idled and then the thread sleeps 10 ms in real time, so threads off
            // the looper can post their results.
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle runs whatever the final check or the work before it just queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
