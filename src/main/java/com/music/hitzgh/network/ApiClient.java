/*
 * Keeps one cached Retrofit built for BASE_URL, with Gson conversion and main-thread callbacks,
 * and reads the numeric count headers that the fetchers pass on. The cache is rebuilt lazily, so a
 * change to BASE_URL takes effect only on the next getClient call. ApiInterface objects made from
 * the old instance keep the old root.
 */
package com.music.hitzgh.network;

import android.os.Handler;
import android.os.Looper;

import com.music.hitzgh.Config;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The site's REST root.
     */
    public static String BASE_URL = Config.SITE_URL + "/wp-json/";
    private static Retrofit retrofit;

    /**
     * Callbacks are delivered on the main thread, as the callers touch views in them. A new client
     * is built when BASE_URL has been changed.
     */
    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    /**
     * Reads a count header such as X-WP-Total; 0 when the site sent none.
     */
    static int intHeader(Response<?> response, String name) {
        String value = response.headers().get(name);
        // A value that is not a whole number, such as an empty header, makes parseInt throw
        // NumberFormatException; "3" gives 3.
        return value == null ? 0 : Integer.parseInt(value);
    }
}
