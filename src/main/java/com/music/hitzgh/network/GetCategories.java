/*
 * Wraps getCategories in a configure-then-execute object: the setters store the query, and execute
 * enqueues one request and passes the result to the listener. The listener must be set before
 * execute, since both callbacks call it without a check. The total page count comes from the
 * X-WP-TotalPages header, 0 if absent.
 */
package com.music.hitzgh.network;

import android.content.Context;

import com.music.hitzgh.models.category.Category;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one page of categories: 10 a page, or 100 with loadall. A null parent lists all levels;
 * the embed context asks for the short form (id, name, slug, link).
 */
public class GetCategories {

    private ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;
    /**
     * 1 hides categories that have no posts; set 0 to include them.
     */
    private int hideEmpty = 1;
    private Integer parent;
    private boolean loadall;
    private boolean contextEmbedEnabled;

    public GetCategories(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface Listner {
        void onSuccessful(List<Category> categories, int totalPages);

        void onError(String message);
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setHideEmpty(int hideEmpty) {
        this.hideEmpty = hideEmpty;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void setLoadall(boolean loadall) {
        this.loadall = loadall;
    }

    public void setContextEmbedEnabled(boolean contextEmbedEnabled) {
        this.contextEmbedEnabled = contextEmbedEnabled;
    }

    public void execute() {
        // For example, page 3 with loadall asks for per_page=100 and so categories 201 to 300;
        // without loadall the same page covers 21 to 30.
        apiInterface.getCategories(page, loadall ? 100 : 10, hideEmpty, parent, contextEmbedEnabled ? "embed" : null)
                .enqueue(new Callback<List<Category>>() {
                    @Override
                    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                        if (response.isSuccessful()) {
                            listner.onSuccessful(response.body(), ApiClient.intHeader(response, "X-WP-TotalPages"));
                        } else {
                            listner.onError("Error " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Category>> call, Throwable t) {
                        // The message of a network failure can be null.
                        listner.onError(t.getMessage());
                    }
                });
    }
}
