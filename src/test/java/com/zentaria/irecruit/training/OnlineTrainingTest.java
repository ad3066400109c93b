package com.zentaria.irecruit.training;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

/** Online training (jobs 129-134), opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class OnlineTrainingTest {

    /** Job 129: the home lists the courses by type. */
    @Test
    public void homeListsCoursesByType() {
        HomeMenu.logIn();
        Activity home = HomeMenu.open("139");
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("Safety"));
        assertTrue(texts.toString(), texts.contains("Safety basics"));
    }
}
