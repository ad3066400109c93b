/*
 * Covers taking an order from the broker job list and opening enrolment against it, and holds the
 * tap helper the other agent tests share. The test opens home menu item "127" and taps the first
 * row's order button. It then checks the toast, the row's new label and the server's Agent-Order
 * collection. Next it opens that same row's detail and follows 报名 to the new enrol screen. The tap
 * helper walks the view tree depth-first for a visible view with the id and a click listener,
 * scrolls to it and taps it.
 */
package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentGetJob;
import com.zentaria.irecruit.agent.aty.AtyAgentHelpHeEnrollNew;
import com.zentaria.irecruit.agent.aty.AtyAgentJobDescription;
import com.zentaria.irecruit.social.SocialRecruitTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A logged-in broker opens the broker job list from the home menu, takes an order, opens its enrolment. */
@RunWith(AppTestRunner.class)
public class AgentOrderTest {

    @Test
    public void takeOrderThenEnrollAgainstIt() {
        HomeMenu.storeLogIn();
        Activity jobs = HomeMenu.open("127");
        assertTrue(jobs instanceof AtyAgentGetJob);
        assertTrue(Screens.texts(jobs).contains("接单招人"));

        ListView list = jobs.findViewById(R.id.lv_get_job);
        // The order button sits inside the first list row, so it is tapped directly rather than
        // looked up by id from the window.
        Taps.tap(list.getChildAt(0).findViewById(R.id.ly_order_taking));
        Users.settle(2000);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(jobs).contains("已接单"));
        // The order is checked on the server by the user id 10001 in the Agent-Order collection.
        assertTrue(AppTestRunner.SERVER.collectionText("Agent-Order").contains("\"UserId\":\"10001\""));

        // Position 0 opens the detail of the row whose order was just taken.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = Users.follow(jobs);
        Users.settle(2000);
        assertTrue(detail instanceof AtyAgentJobDescription);
        assertTrue(Screens.texts(detail).contains("Assembly operator"));
        SocialRecruitTest.tap(detail.getWindow().getDecorView(), "报名");
        Activity enroll = Users.follow(detail);
        Users.settle(2000);
        assertTrue(enroll instanceof AtyAgentHelpHeEnrollNew);
        assertTrue(Screens.texts(enroll).contains("North Park Plant"));
    }

    /** Taps the view with the id that answers taps (a list header may hold a second view of that id). */
    static void tap(View root, int id) {
        View found = tappable(root, id);
        // A miss fails with the id in the message instead of a null pointer inside Taps.
        if (found == null) throw new AssertionError("nothing to tap with id " + id);
        // Scrolling first brings the found view on screen before it is tapped.
        SocialRecruitTest.scrollTo(found);
        Taps.tap(found);
    }

    private static View tappable(View view, int id) {
        // A view that is not VISIBLE prunes its whole subtree, so a hidden copy of the id never
        // wins, even if it has a listener.
        if (view.getVisibility() != View.VISIBLE) return null;
        // An id match with no click listener, such as a header copy, does not end the search. If
        // it is a ViewGroup, its children are searched next.
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            // Children are walked in order, so the first match in pre-order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
