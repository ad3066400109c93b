package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentJobDescription;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/**
 * The order the broker has just taken opens its job from the broker centre's orders tab; the seeker he enrolled
 * shows on the recruit-tracking tab, ongoing, not hired.
 */
@RunWith(AppTestRunner.class)
public class AgentCentreTest {

    @Test
    public void trackingTabListsTheSeekerEnrolled() {
        HomeMenu.storeLogIn();
        Activity enroll = AgentCardReaderTest.openEnrollForm(3); // Forklift driver: the older form
        ((EditText) enroll.findViewById(R.id.ed_name)).setText("周敏");
        EditText card = enroll.findViewById(R.id.ed_card);
        card.setText("110101199808081237");
        card.getOnFocusChangeListener().onFocusChange(card, false);
        AgentOlderEnrollTest.submit(enroll, "13900000053");

        Activity centre = HomeMenu.open("206");
        ListView orders = centre.findViewById(R.id.lv_order);
        orders.setSelection(orders.getCount() - 1); // scrolled down to the order just taken; its row opens its job
        Users.settle(300);
        AgentOrderTest.tap(Taps.row(orders, "Forklift driver"), R.id.ll_detail);
        Activity job = Users.follow(centre);
        Users.settle(1500);
        assertTrue(job instanceof AtyAgentJobDescription);
        assertTrue(Screens.texts(job).toString(), Screens.texts(job).contains("Lake Plant") && Screens.texts(job).contains("Forklift driver"));

        Taps.tap(centre.findViewById(R.id.tv_right));
        Users.settle(1000);
        List<String> ongoing = rows(centre);
        assertTrue(ongoing.toString(), ongoing.contains("周敏"));
        Taps.tap(centre.findViewById(R.id.ll_hired)); // the hired tab: those hired only
        Users.settle(1000);
        List<String> hired = rows(centre);
        assertTrue(hired.toString(), hired.contains("Sun Tao") && !hired.contains("周敏"));
    }

    /** A broker with no orders (Li Na) reads the orders tab's 暂无数据 on that tab alone, not on 我的钱包 or 招聘跟踪. */
    @Test
    public void noOrdersLineOnlyOnTheOrdersTab() {
        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        Activity centre = HomeMenu.open("206");
        TextView none = centre.findViewById(R.id.tv_defalut);
        assertTrue(none.isShown());
        assertEquals("暂无数据", none.getText().toString());
        for (int tab : new int[] {R.id.tv_centent, R.id.tv_right}) {
            Taps.tap(centre.findViewById(tab));
            Users.settle(1000);
            assertFalse(none.isShown());
        }
        Taps.tap(centre.findViewById(R.id.tv_left));
        Users.settle(1000);
        assertTrue(none.isShown());
    }

    /** What the tracking list's rows show, scrolled through. */
    private static List<String> rows(Activity centre) {
        ListView list = centre.findViewById(R.id.lv_order_track);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) shown.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        return shown;
    }
}
