package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.microclass.aty.AtyMicroClassDetail;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Micro-class manager and collections (jobs 126, 127). */
@RunWith(AppTestRunner.class)
public class MicroClassManageTest {
    @Before
    public void logIn() {
        HomeMenu.logIn();
    }

    /** Job 126: the Manage tab's sign-in list, then attendance statistics of a course and its absentee list. */
    @Test
    public void managerSeesAttendanceAndAbsentees() {
        Activity home = HomeMenu.open("137");
        Taps.tap(home, "管理");
        Users.settle(500);

        home.findViewById(R.id.micro_manager_sign_in).performClick();
        Activity sign = Users.follow(home);
        Users.settle(1500);
        assertTrue(Screens.texts(sign).toString(), Screens.texts(sign).containsAll(Arrays.asList("签到/签退", "Fire drill", "Room 101")));

        home.findViewById(R.id.micro_manager_statistic).performClick();
        Activity courses = Users.follow(home);
        Users.settle(1500);
        Taps.tap(courses, "Fire drill");
        Activity statistic = Users.follow(courses);
        Users.settle(1500);
        assertTrue(Screens.texts(statistic).toString(), Screens.texts(statistic).containsAll(Arrays.asList("出勤统计", "Fire drill", "签到人数： 10人")));

        ListView counts = statistic.findViewById(R.id.micro_attendance_statistic_listview);
        counts.setSelection(counts.getCount() - 1); // scrolled down to the last count
        Users.settle(300);
        row(Taps.find(statistic.getWindow().getDecorView(), "缺勤人数： 1人")).performClick();
        Activity absentees = Users.follow(statistic);
        Users.settle(1500);
        assertTrue(Screens.texts(absentees).toString(), Screens.texts(absentees).containsAll(Arrays.asList("缺勤名单", "Fire drill", "Wang Fang", "E10003")));
    }

    /** Job 127: my collected courses: a row opens the course detail; a ticked row is removed at the stand-in and from the list. */
    @Test
    public void collectedCourseOpensAndIsRemoved() {
        Activity collect = HomeMenu.open("138");
        assertTrue(Screens.texts(collect).toString(), Screens.texts(collect).contains("Soldering"));

        Taps.tap(collect, "Soldering");
        Activity detail = Users.follow(collect);
        assertEquals(AtyMicroClassDetail.class, detail.getClass());
        String page = shadowOf((WebView) detail.findViewById(R.id.web_class_detail)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/irecruitweb/mc/MC2.html"));

        Taps.tap(collect, "编辑");
        Users.settle(300);
        row(Taps.find(collect.getWindow().getDecorView(), "Soldering")).findViewById(R.id.item_cb).performClick();
        Taps.tap(collect, "删除");
        Users.settle(1500);
        assertFalse(AppTestRunner.SERVER.collectionText("MC-Collect").contains("CL-7"));
        assertFalse(Screens.texts(collect).toString(), Screens.texts(collect).contains("Soldering"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list row holding this view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
