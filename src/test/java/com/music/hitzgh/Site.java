package com.music.hitzgh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.music.hitzgh.network.ApiClient;

import java.util.function.BooleanSupplier;

import sitestub.SiteServer;

/**
 * Test support: one site stand-in for the whole run, with the app pointed at it, and a wait that
 * runs the main looper until network callbacks have arrived.
 */
public final class Site {
    private static SiteServer server;

    public static String start() throws java.io.IOException {
        if (server == null) {
            server = SiteServer.start(0);
        }
        point(server.getUrl());
        return server.getUrl();
    }

    public static void point(String url) {
        Config.SITE_URL = url;
        ApiClient.BASE_URL = url + "/wp-json/";
        Config.API_BASE_URL = url + "/youtube/v3/playlistItems";
        Config.LIST_OF_PLAYLIST = url + "/youtube/v3/playlists";
        Config.YT_SEARCH = url + "/youtube/v3/search";
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
