package com.zentaria.irecruit.living;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Living circle, one post's whole way: published, approved, in the feed, found, commented on. */
@RunWith(AppTestRunner.class)
public class LivingFlowTest {

    /** Jobs 135, 136, 142, 137, 138: a new post, once the moderator approves it, is in the feed and found by search, and takes a comment. */
    @Test
    public void publishApproveFindComment() {
        HomeMenu.logIn();
        Activity feed = HomeMenu.open("140");
        feed.findViewById(R.id.iv_post_entrance).performClick();
        Activity publish = Users.follow(feed);
        ((EditText) publish.findViewById(R.id.et_inform_title)).setText("Riverside night bus");
        ((EditText) publish.findViewById(R.id.et_inform_content)).setText("The 23:40 bus stops at the north gate.");
        publish.findViewById(R.id.tv_suspend).performClick();
        Users.settle(1500);

        // The moderator's child menu item; the post waits there, and passes.
        Activity audit = LivingCircleTest.fromChildMenu(feed, "帖子审核");
        Taps.tap(scrollTo(audit, "Riverside night bus"), "Riverside night bus");
        Activity auditDetail = Users.follow(audit);
        Users.settle(1500);
        auditDetail.findViewById(R.id.btn_pass).performClick();
        Users.settle(1500);
        assertTrue(auditDetail.isFinishing());

        feed = HomeMenu.open("140");
        assertTrue("the feed shows the approved post", Taps.find(scrollTo(feed, "Riverside night bus"), "Riverside night bus") != null);

        feed.findViewById(R.id.et_search).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Activity search = Users.follow(feed);
        Users.settle(1500);
        ((EditText) search.findViewById(R.id.et_search)).setText("riverside");
        search.findViewById(R.id.rightMenu).performClick();
        Users.settle(1500);
        Taps.tap(scrollTo(search, "Riverside night bus"), "Riverside night bus");
        Activity detail = Users.follow(search);
        Users.settle(1500);

        ((EditText) detail.findViewById(R.id.et_input_response)).setText("Thanks, I take it on Fridays.");
        detail.findViewById(R.id.btn_response).performClick();
        Users.settle(1500);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("Thanks, I take it on Fridays."));
    }

    /** The user scrolls the screen's list down until it shows the text; the list. */
    private static View scrollTo(Activity screen, String text) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (int i = 0; i < 10 && Taps.find(list, text) == null; i++) {
            list.scrollBy(0, 300);
            Users.settle(300);
        }
        return list;
    }
}
