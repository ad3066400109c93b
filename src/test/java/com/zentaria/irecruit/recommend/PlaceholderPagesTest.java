package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertTrue;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 82-83: the rehire and "new" recommend placeholder pages open from their menus with their titles. */
@RunWith(AppTestRunner.class)
public class PlaceholderPagesTest {

    @Test
    public void rehirePageShowsItsTitle() {
        HomeMenu.storeLogIn();
        assertTrue(Screens.texts(HomeMenu.open("121")).contains("我要返厂"));
    }

    @Test
    public void newRecommendPageShowsItsTitle() {
        HomeMenu.storeLogIn();
        assertTrue(Screens.texts(HomeMenu.open("122")).contains("我要推荐"));
    }
}
