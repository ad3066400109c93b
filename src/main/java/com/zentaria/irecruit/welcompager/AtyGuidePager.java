package com.zentaria.irecruit.welcompager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zentaria.irecruit.aty.AtyMain;

/**
 * Guide shown on the first start after an install or upgrade: the pages of WelcomePagerAdapter;
 * a tap on the last page goes on to the main screen.
 */
public class AtyGuidePager extends FragmentActivity {

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new WelcomePagerAdapter(getSupportFragmentManager()));
        setContentView(pager);
    }

    /** Shows the next page; after the last one, the main screen. */
    void next() {
        if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
            startActivity(new Intent(this, AtyMain.class));
            finish();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }
}
