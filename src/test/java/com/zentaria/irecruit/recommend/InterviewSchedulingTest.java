package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyEmploymentResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 106: the interviewer opens the day's interview list from its menu, looks at the candidate's resume and records a
 * hire with the supervisor picked; the next day has none.
 */
@RunWith(AppTestRunner.class)
public class InterviewSchedulingTest {

    @Test
    public void recordHiringResultOfTodaysInterview() {
        HomeMenu.storeLogIn();
        Activity list = HomeMenu.open("130");
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Liu Yang"));

        Taps.tap(list, "面试详情");
        Activity resume = Users.follow(list);
        Users.settle(1000);
        assertTrue(Screens.texts(resume).toString(), Screens.texts(resume).contains("Skills certificate"));

        RecyclerView rows = list.findViewById(R.id.rv_content);
        rows.getChildAt(0).findViewById(R.id.ll_employment_results).performClick();
        Activity result = Users.follow(list);
        Users.settle(1000);
        assertTrue(result instanceof AtyEmploymentResults);
        ((RadioButton) result.findViewById(R.id.hire)).setChecked(true);
        result.findViewById(R.id.ll_selector).performClick();
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) result.findViewById(R.id.et_interview_comments)).setText("Good hands-on skills");
        result.findViewById(R.id.btn_submit).performClick();
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交");
        Users.settle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String saved = AppTestRunner.SERVER.collectionText("Tech-EmployresResult");
        assertTrue(saved, saved.contains("\"HeadshipId\":\"H1\"") && saved.contains("\"EmployStatus\":\"1\""));

        list.findViewById(R.id.btn_the_next_day).performClick(); // no interview the next day
        Users.settle(1000);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("暂无面试排配信息") && !Screens.texts(list).contains("Liu Yang"));
    }
}
