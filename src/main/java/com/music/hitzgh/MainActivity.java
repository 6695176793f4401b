/*
 * Builds the main screen. It applies the saved theme, starts MusicPlayerService so the shared
 * player exists, and fills a ViewPager with seven fragments linked to a TabLayout, opening the tab
 * named by the "tabIndex" extra. On every resume, bindMiniPlayer syncs the mini player with
 * MusicPlayerService, and PostListActivity reuses that helper. A submitted search opens
 * PostListActivity, asking for playlists while the playlists page is showing. PostsPagerFragment
 * keeps its own copy of MainApplication.post_id and refreshes it whenever it becomes visible.
 */
package com.music.hitzgh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.music.hitzgh.adapters.PostViewPagerAdapter;
import com.music.hitzgh.fragments.MainFragment;
import com.music.hitzgh.fragments.MediaGridFragment;
import com.music.hitzgh.fragments.MixedContentFragment;
import com.music.hitzgh.fragments.NotificationFragments;
import com.music.hitzgh.fragments.SettingsFragment;

import java.util.ArrayList;
import java.util.List;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * The main screen: its pages (home tabs, sections, swipeable posts, media, playlists,
 * notifications, settings) in a pager, a menu for search, saved posts and downloads, and the mini
 * player of the current audio.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * This is the position of the playlists page in getItem. The search handler compares the
     * current page with it, so both stay in step through this constant.
     */
    private static final int PLAYLISTS_PAGE = 4;
    /**
     * Static, so it outlives the activity. It holds the button bound by the most recently resumed
     * MainActivity.
     */
    public static ImageButton btnPlayMainActivity;
    /**
     * Copied at each onCreate from the "Notifications" preference, which counts as true when
     * unset.
     */
    public static boolean NotificationsEnabled;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).getInt("arg_theme_color", 0);
        setTheme(Config.themes[theme]);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        NotificationsEnabled = getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).getBoolean("Notifications", true);
        // The shared player exists from the start: the post page and the downloads call it directly.
        startService(new Intent(this, MusicPlayerService.class));

        // The titles fix the page count through getCount. Positions past 5 fall to the default
        // branch, so Settings is the last page.
        final String[] titles = {"Home", "Sections", "Posts", "Media", "Videos", "Notifications", "Settings"};
        viewPager = findViewById(R.id.mainViewPager);
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
        // position yet, so each page's fragment is created once and then reused.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return MainFragment.newInstance();
                    case 1:
                        return MixedContentFragment.newInstance(false);
                    case 2:
                        return new PostsPagerFragment();
                    case 3:
                        return MediaGridFragment.newInstance(false);
                    case PLAYLISTS_PAGE:
                        return PlaylistsFragment.newInstance(Config.CHANNEL_ID, null);
                    case 5:
                        return NotificationFragments.newInstance();
                    default:
                        return SettingsFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Every page exists from the start, so a page chosen from the tabs is already shown when its
        // visibility hint arrives and loads then.
        viewPager.setOffscreenPageLimit(titles.length);
        ((TabLayout) findViewById(R.id.mainTabLayout)).setupWithViewPager(viewPager);
        // Without the extra, the Home tab opens. ViewPager clamps an out-of-range index to the
        // nearest page.
        viewPager.setCurrentItem(getIntent().getIntExtra("tabIndex", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebound on every resume because playback may have started, paused or finished while
        // another screen was in front.
        btnPlayMainActivity = bindMiniPlayer(this);
    }

    /**
     * Shows the mini player while a track is playing or paused part-way, with the icon of the action a tap
     * performs: pause while playing, play while paused.
     */
    static ImageButton bindMiniPlayer(final Activity activity) {
        final ImageButton button = activity.findViewById(R.id.btnPlay);
        MediaPlayer player = MusicPlayerService.getPlayer();
        // The bar shows only when a player exists and wasPlaying holds. That means the track is
        // playing, or it was started, paused part-way and IS_APP_CLOSED is false. The null check
        // comes first because wasPlaying reads the player.
        activity.findViewById(R.id.mediaplayer).setVisibility(player != null && MusicPlayerService.wasPlaying() ? View.VISIBLE : View.GONE);
        ((TextView) activity.findViewById(R.id.songtitle)).setText(DetailActivity.mediaTitle);
        button.setImageResource(player != null && player.isPlaying() ? R.drawable.pausebutton : R.drawable.playbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap reads the live player rather than the state at bind time, so a pause or
                // a finished track from elsewhere decides which branch runs.
                if (MusicPlayerService.getPlayer().isPlaying()) {
                    MusicPlayerService.pause();
                    // Tells ForegroundService that the user paused playback here. The play branch
                    // clears the flag again.
                    ForegroundService.IS_PAUSED_BY_SELF = true;
                    button.setImageResource(R.drawable.playbutton);
                } else {
                    MusicPlayerService.play();
                    ForegroundService.IS_PAUSED_BY_SELF = false;
                    button.setImageResource(R.drawable.pausebutton);
                    // On Android 8.0 and later, ContextCompat starts this with
                    // startForegroundService, and with startService before, so the same call
                    // serves every API level.
                    ContextCompat.startForegroundService(activity, new Intent(activity, ForegroundService.class));
                }
            }
        });
        return button;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(MainActivity.this, PostListActivity.class);
                intent.putExtra("search", query);
                // On the playlists page the search looks for playlists.
                intent.putExtra("youtubeFrag", viewPager.getCurrentItem() == PLAYLISTS_PAGE);
                startActivity(intent);
                // Returning true marks the submit as handled, so the SearchView does not also
                // launch its own search.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default behaviour. Nothing is
                // searched until submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_offline:
                startActivity(new Intent(this, OfflinePosts.class));
                return true;
            case R.id.action_downloads:
                startActivity(new Intent(this, DownloadListActivity.class));
                return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Swipes through the posts the home lists have loaded, one PostFragment a post.
     */
    public static class PostsPagerFragment extends Fragment {
        // A copy of MainApplication.post_id, taken when the page is shown: the pager must be told
        // each time its list changes.
        private final List<Integer> postIds = new ArrayList<>();
        private PostViewPagerAdapter adapter;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Builds the pager over this fragment's own copy of the ids rather than over
            // MainApplication.post_id.
            View view = inflater.inflate(R.layout.fragment_posts_pager, container, false);
            postIds.addAll(MainApplication.post_id);
            // The adapter holds postIds itself, so clearing and refilling that list in
            // setUserVisibleHint is enough for notifyDataSetChanged to show the new ids.
            adapter = new PostViewPagerAdapter(getChildFragmentManager(), postIds);
            ((ViewPager) view.findViewById(R.id.postsViewPager)).setAdapter(adapter);
            return view;
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            // With every page kept alive, this hint is the signal that the user moved to this
            // page. adapter is still null before the view is built, and onCreateView takes the
            // first copy then.
            super.setUserVisibleHint(isVisibleToUser);
            // Posts loaded since the last visit become pages.
            if (isVisibleToUser && adapter != null) {
                postIds.clear();
                postIds.addAll(MainApplication.post_id);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
