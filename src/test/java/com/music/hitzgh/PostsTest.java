/*
 * These tests cover DetailActivity, saved posts in OfflinePosts, the posts pager on page 2 of
 * MainActivity, and FullScreenDemoActivity, all against the test site. This class runs directly on
 * RobolectricTestRunner and starts the site itself in setUp, building activities with Robolectric.
 * html returns what a WebView was last given through loadDataWithBaseURL, which is how post bodies
 * reach it. Two tests write saved posts into PostsDatabase and read them back.
 */
package com.music.hitzgh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.*;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.music.hitzgh.database.PostsDatabase;
import com.music.hitzgh.network.*;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The post page, saved posts, the posts pager and the full-screen card. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private String site;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Site.start returns the base URL, which the tests use to build the links they expect in
        // shared text and loaded pages.
        site = Site.start();
        Glide.tearDown(); // its cache lies in an earlier test's app folder
        app = RuntimeEnvironment.getApplication();
    }


    static String html(WebView web) {
        // This returns null until the WebView has received a loadDataWithBaseURL call, so callers
        // can poll it until it is non-null.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void postPageShowsPostAndSharesCommentsReadsAloudExits() {
        String link = site + "/2024/05/kofi-mensah-sunrise/";
        ReflectionHelpers.setStaticField(MusicPlayerService.class, "player", null); // no player yet: reading aloud needs none
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class)
                .putExtra(DetailActivity.ARG_POSTID, 108).putExtra(DetailActivity.ARG_POST_URL, link)).setup();
        DetailActivity detail = page.get();
        TextView title = detail.findViewById(R.id.postTitleView);
        // The post loads asynchronously, so the test polls until a title has been set.
        Site.waitFor(() -> title.getText().length() > 0);
        assertEquals("Kofi Mensah \u2013 Sunrise", title.getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.autorDateView)).getText().toString().contains("May 20, 2024"));
        assertTrue(html(detail.findViewById(R.id.postWebView)).contains("opens the season"));
        RecyclerView related = detail.findViewById(R.id.relatedPostFragmentRecyclerView);
        Site.waitFor(() -> related.getAdapter().getItemCount() > 0);
        assertEquals(2, related.getAdapter().getItemCount()); // the other posts of category 2
        Fragment shown = detail.getSupportFragmentManager().findFragmentByTag("relatedPost");
        // The fragments are compared by identity. The reload is detected once the relatedPost tag
        // names a new fragment instance.
        page.pause().resume(); // loads the post again
        Site.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("relatedPost") != shown);
        // Two seconds of main-looper time let delayed work run before the banner count. Without
        // that, a second banner added by the reload could go unseen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.adView2)).getChildCount()); // one banner

        // The share text must end with the post's link. The comment count opens
        // FbCommentsActivity, which loads that link with "#comments" added.
        shadowOf(detail).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        detail.findViewById(R.id.commentCountTextView).performClick();
        FbCommentsActivity comments = Robolectric.buildActivity(FbCommentsActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals(link + "#comments", shadowOf((WebView) comments.findViewById(R.id.commentsWebView)).getLastLoadedUrl());
        // The fab reads the post aloud, so the last spoken text begins with the post body.
        detail.findViewById(R.id.fab).performClick();
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText().startsWith("Kofi Mensah opens"));
        // Exit first asks for confirmation, and only the positive button finishes the activity.
        shadowOf(detail).clickMenuItem(R.id.action_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void savedPostsAreReorderedOpenedOfflineAndSwipedAway() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        PostsDatabase.PostsDao saved = PostsDatabase.getAppDatabase(app).postsDao();
        // Two posts fetched through the API are stored as saved posts, in the order 107 then 105.
        saved.insertAll(api.getPostById(107).execute().body(), api.getPostById(105).execute().body());
        OfflinePosts offline = Robolectric.buildActivity(OfflinePosts.class).setup().get();
        RecyclerView list = offline.findViewById(R.id.offlineRecyclerView);
        // The wait lasts until both saved rows are laid out as children of the list.
        Site.waitFor(() -> list.getChildCount() == 2);
        // The list's ItemTouchHelper callback, as a drag and a swipe reach it.
        ItemTouchHelper.Callback touch = ReflectionHelpers.getField(offline, "touchCallback");
        // Moving row 0 onto row 1 swaps them, so post 105 is listed first.
        touch.onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        Site.waitFor(() -> true);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(offline).getNextStartedActivity();
        assertEquals(105, open.getIntExtra(DetailActivity.ARG_POSTID, 0)); // the post now shown first
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        // The post opened from the saved list must show its body in the WebView and the title of
        // post 105.
        Site.waitFor(() -> html(detail.findViewById(R.id.postWebView)) != null);
        assertEquals("Efya \u2013 Grace Abounds", ((TextView) detail.findViewById(R.id.postTitleView)).getText().toString());

        // Swiping the first row, post 105, to the left deletes it from the database and from the
        // adapter, leaving only 107.
        touch.onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        Site.waitFor(() -> saved.getAll().size() == 1);
        assertEquals(107, saved.getAll().get(0).getId());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void postsPageShowsTheHomePostsAndSavesAndSharesOne() {
        MainActivity main = postsPage();
        ViewPager posts = main.findViewById(R.id.postsViewPager);
        // The pager has one page for each id in MainApplication.post_id, which postsPage waits for
        // before turning to this page.
        assertEquals(MainApplication.post_id.size(), posts.getAdapter().getCount());
        TextView title = posts.findViewById(R.id.postTitleView);
        Site.waitFor(() -> title.getText().length() > 0);
        assertEquals("Efya \u2013 Grace Abounds", title.getText().toString()); // post_id's first

        // The fab opens the action buttons. fab2 saves the current post, and the saved row must
        // carry post_id's first id.
        posts.findViewById(R.id.fab).performClick();
        posts.findViewById(R.id.fab2).performClick();
        Site.waitFor(() -> "Saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals((int) MainApplication.post_id.get(0), PostsDatabase.getAppDatabase(app).postsDao().getAll().get(0).getId());
        posts.findViewById(R.id.fab).performClick();
        // fab1 shares the post through a chooser, whose wrapped Intent carries the link as text
        // and the picture as a stream.
        posts.findViewById(R.id.fab1).performClick();
        Site.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(site + "/2024/05/efya-grace-abounds/"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void postsPageSharesAPostWithoutPictureAndShowsLetGoPostsAgain() {
        MainActivity main = postsPage();
        ViewPager posts = main.findViewById(R.id.postsViewPager);
        // Swiped to the fourth post, a video session without a featured image.
        for (int i = 1; i <= 3; i++) {
            posts.setCurrentItem(i);
            Site.waitFor(() -> true);
        }
        TextView title = page(main, 3).findViewById(R.id.postTitleView);
        Site.waitFor(() -> title.getText().length() > 0);
        assertEquals("Choir of Accra \u2013 Live Session (Video)", title.getText().toString());
        // A post without a featured image must still be shared, with text ending in its link. Only
        // that text is checked, not a stream.
        page(main, 3).findViewById(R.id.fab).performClick();
        page(main, 3).findViewById(R.id.fab1).performClick();
        Site.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(site + "/2024/05/choir-of-accra-live/"));
        // Swiped back, the first post's page, let go on the way, is filled again.
        for (int i = 2; i >= 0; i--) {
            posts.setCurrentItem(i);
            Site.waitFor(() -> true);
        }
        TextView first = page(main, 0).findViewById(R.id.postTitleView);
        Site.waitFor(() -> first.getText().length() > 0);
    }

    /** The main screen, without home tabs, turned to its posts page once the home posts are known. */
    private MainActivity postsPage() {
        // tab_size 0 is written before MainActivity is built, so the main screen has no home tabs
        // when the test turns its pager to page 2.
        app.getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE).edit().putInt("tab_size", 0).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home posts list must be filled first, or the posts pager would have no pages.
        Site.waitFor(() -> !MainApplication.post_id.isEmpty());
        ((ViewPager) main.findViewById(R.id.mainViewPager)).setCurrentItem(2);
        Site.waitFor(() -> main.findViewById(R.id.postsViewPager) != null);
        return main;
    }

    /** The view of the posts pager's page at index i. */
    private static View page(MainActivity main, int i) {
        // Fragment pager adapters tag their pages as "android:switcher:" plus the pager id and the
        // position. This finds page 2 of the main pager, then the fragment at index i inside its
        // child manager.
        Fragment pager = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainViewPager + ":2");
        return pager.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.postsViewPager + ":" + i).getView();
    }

    @Test
    public void fullScreenCardButtonOpensItsLinkInWebView() {
        String url = site + "/2024/05/kofi-mensah-sunrise/";
        // The card receives an image, a title and a URL, and its action button must start
        // WebViewActivity, which loads that URL.
        FullScreenDemoActivity card = Robolectric.buildActivity(FullScreenDemoActivity.class, new Intent(app, FullScreenDemoActivity.class)
                .putExtra("img", site + "/a.jpg").putExtra("title", "Sunrise").putExtra("URL", url)).setup().get();
        card.findViewById(R.id.action_button).performClick();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
