/*
 * Fetches the site's categories once at launch and writes them to shared preferences as a count
 * plus indexed name and id pairs, then moves on to the next screen. Both callbacks end in
 * openNext, so the app moves on whether or not the request worked. openNext is the single exit: it
 * picks the language screen while "site_url_index" is still unset and the main screen once it
 * holds an index.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.music.hitzgh.models.category.Category;
import com.music.hitzgh.network.ApiClient;
import com.music.hitzgh.network.ApiInterface;
import com.music.hitzgh.network.GetCategories;

import java.util.List;

/**
 * Launcher. Stores the site's categories as the home tabs MainFragment reads, then opens the
 * language choice on first run, and the main screen otherwise.
 */
public class SplashActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The same preferences file is read later by openNext and written by the success callback,
        // so it is held in a field.
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetCategories getCategories = new GetCategories(apiInterface, getApplicationContext());
        // Only non-empty categories are asked for, and only the first page, so tabs come from that
        // single page of results.
        getCategories.setHideEmpty(1);
        getCategories.setPage(1);
        getCategories.setListner(new GetCategories.Listner() {
            @Override
            public void onSuccessful(List<Category> categories, int totalPages) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // "tab_size" tells readers how many indexed keys to read. With three categories it
                // is 3, and tab_name_0..2 and tab_id_0..2 are written; keys at higher indexes from
                // an earlier, longer list stay behind but fall outside tab_size.
                editor.putInt("tab_size", categories.size());
                for (int i = 0; i < categories.size(); i++) {
                    editor.putString("tab_name_" + i, categories.get(i).getName());
                    editor.putInt("tab_id_" + i, categories.get(i).getId());
                }
                // apply updates the in-memory preferences at once, so the next screen already sees
                // the new tabs even though the disk write finishes later.
                editor.apply();
                openNext();
            }

            @Override
            public void onError(String message) {
                // The tabs stored by an earlier start stay.
                openNext();
            }
        });
        getCategories.execute();
    }

    private void openNext() {
        // -1 is the default for a missing key, so a first run with no stored index goes to
        // language selection.
        if (sharedPreferences.getInt("site_url_index", -1) == -1) {
            startActivity(new Intent(this, LanguageActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Removes the splash from the back stack, so pressing back on the next screen does not
        // return here.
        finish();
    }
}
