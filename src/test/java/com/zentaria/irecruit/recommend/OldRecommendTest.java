package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 79: the older recommendation page (GET services) sums the user's rewards of the year (another user has none)
 * and draws the recommendation histogram; "I recommend" opens with the default relation picked.
 */
@RunWith(AppTestRunner.class)
public class OldRecommendTest {

    @Test
    public void rewardSumsAndHistogram() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("118");
        assertEquals("800", ((TextView) page.findViewById(R.id.tv_recommend_rmb01)).getText().toString()); // 500 sent + 300 waiting
        assertEquals("300", ((TextView) page.findViewById(R.id.tv_recommend_rmb03)).getText().toString());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.rl_internal_recommand_histogram)).getChildCount());

        page.findViewById(R.id.iv_no_recommend_info).performClick();
        Activity form = Users.follow(page);
        assertEquals("朋友", ((TextView) form.findViewById(R.id.bt_want_recommend_relationship)).getText().toString());

        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002");
        assertEquals("0", ((TextView) HomeMenu.open("118").findViewById(R.id.tv_recommend_rmb01)).getText().toString());
    }
}
