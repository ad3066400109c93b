package com.zentaria.irecruit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The app's start, as the Android host runs it: WelcomeFirstPager, its privacy terms agreed as a user does, then
 * every screen it opens until AtyMain; prints what each screen shows. Run: see README ("Start the app").
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        show(screen);
        Dialog terms = ShadowDialog.getLatestDialog();
        if (terms != null && terms.isShowing()) {
            print("dialog", Screens.texts(terms));
            View agree = terms.findViewById(R.id.tv_agree);
            System.out.println("> tap " + Screens.texts(agree));
            Taps.tap(agree);
            Users.settle(3000);
        }
        for (int step = 0; step < 5 && !(screen instanceof AtyMain); step++) {
            Activity next = Users.follow(screen);
            if (next == null) {
                break;
            }
            screen = next;
            Users.settle(3000);
            show(screen);
        }
    }

    private static void show(Activity screen) {
        print(screen.getClass().getSimpleName(), Screens.texts(screen));
    }

    private static void print(String title, List<String> texts) {
        System.out.println("== " + title + " ==");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }
}
