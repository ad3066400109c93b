package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyScanQRCode;
import com.zentaria.iportal.zxing.aty.AtyCapture;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rehire and "new" recommend placeholder pages open from their menus with their titles. */
@RunWith(AppTestRunner.class)
public class PlaceholderPagesTest {

    @Test
    public void rehirePageShowsItsTitle() {
        HomeMenu.storeLogIn();
        assertTrue(Screens.texts(HomeMenu.open("121")).contains("我要返厂"));
    }

    /** The "new" recommend page shows its title; its scan button starts the QR scanner. */
    @Test
    public void newRecommendPageScans() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("122");
        assertTrue(Screens.texts(page).contains("我要推荐"));
        Taps.tap(page.findViewById(R.id.img_scan));
        Activity scan = Users.follow(page);
        assertTrue(String.valueOf(scan), scan instanceof AtyScanQRCode);
        assertEquals(AtyCapture.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }
}
