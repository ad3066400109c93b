package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.frg.FrgStaffApplyProgressTrackingTech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The technical-hire progress tab of the self-application menu. */
@RunWith(AppTestRunner.class)
public class TechProgressTest {

    /** The tab counts the year's hires (two ongoing) and lists the ongoing ones; the finished filter shows the others; no year after this one, none the year before. */
    @Test
    public void progressByStatusAndYear() {
        HomeMenu.storeLogIn();
        Activity menu = HomeMenu.open("202");
        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(2));
        Users.settle(1500);
        View tab = RecommendTest.page(menu, FrgStaffApplyProgressTrackingTech.class);
        assertEquals("2", ((TextView) tab.findViewById(R.id.tv_rec_ongoing)).getText().toString());
        List<String> ongoing = rows(tab.findViewById(R.id.records_explv));
        assertTrue(ongoing.toString(), ongoing.contains("Gao Peng") && ongoing.contains("Luo Qing") && !ongoing.contains("Tang Yu"));
        RecyclerView list = tab.findViewById(R.id.records_explv); // below the counts, on a phone screen: its first row in sight
        RecommendTest.inSight(list, list.getChildAt(0).findViewById(R.id.tv_03_content));

        Taps.tap(tab.findViewById(R.id.ly_over));
        Users.settle(1500);
        List<String> over = rows(tab.findViewById(R.id.records_explv));
        assertTrue(over.toString(), over.contains("Tang Yu"));
        assertFalse(over.contains("Gao Peng"));

        Taps.tap(tab.findViewById(R.id.tv_down_year));
        assertEquals("不能查询到下一年信息了", ShadowToast.getTextOfLatestToast());
        Taps.tap(tab.findViewById(R.id.tv_up_year)); // his hires are all of this year
        Users.settle(1500);
        assertEquals("0", ((TextView) tab.findViewById(R.id.tv_rec_ongoing)).getText().toString());
    }

    /** The texts of every row the list's adapter gives (what a user scrolling through it sees). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.addAll(Screens.texts(holder.itemView));
        }
        return out;
    }
}
