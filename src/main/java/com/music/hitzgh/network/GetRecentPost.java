/*
 * Configure-then-execute wrapper around getPosts: the setters store paging and filters, and
 * execute enqueues one request. The listener gets the posts with X-WP-Total and X-WP-TotalPages, 0
 * when absent. Failures are logged with the caller's tag before onError. The listener is set
 * through setOnCompleteListner rather than setListner and must be in place before execute.
 */
package com.music.hitzgh.network;

import android.content.Context;
import android.util.Log;

import com.music.hitzgh.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one page of posts, optionally limited to categories (comma-separated ids), a search
 * text, and with some post ids excluded. A null filter is not sent.
 */
public class GetRecentPost {

    private ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;
    /**
     * Ten per page unless setPerPage changes it.
     */
    private int perPage = 10;
    private String category;
    private String search;
    /**
     * Comma-separated, like category; for example, category "4,9" with excluded "12" sends
     * categories=4,9&exclude=12.
     */
    private String excluded;
    /**
     * The caller's tag for the request, shown in the log when it fails.
     */
    private String tempdata;

    public GetRecentPost(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface Listner {
        void onSuccessful(List<Post> posts, int totalPosts, int totalPages);

        void onError(String message);
    }

    public void setOnCompleteListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setExcluded(String excluded) {
        this.excluded = excluded;
    }

    public void setTempdata(String tempdata) {
        this.tempdata = tempdata;
    }

    public void execute() {
        // A filter left null is dropped from the query, so a fresh instance with only a listener
        // asks for page 1 of the latest posts, 10 of them.
        apiInterface.getPosts(page, perPage, category, search, excluded).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful()) {
                    listner.onSuccessful(response.body(), ApiClient.intHeader(response, "X-WP-Total"),
                            ApiClient.intHeader(response, "X-WP-TotalPages"));
                } else {
                    // tempdata shows as null in the log when the caller never set it.
                    Log.e("GetRecentPost", "Request " + tempdata + " failed: " + response.code());
                    listner.onError("Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                Log.e("GetRecentPost", "Request " + tempdata + " failed: " + t.getMessage());
                listner.onError(t.getMessage());
            }
        });
    }
}
