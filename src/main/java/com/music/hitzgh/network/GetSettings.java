/*
 * Configure-then-execute wrapper around getSettings: set the listener, then execute enqueues one
 * request with no parameters and hands the parsed Setting or an error text to the listener. No
 * state is kept between calls, so execute can be repeated to refresh.
 */
package com.music.hitzgh.network;

import android.content.Context;

import com.music.hitzgh.models.settings.Setting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the app's settings from the site: the categories row and the home sections.
 */
public class GetSettings {

    private ApiInterface apiInterface;
    private onComplete listner;

    public GetSettings(ApiInterface apiInterface, Context context) {
        this.apiInterface = apiInterface;
    }

    public interface onComplete {
        void onSuccess(Setting setting);

        void onError(String message);
    }

    public void setListner(onComplete listner) {
        this.listner = listner;
    }

    public void execute() {
        apiInterface.getSettings().enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful()) {
                    listner.onSuccess(response.body());
                } else {
                    // A non-2xx reply reaches onError as, for example, "Error 404".
                    listner.onError("Error " + response.code());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
                listner.onError(t.getMessage());
            }
        });
    }
}
