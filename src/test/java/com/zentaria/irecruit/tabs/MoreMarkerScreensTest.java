package com.zentaria.irecruit.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyHitGoldenEgg;
import com.zentaria.irecruit.aty.AtyMyApplyTracking;
import com.zentaria.irecruit.aty.AtyOnlineActivity;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The floating "more" marker on the home menu's screens whose layouts were placeholders. */
@RunWith(AppTestRunner.class)
public class MoreMarkerScreensTest {

    /** My applications (text marker), the golden egg (picture marker) and online activities show the marker Frame-GetMoreList sends for their MenuId, and a tap opens its menu. */
    @Test
    public void markerShowsAndOpensItsMenuOnHomeScreens() {
        Tabs.startLoggedIn();
        Activity applications = HomeMenu.open("115");
        assertTrue(String.valueOf(applications), applications instanceof AtyMyApplyTracking);
        assertMenu(applications, R.id.tv_suspend, "[Smash the golden egg]", "[Invite friends]");
        assertEquals("Activities", ((TextView) applications.findViewById(R.id.tv_suspend)).getText().toString());

        Activity egg = HomeMenu.open("144");
        assertTrue(String.valueOf(egg), egg instanceof AtyHitGoldenEgg);
        assertMenu(egg, R.id.img_suspend, "[Lucky wheel draw]", "[My prizes]");

        Activity events = HomeMenu.open("117");
        assertTrue(String.valueOf(events), events instanceof AtyOnlineActivity);
        assertMenu(events, R.id.tv_suspend, "[Invite friends]", "[Contact us]");
    }

    /** The marker view shows; a tap on it opens the marker menu with these entries. */
    private static void assertMenu(Activity screen, int marker, String... entries) {
        View view = screen.findViewById(marker);
        assertEquals(View.VISIBLE, view.getVisibility());
        Taps.tap(view);
        Users.settle(300);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(String.valueOf(menu), menu instanceof SuspendMenuPopup && menu.isShowing());
        List<String> texts = Screens.texts(menu.getContentView());
        for (String entry : entries) {
            assertTrue(texts.toString(), texts.contains(entry));
        }
        menu.dismiss();
    }
}
