/*
 * Configure-then-execute wrapper around getComments: the setters store page, post and parent, and
 * execute enqueues one request. The listener gets the list together with X-WP-Total and
 * X-WP-TotalPages, each 0 if the header is missing. The listener must be set before execute, and
 * onError may be left as its empty default.
 */
package com.music.hitzgh.network;

import android.content.Context;

import com.music.hitzgh.models.comment.Comment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one page of comments of a post (all posts when none is set) under a parent comment (0
 * for top-level ones).
 */
public class GetComments {

    private ApiInterface apiInterface;
    private Listner listner;
    private int page = 1;
    /**
     * A null post and a null parent are left out of the query, so with neither set the request
     * lists comments of all posts at all levels.
     */
    private Integer post;
    private Integer parent;

    public GetComments(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface Listner {
        void onSuccessful(List<Comment> comments, int totalComments, int totalPages);

        /**
         * Callers that show nothing on failure need not implement this.
         */
        default void onError(String message) {
        }
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPost(Integer post) {
        this.post = post;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void execute() {
        apiInterface.getComments(page, post, parent).enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.isSuccessful()) {
                    // For example, 23 matching comments at the WordPress default of 10 per page
                    // give totalComments 23 and totalPages 3.
                    listner.onSuccessful(response.body(), ApiClient.intHeader(response, "X-WP-Total"),
                            ApiClient.intHeader(response, "X-WP-TotalPages"));
                } else {
                    listner.onError("Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                listner.onError(t.getMessage());
            }
        });
    }
}
