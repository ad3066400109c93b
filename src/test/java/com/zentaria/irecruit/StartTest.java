package com.zentaria.irecruit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The app starts at its launcher, the user agrees to the privacy terms and lands on AtyMain. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void agreeingToTheTermsOpensTheMainScreenWithTheServersTabs() {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        // The terms dialog is the latest one shown; it must be up after 1.5 seconds of settling,
        // before the agree tap.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull(terms);
        assertTrue(terms.isShowing());
        Taps.tap(terms.findViewById(R.id.tv_agree));
        Users.settle(3000);

        // follow returns the screen that the welcome screen started, or null if it started none.
        Activity main = Users.follow(welcome);
        assertTrue(String.valueOf(main), main instanceof AtyMain);
        Users.settle(3000);
        List<String> texts = Screens.texts(main);
        for (Object tab : JSON.parseArray(AppTestRunner.SERVER.collectionText("Frame-Tablebar"))) {
            String name = ((JSONObject) tab).getString("ItemName");
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }
}
