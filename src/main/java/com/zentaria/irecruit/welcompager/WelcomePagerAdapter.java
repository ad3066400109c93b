/*
 * Supplies a three-page welcome pager in which each page is a fragment built from a page id, with
 * titles "1" to "3".
 */
package com.zentaria.irecruit.welcompager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class WelcomePagerAdapter extends FragmentPagerAdapter {
    protected static final String[] titles = {"1", "2", "3"};

    private int titleCount = titles.length;

    private int[] pageIds = {0, 1, 2};

    private int pageCount = pageIds.length;

    public WelcomePagerAdapter(FragmentManager fm) {
        super(fm);

    }
    @Override
    public Fragment getItem(int position) {
        // Because getCount returns 3, positions 0 to 2 map straight to ids; the modulo would turn
        // position 4 into id 1.
        return TestFragment.newInstance(pageIds[position % pageCount]);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position % titles.length];
    }



}
