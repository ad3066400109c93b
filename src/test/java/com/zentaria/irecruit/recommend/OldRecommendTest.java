package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 79: the older recommendation page (GET services) shows the reward sums and draws the recommendation histogram. */
@RunWith(AppTestRunner.class)
public class OldRecommendTest {

    @Test
    public void rewardSumsAndHistogram() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("118");
        assertEquals("800", ((TextView) page.findViewById(R.id.tv_recommend_rmb01)).getText().toString());
        assertEquals("300", ((TextView) page.findViewById(R.id.tv_recommend_rmb03)).getText().toString());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.rl_internal_recommand_histogram)).getChildCount());
    }
}
