/*
 * Configure-then-execute wrapper around getMedia: setPage picks the page and execute enqueues one
 * request. The listener receives the images with the total count and page count from X-WP-Total
 * and X-WP-TotalPages, 0 when missing. Set the listener before execute.
 */
package com.music.hitzgh.network;

import android.content.Context;

import com.music.hitzgh.models.media.Media;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one page of the site's images for the gallery.
 */
public class GetMedia {

    private ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;

    public GetMedia(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface Listner {
        void onSuccessful(List<Media> media, int count, int pageCount);

        void onError(String message);
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void execute() {
        // Fixed to images with no parent filter, so attachments of every post come back. For
        // example, 45 images at WordPress's default of 10 per page give count 45 and pageCount 5.
        apiInterface.getMedia(page, "image", null).enqueue(new Callback<List<Media>>() {
            @Override
            public void onResponse(Call<List<Media>> call, Response<List<Media>> response) {
                if (response.isSuccessful()) {
                    listner.onSuccessful(response.body(), ApiClient.intHeader(response, "X-WP-Total"),
                            ApiClient.intHeader(response, "X-WP-TotalPages"));
                } else {
                    listner.onError("Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Media>> call, Throwable t) {
                listner.onError(t.getMessage());
            }
        });
    }
}
