/*
 * Logs in, opens home item 201 and taps the ly bar's third child to reach the reward-track
 * fragment. It then reads the total and, after the view switch, the histogram list's rows.
 */
package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.frg.FrgInteriorRecommendRewardTrack;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The reward tab shows the year's totals and, switched to the chart, one bar pair per month scaled to the amounts. */
@RunWith(AppTestRunner.class)
public class RewardHistogramTest {

    @Test
    public void rewardTabShowsMonthlyBars() {
        HomeMenu.storeLogIn();
        Activity menu = HomeMenu.open("201");
        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(2));
        Users.settle(1500);
        View tab = RecommendTest.page(menu, FrgInteriorRecommendRewardTrack.class);
        assertEquals("800", ((TextView) tab.findViewById(R.id.tv_total_money)).getText().toString());

        Taps.tap(tab.findViewById(R.id.ll_switch));
        // The half-second settle lets the list lay out its rows before their children are read.
        Users.settle(500);
        ListView bars = tab.findViewById(R.id.lv_histogram_chart);
        assertTrue(Screens.texts(bars).toString(), Screens.texts(bars).contains("3月") && Screens.texts(bars).contains("4月"));
        // Bar lengths are the layout widths set on each row's give and wait cells, so they compare
        // without drawing; row 0 is March and row 1 April.
        int march = bars.getChildAt(0).findViewById(R.id.tv_give).getLayoutParams().width;
        int april = bars.getChildAt(1).findViewById(R.id.tv_wait).getLayoutParams().width;
        assertTrue(march + " vs " + april, march > april && april > 0);
        // April's give cell has width zero, so a month with nothing given shows only its waiting
        // bar.
        assertEquals(0, bars.getChildAt(1).findViewById(R.id.tv_give).getLayoutParams().width);
    }
}
