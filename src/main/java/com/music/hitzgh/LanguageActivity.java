/*
 * Lists the language names. A tap saves the position, applies the locale at the same position in
 * the locale array, opens the main screen with the intro over it, and closes this screen.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.music.hitzgh.others.LocaleUtils;

import butterknife.ButterKnife;

/**
 * First-run language choice. The chosen index is stored as "site_url_index", as the settings do,
 * then the main screen opens with the welcome pages over it.
 */
public class LanguageActivity extends AppCompatActivity {

    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MainApplication reads this key at start-up and indexes language_locale with it,
                // so language_names and language_locale must keep the same order and length.
                getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).edit()
                        .putInt("site_url_index", position).apply();
                // Applying the locale now means the screens opened next already show the chosen
                // language, without waiting for a restart.
                LocaleUtils.updateLocaleConfiguration(LanguageActivity.this,
                        LocaleUtils.transform(getResources().getStringArray(R.array.language_locale)[position]));
                // startActivities stacks the intents in order, so IntroActivity is on top and Back
                // from it lands on MainActivity.
                startActivities(new Intent[]{new Intent(LanguageActivity.this, MainActivity.class),
                        new Intent(LanguageActivity.this, IntroActivity.class)});
                finish();
            }
        });
    }
}
