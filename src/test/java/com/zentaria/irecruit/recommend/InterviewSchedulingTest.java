package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
 * An interviewer (zhaolei, not the seed's first) opens the day's interview list from its menu, looks at his
 * candidate's resume and records a hire with the supervisor picked; the list then shows the row decided, and its
 * 录用结果 shows the saved result; the next day has none.
 */
@RunWith(AppTestRunner.class)
public class InterviewSchedulingTest {

    @Test
    public void recordHiringResultOfTodaysInterview() {
        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234");
        Activity list = HomeMenu.open("130");
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("Sun Qiang") && !Screens.texts(list).contains("Liu Yang"));

        Taps.tap(list, "面试详情");
        Activity resume = Users.follow(list);
        Users.settle(1000);
        assertTrue(Screens.texts(resume).toString(), Screens.texts(resume).contains("Welding licence"));

        Activity result = results(list);
        ((RadioButton) result.findViewById(R.id.hire)).setChecked(true);
        Taps.tap(result.findViewById(R.id.ll_selector));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ((EditText) result.findViewById(R.id.et_interview_comments)).setText("Steady welds");
        Taps.tap(result.findViewById(R.id.btn_submit));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认提交");
        Users.settle(1000);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String saved = AppTestRunner.SERVER.collectionText("Tech-EmployresResult");
        assertTrue(saved, saved.contains("\"MainId\":\"M2\"") && saved.contains("\"HeadshipId\":\"H1\"") && saved.contains("\"EmployStatus\":\"1\""));

        list = HomeMenu.open("130"); // the list again: the row is decided, and its result is the saved one
        RecyclerView rows = list.findViewById(R.id.rv_content);
        Users.settle(500);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.iv_bg_status).getVisibility());
        Activity view = results(list);
        assertEquals("Steady welds", ((EditText) view.findViewById(R.id.et_interview_comments)).getText().toString());
        assertTrue(((RadioButton) view.findViewById(R.id.hire)).isChecked());
        assertFalse(view.findViewById(R.id.btn_submit).isShown());

        Taps.tap(list.findViewById(R.id.btn_the_next_day)); // no interview the next day
        Users.settle(1000);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("暂无面试排配信息") && !Screens.texts(list).contains("Sun Qiang"));
    }

    /** The first row's 录用结果: the result screen, once the server has answered. */
    private static Activity results(Activity list) {
        RecyclerView rows = list.findViewById(R.id.rv_content);
        Taps.tap(rows.getChildAt(0).findViewById(R.id.ll_employment_results));
        Activity result = Users.follow(list);
        Users.settle(1000);
        assertTrue(String.valueOf(result), result instanceof AtyEmploymentResults);
        return result;
    }
}
