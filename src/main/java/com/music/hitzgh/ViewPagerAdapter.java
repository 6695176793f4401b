/*
 * Builds the home tab pages from two parallel lists that addFragment fills: one title and one id
 * per tab. A page is created only when the pager asks for its position, and the id at that
 * position chooses which fragment is made.
 */
package com.music.hitzgh;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.music.hitzgh.fragments.PostListFragment;
import com.music.hitzgh.fragments.SimpleHomeWithSliderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tabs: id 0 is the latest posts with the carousel, any other id that category's posts.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> ids = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    /**
     * Titles and ids are added together, so index i of each list describes the same tab, and the
     * call order is the tab order.
     */
    public void addFragment(String title, int id) {
        titles.add(title);
        ids.add(id);
    }

    @Override
    public Fragment getItem(int position) {
        int id = ids.get(position);
        if (id == 0) {
            // Id 0 is the only case that does not become a category list.
            return SimpleHomeWithSliderFragment.newInstance(null, null, null, false);
        }
        // The id is passed as text, so category 12 becomes "12", starting from page 1.
        return PostListFragment.newInstance(id + "", null, null, 1, false);
    }

    @Override
    public int getCount() {
        return ids.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
