/*
 * Chooses one list fragment from the intent extras and puts it under a toolbar whose back arrow
 * closes the screen. The toolbar title is the search text or the category name. The extras are
 * checked in a fixed order: "yt_videos" wins over "youtubeFrag", which wins over a plain "search",
 * and with none of them the category grid is used. On resume, the mini player is rebound through
 * MainActivity.bindMiniPlayer, as on the main screen.
 */
package com.music.hitzgh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.music.hitzgh.fragments.MixedGridFragment;
import com.music.hitzgh.fragments.PostListFragment;
import com.music.hitzgh.fragments.VideoListFragment;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * One list under a title: a playlist's videos ("yt_videos" with "playlistId"), playlists found by
 * a search ("youtubeFrag" with "search"), posts found by a search ("search"), or a category's
 * posts ("category" with "category_name").
 */
public class PostListActivity extends AppCompatActivity {
    /**
     * Static, and holds the button of the list screen that resumed most recently.
     */
    public static ImageButton btnPlayPostListActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).getInt("arg_theme_color", 0);
        setTheme(Config.themes[theme]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar ran just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        String search = intent.getStringExtra("search");
        Fragment fragment;
        if (intent.getBooleanExtra("yt_videos", false)) {
            fragment = VideoListFragment.newInstance(intent.getStringExtra("playlistId"));
        } else if (intent.getBooleanExtra("youtubeFrag", false)) {
            fragment = PlaylistsFragment.newInstance(Config.CHANNEL_ID, search);
        } else if (search != null) {
            fragment = PostListFragment.newInstance(null, search, null, 1, true);
        } else {
            fragment = MixedGridFragment.newInstance(intent.getStringExtra("category"), null, null, true);
        }
        // With neither "search" nor "category_name", as for a playlist's videos, the title is
        // null.
        getSupportActionBar().setTitle(search != null ? search : intent.getStringExtra("category_name"));
        // Only on a first create. After a recreation, the fragment manager restores the fragment
        // already in the container, and the one built above goes unused, so a replace would throw
        // away the restored state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.postListContainer, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds on every resume, because playback may have changed while another screen was in
        // front.
        btnPlayPostListActivity = MainActivity.bindMiniPlayer(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump applies the app's default font here, as on the
        // other screens.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
