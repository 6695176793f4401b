/*
 * Lets the reader pick one of Config.themes from a three-column colour grid and applies the choice
 * by restarting the app. The stored index in "arg_theme_color" is both read here to theme this
 * screen and written when a cell is tapped. The grid position doubles as the theme index, so the
 * colors array and Config.themes must stay in the same order.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.listeners.OnClickListener;
import com.music.hitzgh.adapters.ColorChangerAdapter;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * A grid with one colour per entry of Config.themes. Choosing one stores its index as
 * "arg_theme_color" and restarts the app through SplashActivity so every screen takes it.
 */
public class ThemeChangeActivity extends AppCompatActivity {

    /**
     * The colorPrimary of each theme, in the order of Config.themes.
     */
    private static final int[] colors = {R.color.colorPrimary, R.color.md_red_500, R.color.md_green_500,
            R.color.md_orange_500, R.color.md_teal_500, R.color.md_pink_500};

    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        // setTheme has to run before super.onCreate and setContentView, or the views are inflated
        // with the default theme. A missing key gives 0, the first theme.
        setTheme(Config.themes[sharedPreferences.getInt("arg_theme_color", 0)]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_change);

        RecyclerView recyclerView = findViewById(R.id.themeRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        FastItemAdapter<ColorChangerAdapter> fastItemAdapter = new FastItemAdapter<>();
        // One cell per theme; colors is indexed by the same i, so it needs at least as many
        // entries as Config.themes.
        for (int i = 0; i < Config.themes.length; i++) {
            fastItemAdapter.add(new ColorChangerAdapter(this, colors[i]));
        }
        fastItemAdapter.withOnClickListener(new OnClickListener<ColorChangerAdapter>() {
            @Override
            public boolean onClick(View v, IAdapter<ColorChangerAdapter> adapter, ColorChangerAdapter item, int position) {
                // The adapter position is stored as the theme index: tapping the third cell stores
                // 2, and the next start applies Config.themes[2].
                sharedPreferences.edit().putInt("arg_theme_color", position).apply();
                reCreateActivity();
                return true;
            }
        });
        recyclerView.setAdapter(fastItemAdapter);
    }

    /**
     * Restarts as SettingsFragment does, clearing the load-once flags first. The main screen
     * under this one still has the old theme, so the whole task is cleared.
     */
    private void reCreateActivity() {
        // These flags are cleared before the restart so the home screens load their content again
        // under the new theme instead of treating it as already loaded.
        MainApplication.isMainFragmentLoaded = false;
        MainApplication.isSimpleHomeWithSliderLoaded = false;
        MainApplication.isViewPagerLoaded = false;
        MainApplication.isFirstPostLoaded = false;
        finish();
        // Passing 0 for both animations makes the finish happen without a visible transition.
        overridePendingTransition(0, 0);
        // NEW_TASK with CLEAR_TASK drops every activity of the task and starts a fresh one at
        // SplashActivity.
        startActivity(new Intent(this, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump interceptors act on every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
