/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentStatePagerAdapter,
 * with each page position used directly as an index into that list.
 */
package com.zentaria.irecruit.videoplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = null;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        // Only the reference is stored, so the page count and pages follow whatever the caller's
        // list holds each time the pager asks.
        this.fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as removed on
        // notifyDataSetChanged, so all pages are rebuilt from getItem rather than kept in place.
        return POSITION_NONE;//android.support.v4.view.PagerAdapter.POSITION_NONE
    }


}
