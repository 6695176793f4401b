/*
 * Drives the app from first launch through the main screen against the test site. It then checks
 * the home tab's lists, how they survive recreation, late responses and refresh, and that coming
 * to the foreground asks for an app-open ad. Most tests preset one category tab in the shared
 * preferences, so MainActivity opens directly with it.
 */
package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.viewpager.widget.ViewPager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class AppStartTest extends Screens {

    @Test
    public void firstLaunchStoresTabsAsksLanguageThenOpensMainWithWelcome() throws Exception {
        SplashActivity splash = open(SplashActivity.class, null);
        // The first launch ends the splash screen with tabs stored and the language picker as the
        // next screen.
        Site.waitFor(() -> splash.isFinishing());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        // tab_size is read with a default of 0, so 0 would mean nothing was stored.
        assertEquals(5, prefs.getInt("tab_size", 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        LanguageActivity language = open(LanguageActivity.class, next);
        ListView list = language.findViewById(R.id.languageListView);
        // Tapping the first language stores index 0 and queues two screens in order: the intro,
        // then the main screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(0, prefs.getInt("site_url_index", -1));
        assertEquals(IntroActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        Intent main = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The main screen's texts go to target/main-screen.txt (the README's start command).
        MainActivity home = open(MainActivity.class, main);
        // The list must exist and hold rows before its texts are read, since posts arrive from the
        // site asynchronously.
        Site.waitFor(() -> home.findViewById(R.id.simpleHomeRecyclerView) != null
                && ((RecyclerView) home.findViewById(R.id.simpleHomeRecyclerView)).getAdapter().getItemCount() > 0);
        List<String> texts = Site.texts(home.getWindow().getDecorView());
        assertTrue(texts.contains("Afrobeats"));
        Files.write(Paths.get("target", "main-screen.txt"), texts);
    }

    @Test
    public void homeTabListsLatestPostsWithThreeInTheCarousel() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        // One category tab, id 2, named "Afrobeats", so the main screen shows the home tab plus
        // this one.
        prefs.edit().putInt("tab_size", 1).putString("tab_name_0", "Afrobeats").putInt("tab_id_0", 2).apply();
        MainActivity main = open(MainActivity.class, null);
        // The shared player is started with the main screen.
        assertEquals(MusicPlayerService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        Site.waitFor(() -> main.findViewById(R.id.simpleHomeRecyclerView) != null);
        RecyclerView list = main.findViewById(R.id.simpleHomeRecyclerView);
        Site.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Eight posts on the site: the first three go to the carousel, the rest to the list.
        assertEquals(5, list.getAdapter().getItemCount());
        ViewGroup carousel = main.findViewById(R.id.carouselView);
        // The carousel's pager is the carousel view's first child.
        assertEquals(3, ((ViewPager) carousel.getChildAt(0)).getAdapter().getCount());
        // post_id matches the five list rows.
        assertEquals(5, MainApplication.post_id.size());
        // Laid out, the tab row leaves the rest of the page to the tabs' pages.
        assertTrue(main.findViewById(R.id.viewPager_main).getHeight() > 0);
        // The category tab lists only that category's posts.
        Site.waitFor(() -> main.findViewById(R.id.postListRecyclerView) != null);
        ((ViewPager) main.findViewById(R.id.viewPager_main)).setCurrentItem(1);
        RecyclerView afrobeats = main.findViewById(R.id.postListRecyclerView);
        Site.waitFor(() -> afrobeats.getAdapter().getItemCount() > 0);
        // Three of the site's posts are in category 2.
        assertEquals(3, afrobeats.getAdapter().getItemCount());
    }

    @Test
    public void homeTabsComeBackWhenTheScreenIsRecreatedOrOpenedAgain() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        prefs.edit().putInt("tab_size", 1).putString("tab_name_0", "Afrobeats").putInt("tab_id_0", 2).apply();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Each wait polls until the home page has its view and five rows; items returns -1 until
        // the page exists.
        Site.waitFor(() -> items(screen.get(), 0, R.id.simpleHomeRecyclerView) == 5);
        // Turned: the screen is built anew around its kept home fragment.
        screen.recreate();
        // Two tabs after recreation, home and the one category, so the tabs are not added twice.
        assertEquals(2, ((TabLayout) screen.get().findViewById(R.id.tabLayout_main)).getTabCount());
        Site.waitFor(() -> items(screen.get(), 0, R.id.simpleHomeRecyclerView) == 5);
        // Left with back and opened again while the app still runs.
        screen.pause().stop().destroy();
        // Opened again from scratch, the home list must fill anew.
        MainActivity again = open(MainActivity.class, null);
        Site.waitFor(() -> items(again, 0, R.id.simpleHomeRecyclerView) == 5);
    }

    @Test
    public void homeTabFilledWhileAwayAndRefreshedListsEachPostOnce() {
        // The home request goes out only once the user has left the screen.
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started now are held instead of run, so the home request stays unanswered
        // while the screen is visible.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.pause().stop();
        ShadowPausedAsyncTask.reset();
        // With the executor restored, the held tasks now run in the background while the screen is
        // stopped.
        held.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        Site.waitFor(() -> items(screen.get(), 0, R.id.simpleHomeRecyclerView) == 5);
        screen.start().resume();
        // With a second home screen open, a pull on the first refreshes the first.
        MainActivity other = open(MainActivity.class, null);
        Site.waitFor(() -> items(other, 0, R.id.simpleHomeRecyclerView) == 5);
        SwipeRefreshLayout pull = screen.get().findViewById(R.id.pullToRefresh);
        pull(pull);
        Site.waitFor(() -> !pull.isRefreshing());
        // Still five rows and five ids after the refresh, so the reload replaced the posts rather
        // than appending them.
        assertEquals(5, items(screen.get(), 0, R.id.simpleHomeRecyclerView));
        assertEquals(5, MainApplication.post_id.size());
        screen.pause().stop().destroy();
    }

    /** Items in the list of the home tab at index tab; -1 while it has no view. */
    private static int items(MainActivity main, int tab, int list) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>". Position 0
        // of the main pager is therefore the home fragment, and tab picks a page inside it.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainViewPager + ":0");
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_main + ":" + tab);
        return page == null || page.getView() == null ? -1 : ((RecyclerView) page.getView().findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void comingToTheForegroundAsksForAnAppOpenAd() {
        // The system creates this provider before the app starts; Robolectric only on request.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        open(MainActivity.class, null);
        Site.waitFor(() -> true);
        boolean asked = false;
        // Any AppOpenManager log line starting with "No app-open ad" counts, and |= keeps the flag
        // set once one is found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            asked |= item.msg.startsWith("No app-open ad");
        }
        assertTrue(asked);
    }
}
