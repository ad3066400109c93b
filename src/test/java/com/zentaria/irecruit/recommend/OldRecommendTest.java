package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyIWantTORecommend;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 79: the older recommendation page (GET services) sums the user's rewards of the year and draws the
 * recommendation histogram; its "我要推荐" opens the recommend form with the user's own phone as the recommender's,
 * the server's reward type and plant, and the default relation. Another user has no rewards, and the form has her phone.
 */
@RunWith(AppTestRunner.class)
public class OldRecommendTest {

    @Test
    public void rewardSumsAndRecommendForm() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("118");
        assertEquals("800", ((TextView) page.findViewById(R.id.tv_recommend_rmb01)).getText().toString()); // 500 sent + 300 waiting
        assertEquals("300", ((TextView) page.findViewById(R.id.tv_recommend_rmb03)).getText().toString());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.rl_internal_recommand_histogram)).getChildCount());
        Activity form = recommendForm(page);
        assertEquals("13800000001", ((TextView) form.findViewById(R.id.et_want_recommend_phone2)).getText().toString());
        assertEquals("Cash reward", ((TextView) form.findViewById(R.id.bt_want_recommend_reward)).getText().toString());
        assertEquals("North Park Plant", ((TextView) form.findViewById(R.id.bt_want_recommend_factory)).getText().toString());
        assertEquals("朋友", ((TextView) form.findViewById(R.id.bt_want_recommend_relationship)).getText().toString());

        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        page = HomeMenu.open("118");
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_recommend_rmb01)).getText().toString());
        assertEquals("13800000002", ((TextView) recommendForm(page).findViewById(R.id.et_want_recommend_phone2)).getText().toString());
    }

    /** The page's "我要推荐": the form, once the server has answered. */
    private static Activity recommendForm(Activity page) {
        Taps.tap(page.findViewById(R.id.iv_no_recommend_info));
        Activity form = Users.follow(page);
        Users.settle(1000);
        assertTrue(String.valueOf(form), form instanceof AtyIWantTORecommend);
        return form;
    }
}
