/*
 * Configure-then-execute wrapper over two endpoints: a set slug sends getPostBySlug and unwraps
 * the list, and otherwise getPostById fetches the post directly. Either way the listener gets one
 * Post or an error text, and it must be set before execute.
 */
package com.music.hitzgh.network;

import android.content.Context;

import com.music.hitzgh.models.post.Post;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches one post: by slug when a slug is set, otherwise by id.
 */
public class GetPost {

    private ApiInterface apiInterface;
    private Listner listner;
    /**
     * Defaults to 0, which is sent as is when neither an id nor a slug was set.
     */
    private int postId;
    private String slug;

    public GetPost(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface Listner {
        void onSuccess(Post post);

        void onError(String message);
    }

    public void setListner(Listner listner) {
        this.listner = listner;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void execute() {
        // A slug wins over an id; to fetch by id again after a slug, set the slug back to null.
        if (slug != null) {
            apiInterface.getPostBySlug(slug).enqueue(new Callback<List<Post>>() {
                @Override
                public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                    if (!response.isSuccessful()) {
                        listner.onError("Error " + response.code());
                    } else if (response.body().isEmpty()) {
                        listner.onError("No post named " + slug);
                    } else {
                        // Only the first element is used; any further matches are ignored.
                        listner.onSuccess(response.body().get(0));
                    }
                }

                @Override
                public void onFailure(Call<List<Post>> call, Throwable t) {
                    listner.onError(t.getMessage());
                }
            });
        } else {
            apiInterface.getPostById(postId).enqueue(new Callback<Post>() {
                @Override
                public void onResponse(Call<Post> call, Response<Post> response) {
                    if (response.isSuccessful()) {
                        listner.onSuccess(response.body());
                    } else {
                        listner.onError("Error " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<Post> call, Throwable t) {
                    listner.onError(t.getMessage());
                }
            });
        }
    }
}
