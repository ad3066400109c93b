package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** Job 97: the seeker the broker has just enrolled shows on the broker centre's recruit-tracking tab, ongoing, not hired. */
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
        Taps.tap(centre.findViewById(R.id.tv_right));
        Users.settle(1000);
        List<String> ongoing = rows(centre);
        assertTrue(ongoing.toString(), ongoing.contains("周敏"));
        Taps.tap(centre.findViewById(R.id.ll_hired)); // the hired tab: those hired only
        Users.settle(1000);
        List<String> hired = rows(centre);
        assertTrue(hired.toString(), hired.contains("Sun Tao") && !hired.contains("周敏"));
    }

    /** What the tracking list's rows show, scrolled through. */
    private static List<String> rows(Activity centre) {
        ListView list = centre.findViewById(R.id.lv_order_track);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) shown.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        return shown;
    }
}
