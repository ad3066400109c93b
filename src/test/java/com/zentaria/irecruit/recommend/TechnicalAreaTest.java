/*
 * Logs in, opens home item 132, taps the area's AtyScheduleInterview entry and follows the planner
 * it starts, then steps that planner forward a month and opens a detail.
 */
package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyScheduleInterview;
import com.zentaria.irecruit.aty.AtyScheduleInterviewDetail;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The technical-worker area lists its menu; its interview planner steps to next month and opens a day's detail. */
@RunWith(AppTestRunner.class)
public class TechnicalAreaTest {

    @Test
    public void areaMenuOpensInterviewPlanner() {
        HomeMenu.storeLogIn();
        Activity area = HomeMenu.open("132");
        Taps.tap(area, "AtyScheduleInterview");
        Activity planner = Users.follow(area);
        assertTrue(planner instanceof AtyScheduleInterview);

        // btn_right moves the planner ahead one month, as the next assert checks.
        Taps.tap(planner.findViewById(R.id.btn_right));
        Calendar next = Calendar.getInstance();
        // Setting day 1 before adding a month gives the first day of next month.
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        // tv_year must read year then month as six digits, as yyyyMM formats them; Locale.US keeps
        // the digits Western whatever the device locale.
        assertEquals(new SimpleDateFormat("yyyyMM", Locale.US).format(next.getTime()),
                ((TextView) planner.findViewById(R.id.tv_year)).getText().toString());
        // Follow returns the activity that this tap on tv_do_this started.
        Taps.tap(planner.findViewById(R.id.tv_do_this));
        assertTrue(Users.follow(planner) instanceof AtyScheduleInterviewDetail);
    }
}
