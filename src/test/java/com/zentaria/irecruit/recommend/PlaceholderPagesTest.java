package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertTrue;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 82-83: the rehire and "new" recommend placeholder pages open from their menus with their titles. */
@RunWith(AppTestRunner.class)
public class PlaceholderPagesTest {

    @Test
    public void rehirePageShowsItsTitle() {
        RecommendTest.logIn();
        assertTrue(Screens.texts(RecommendTest.openHomeMenu("121")).contains("我要返厂"));
    }

    @Test
    public void newRecommendPageShowsItsTitle() {
        RecommendTest.logIn();
        assertTrue(Screens.texts(RecommendTest.openHomeMenu("122")).contains("我要推荐"));
    }
}
