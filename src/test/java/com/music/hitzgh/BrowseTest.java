/*
 * These tests drive PostListActivity in its category-grid, search, playlist-list and
 * playlist-videos modes, along with the gallery grid and deep links, against the test site, and
 * check what each screen lists or starts. Each test builds an Intent with list(), opens it through
 * the Screens helper, and then polls with Site.waitFor until the asynchronous loads settle before
 * asserting. Several tests point Site or a Config URL at a local port where requests fail, so that
 * the error paths run. The tap helper sends raw touch events, because playlist video rows react to
 * touches rather than to performClick.
 */
package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.music.hitzgh.fragments.MediaGridFragment;
import com.music.hitzgh.network.ApiClient;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class BrowseTest extends Screens {

    /**
     * Narrows the generic Screens.open to PostListActivity, so callers get the typed activity back
     * without a cast.
     */
    private static PostListActivity open(Intent intent) {
        return open(PostListActivity.class, intent);
    }

    /**
     * Every PostListActivity mode starts from this bare Intent, and the extras the caller adds
     * (category, search, youtubeFrag, yt_videos) choose which list the activity shows.
     */
    private static Intent list() {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PostListActivity.class);
    }

    @Test
    public void categoryGridShowsOnlyThatCategoryAndSearchListsMatches() {
        // Shown by a pager while its own first load is on the way, the grid loads nothing more.
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started while the screen opens are collected in held instead of running. The
        // grid's first load is therefore still pending when the fragment is made visible on the
        // next line, which is the moment a second load could wrongly start.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        PostListActivity grid = open(list().putExtra("category", "3").putExtra("category_name", "Highlife"));
        // Calling setUserVisibleHint(true) acts as a pager showing the fragment while its own
        // first load is held back.
        grid.getSupportFragmentManager().findFragmentById(R.id.postListContainer).setUserVisibleHint(true);
        // The normal executor is restored before the held tasks are released, so any task they
        // start in turn runs normally.
        ShadowPausedAsyncTask.reset();
        held.forEach(Runnable::run);
        // This waits until the shared OkHttp client has no calls in flight. Every request the grid
        // made, including any repeated load, has then finished before the rows are counted.
        Site.waitFor(() -> ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0);
        RecyclerView cells = grid.findViewById(R.id.mixedGridRecyclerView);
        Site.waitFor(() -> cells.getAdapter().getItemCount() > 0);
        // Only rows of the media_item view type are counted, and other view types in the adapter
        // are skipped. A repeated load of category 3 would add its posts again and raise the count
        // above 2.
        int posts = 0;
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            if (cells.getAdapter().getItemViewType(i) == R.id.media_item) posts++;
        }
        assertEquals(2, posts);
        assertEquals("Highlife", grid.getSupportActionBar().getTitle());

        // In search mode the rows must include the post matching "gospel" and leave out a post
        // that does not match.
        PostListActivity search = open(list().putExtra("search", "gospel"));
        RecyclerView rows = search.findViewById(R.id.postListRecyclerView);
        Site.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        List<String> texts = Site.texts(rows);
        assertTrue(texts.contains("Efya – Grace Abounds"));
        assertFalse(texts.contains("Kofi Mensah – Sunrise"));
    }

    @Test
    public void searchThatFailedShowsWhatARefreshFinds() {
        String site = Config.SITE_URL;
        // The site is pointed at a local port where the search fails, so the no-posts view
        // appears. The real URL is restored before the refresh, so that the retry succeeds.
        Site.point("http://127.0.0.1:9");
        PostListActivity search = open(list().putExtra("search", "gospel"));
        View error = search.findViewById(R.id.noPostsFound);
        Site.waitFor(() -> error.getVisibility() == View.VISIBLE);
        Site.point(site);
        SwipeRefreshLayout pull = search.findViewById(R.id.listSwipeToRefresh);
        // The refresh after the failure must fill the list and also hide the error view again.
        pull(pull);
        RecyclerView rows = search.findViewById(R.id.postListRecyclerView);
        Site.waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void playlistsListSearchFindsOneAndItsVideosOpenThePlayer() {
        MainActivity main = open(MainActivity.class, null);
        // Page 4 of MainActivity's pager is the playlists list, and all three playlists must load
        // there first.
        PlaylistsFragment playlists = SectionsTest.page(main, 4, PlaylistsFragment.class);
        RecyclerView rows = playlists.getView().findViewById(R.id.playlistRecyclerView);
        Site.waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // With youtubeFrag and a search term, the screen searches playlists, and exactly one
        // playlist matches.
        PostListActivity found = open(list().putExtra("search", "gospel").putExtra("youtubeFrag", true));
        RecyclerView results = found.findViewById(R.id.playlistRecyclerView);
        Site.waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertTrue(Site.texts(results).contains("Sunday Gospel"));

        // With yt_videos and a playlistId, the screen lists that playlist's videos instead of
        // posts.
        PostListActivity videos = open(list().putExtra("yt_videos", true).putExtra("playlistId", "PLhitzgh000000000003"));
        RecyclerView items = videos.findViewById(R.id.playlistVideosRecyclerview);
        Site.waitFor(() -> items.getAdapter().getItemCount() > 0);
        // The last video is private: listed, without a thumbnail.
        assertTrue(Site.texts(items).contains("Private video"));
        // Row 0 must be laid out, because tap reads its view holder. The tap must start
        // YouTubePlayActivity with a videoId extra.
        tap(items, 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(YouTubePlayActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("videoId") != null);

        // With the video service out of reach, the failed load is told.
        Config.API_BASE_URL = "http://127.0.0.1:1/youtube/v3/playlistItems";
        open(list().putExtra("yt_videos", true).putExtra("playlistId", "PLhitzgh000000000003"));
        Site.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Failed"));
    }

    @Test
    public void aFailedPlaylistRequestLeavesTheListFreeToLoadAgain() {
        // Both playlist endpoints fail, for the plain list and for the search variant. For each
        // one the private isLoading flag, read by reflection, must drop back to false, which
        // leaves the fragment able to load again.
        Config.LIST_OF_PLAYLIST = "http://127.0.0.1:1/youtube/v3/playlists";
        Config.YT_SEARCH = "http://127.0.0.1:1/youtube/v3/search";
        for (Intent intent : new Intent[]{list().putExtra("youtubeFrag", true), list().putExtra("youtubeFrag", true).putExtra("search", "gospel")}) {
            PlaylistsFragment playlists = (PlaylistsFragment) open(intent).getSupportFragmentManager().findFragmentById(R.id.postListContainer);
            Site.waitFor(() -> !ReflectionHelpers.<Boolean>getField(playlists, "isLoading"));
        }
    }

    @Test
    public void galleryListsMediaAndOpensTheViewerAtTheTappedImage() {
        MainActivity main = open(MainActivity.class, null);
        // Page 3 of MainActivity's pager holds the media gallery.
        MediaGridFragment media = SectionsTest.page(main, 3, MediaGridFragment.class);
        RecyclerView grid = media.getView().findViewById(R.id.mediaGrid);
        Site.waitFor(() -> grid.getAdapter().getItemCount() > 1);
        Site.texts(grid);
        // One page of eight images: no request past it, so no progress row and no error stay.
        Site.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        assertEquals(View.GONE, media.getView().findViewById(R.id.noPostsFound).getVisibility());
        // Tapping position 1 must start the viewer with index 1, and the viewer's pager must then
        // open on that same item.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("index", -1));
        ImageViewerActivity images = open(ImageViewerActivity.class, viewer);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) images.findViewById(R.id.imageViewPager)).getCurrentItem());

        // A pull to refresh puts page 1 in place of the grid, not after it.
        pull(media.swipeRefreshLayout);
        assertTrue(media.swipeRefreshLayout.isRefreshing());
        Site.waitFor(() -> !media.swipeRefreshLayout.isRefreshing());
        assertEquals(8, grid.getAdapter().getItemCount());
    }

    /** The gallery alone in a screen, loading as soon as it is made. */
    private static MediaGridFragment gallery() {
        // The fragment is hosted in a plain FragmentActivity with no pager, so no visibility hint
        // comes before its first load. commitNow makes sure its view exists when this method
        // returns.
        FragmentActivity host = open(FragmentActivity.class, null);
        MediaGridFragment media = MediaGridFragment.newInstance(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, media).commitNow();
        return media;
    }

    @Test
    public void galleryLoadedAtOnceLoadsNoMoreWhenShownAndAFailedRefreshStops() {
        MediaGridFragment media = gallery();
        RecyclerView grid = media.getView().findViewById(R.id.mediaGrid);
        Site.waitFor(() -> grid.getAdapter().getItemCount() == 8);
        // Shown now, it asks for nothing more: no cells are added and no error shows.
        media.setUserVisibleHint(true);
        // The test waits a full second of wall-clock time, so any load the hint might start has
        // time to add cells before the count is checked.
        long end = System.currentTimeMillis() + 1000;
        Site.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, media.noPostsLayout.getVisibility());

        // With the site out of reach the first load fails, then a refresh fails and its spinner stops.
        Site.point("http://127.0.0.1:1");
        MediaGridFragment offline = gallery();
        Site.waitFor(() -> offline.noPostsLayout.getVisibility() == View.VISIBLE);
        // Even after a failed first load, the refresh must start its spinner and then stop it.
        pull(offline.swipeRefreshLayout);
        assertTrue(offline.swipeRefreshLayout.isRefreshing());
        Site.waitFor(() -> !offline.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void deepLinkToAPostOpensItsSlugAndOtherLinksOpenTheMainScreen() {
        // A post URL of the form /year/month/slug/ must start DetailActivity with its last path
        // segment as ARG_SLUG. Here that segment is "kofi-mensah-sunrise".
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(Config.SITE_URL + "/2024/05/kofi-mensah-sunrise/"))).setup().get();
        Intent detail = shadowOf(link).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("kofi-mensah-sunrise", detail.getStringExtra("ARG_SLUG"));

        // The site root has no slug, so the link falls back to MainActivity.
        DeepLinkActivity home = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(Config.SITE_URL + "/"))).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap as RecyclerTouchListener sees it: a down and an up on the row. */
    static void tap(RecyclerView list, int position) {
        // The row at the given position must be laid out, or findViewHolderForAdapterPosition
        // returns null. The touch lands 5 px inside the row's top-left corner, in the list's own
        // coordinates, because getLeft and getTop are relative to the parent. The down and up
        // events are 10 ms apart, which reads as a short tap.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
