/*
 * Pages through the questions held in TestPaperActivity's static questionlist, creating a new
 * QuestionItemFragment for each position the pager requests.
 */
package com.zentaria.irecruit.videoplayer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zentaria.irecruit.videoplayer.aty.TestPaperActivity;
import com.zentaria.irecruit.videoplayer.frg.QuestionItemFragment;

public class QuestionPagerAdapter extends FragmentStatePagerAdapter {

    Context context;

    public QuestionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new QuestionItemFragment(position);
    }

    @Override
    public int getCount() {
        // The count is read from the static list on every call, so that list has to be set before
        // the pager queries it.
        return TestPaperActivity.questionlist.size();
    }
}
