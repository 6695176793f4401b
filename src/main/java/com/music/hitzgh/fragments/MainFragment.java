/*
 * Builds the home screen's tabbed pager from tab definitions stored in the app's private shared
 * preferences. onCreateView opens the preferences, fetchTabs fills the static Config.tab_names and
 * Config.tab_ids lists, and setupViewPager turns those lists into one adapter page per tab before
 * the TabLayout is linked to the pager. The static lists and MainApplication.isMainFragmentLoaded
 * are shared with the rest of the app.
 */
package com.music.hitzgh.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.music.hitzgh.Config;
import com.music.hitzgh.MainApplication;
import com.music.hitzgh.R;
import com.music.hitzgh.ViewPagerAdapter;

public class MainFragment extends Fragment {

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds both lists from scratch and keeps them index-aligned, with a fixed first tab of id
     * 0 taken from a string resource. Clearing first stops a rebuilt view from doubling them. With
     * tab_size 2, the names are the first tab, tab_name_0 and tab_name_1, and the ids are 0,
     * tab_id_0 and tab_id_1. Absent keys give "NULL" and 0.
     */
    private void fetchTabs() {
        int size = sharedPreferences.getInt("tab_size", 0);
        Config.tab_names.clear();
        Config.tab_ids.clear();
        Config.tab_names.add(getResources().getString(R.string.first_tab_name));
        Config.tab_ids.add(0);
        for (int i = 0; i < size; i++) {
            Config.tab_names.add(sharedPreferences.getString("tab_name_" + i, "NULL"));
            Config.tab_ids.add(sharedPreferences.getInt("tab_id_" + i, 0));
        }
    }

    private View gradientStart, gradientEnd;

    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The instance survives configuration changes, so this method runs again on the same
        // object each time the view is rebuilt, and so do fetchTabs and setupViewPager.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Must be assigned before fetchTabs, which reads it.
        sharedPreferences = getActivity().getSharedPreferences(Config.DEF_SHAREF_PREF, Context.MODE_PRIVATE);
        fetchTabs();
        Log.e("Tab count", Config.tab_ids.size() + "");
        viewPager = view.findViewById(R.id.viewPager_main);

        // Every newly inflated pager gets an adapter, also when this retained instance builds its
        // view again.
        setupViewPager();
        MainApplication.isMainFragmentLoaded = true;
        _hasLoadedOnce = true;
        gradientStart = view.findViewById(R.id.gradientStart);
        gradientEnd = view.findViewById(R.id.gradientEnd);


        TabLayout tabLayout = view.findViewById(R.id.tabLayout_main);


        // Comes after setupViewPager so the tabs are built from an adapter that already holds
        // every page title.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }


    private void setupViewPager() {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), getContext());


        for (int i = 0; i < Config.tab_names.size(); i++) {
            adapter.addFragment(Config.tab_names.get(i), Config.tab_ids.get(i));
        }
        viewPager.setAdapter(adapter);

        // Keeps as many offscreen pages as there are tabs, so each tab's page stays alive once it
        // is created.
        viewPager.setOffscreenPageLimit(Config.tab_names.size());
        final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
    }

    /**
     * Per-instance counterpart of the app-wide MainApplication.isMainFragmentLoaded flag.
     */
    boolean _hasLoadedOnce;

    /**
     * Sets up the pager when the fragment becomes visible and neither flag is set; onCreateView
     * has set both by then.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible is false until the fragment is added and its view is shown, so hints that
        // arrive earlier change nothing.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            if (isVisibleToUser && !_hasLoadedOnce && !MainApplication.isMainFragmentLoaded) {


                MainApplication.isMainFragmentLoaded = true;
                setupViewPager();
                _hasLoadedOnce = true;
            }
        }
    }
}
