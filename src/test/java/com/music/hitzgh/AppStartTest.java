package com.music.hitzgh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    @Test
    public void firstLaunchStoresTabsAsksLanguageThenOpensMainWithWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Site.waitFor(() -> splash.isFinishing());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        assertEquals(5, prefs.getInt("tab_size", 0));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        ListView list = language.findViewById(R.id.languageListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(0, prefs.getInt("site_url_index", -1));
        assertEquals(IntroActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeTabListsLatestPostsWithThreeInTheCarousel() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        prefs.edit().putInt("tab_size", 1).putString("tab_name_0", "Afrobeats").putInt("tab_id_0", 2).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.simpleHomeRecyclerView);
        Site.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount());
    }
}
