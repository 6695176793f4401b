/*
 * Pages through posts by id, creating one PostFragment for each id in the list. The page count is
 * the list's size.
 */
package com.music.hitzgh.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.music.hitzgh.fragments.PostFragment;

import java.util.List;

public class PostViewPagerAdapter extends FragmentPagerAdapter {

    private List<Integer> postIds;

    public PostViewPagerAdapter(FragmentManager fm,List<Integer> postIds) {
        super(fm);
        this.postIds = postIds;
    }



    @Override
    public Fragment getItem(int position) {
        // Called only when the pager needs a fragment for a position it has not built yet.
        return PostFragment.newInstance(postIds.get(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Defers to the base class, which treats pages as unchanged on notifyDataSetChanged.
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return postIds.size();
    }
}
