package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Micro-class (jobs 118-128), opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class MicroClassTest {
    private Activity home;

    @Before
    public void openMicroClass() {
        Training.logIn();
        home = Training.openHomeMenu("137");
    }

    /** Job 119: enroll in a course from its detail page, then find it under my courses (a phone tall enough for both days). */
    @Test
    @Config(qualifiers = "h900dp")
    public void enrolledCourseShowsUnderMyCourses() {
        Training.tap(home, "Soldering");
        Activity detail = Users.follow(home);
        detail.findViewById(R.id.btn_class_apply).performClick();
        Users.settle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTestRunner.SERVER.collectionText("MC-MyCourse").contains("\"S2\""));

        Training.tap(home, "我的");
        Users.settle(1000);
        home.findViewById(R.id.micro_my_rlout_course).performClick();
        Activity myCourses = Users.follow(home);
        Users.settle(1500);
        assertTrue(Screens.texts(myCourses).toString(), Screens.texts(myCourses).contains("Soldering"));
    }
}
