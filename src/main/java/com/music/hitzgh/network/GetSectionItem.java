/*
 * Configure-then-execute wrapper around getSectionItems: setId and setCount store the query, and
 * execute enqueues one request. The listener gets the returned sections or an error text, and it
 * must be set before execute.
 */
package com.music.hitzgh.network;

import android.content.Context;

import com.music.hitzgh.models.settings.SectionsItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the reader's sections: one per id of a comma-separated list such as "4,9" (negative
 * ids are the fixed lists), each with up to count posts.
 */
public class GetSectionItem {

    private ApiInterface apiInterface;
    private onComplete listner;
    /**
     * Left out of the query when null.
     */
    private String id;
    /**
     * Defaults to 0, which is sent as count=0 when setCount is not called.
     */
    private int count;

    public GetSectionItem(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface onComplete {
        void onSuccess(List<SectionsItem> sectionsItems);

        void onError(String message);
    }

    public void setListner(onComplete listner) {
        this.listner = listner;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void execute() {
        apiInterface.getSectionItems(id, count).enqueue(new Callback<List<SectionsItem>>() {
            @Override
            public void onResponse(Call<List<SectionsItem>> call, Response<List<SectionsItem>> response) {
                if (response.isSuccessful()) {
                    listner.onSuccess(response.body());
                } else {
                    listner.onError("Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<List<SectionsItem>> call, Throwable t) {
                // t.getMessage() can be null, so onError may receive null.
                listner.onError(t.getMessage());
            }
        });
    }
}
