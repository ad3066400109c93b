package com.zentaria.irecruit.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.android.widget.ViewFlow;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Home: the launcher's posters and the home's pull to refresh. */
@RunWith(AppTestRunner.class)
public class HomeRefreshTest {

    /** A returning user's launch shows his full-screen poster counting down, then the main screen; his stored id fetches his info. */
    @Test
    public void launcherPostersCountDownToTheMainScreen() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setFirst(c, true); // the terms were agreed on an earlier launch
        AppPreferences.setAgreePolicy(c, true);
        AppPreferences.setUserId(c, "10041");
        App.getInstance().initSdks();
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(500);

        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_framelayout).getVisibility());
        ImageView poster = welcome.findViewById(R.id.screen_viewflow).findViewById(R.id.imgView);
        assertNotNull(poster.getDrawable());
        assertEquals(welcome.getResources().getDisplayMetrics().widthPixels, poster.getWidth()); // as wide as the screen
        String left = ((TextView) welcome.findViewById(R.id.home_poster_tx)).getText().toString();
        assertTrue(left, left.matches("[1-5]"));
        assertEquals("Lin Qiao", AppPreferences.getUserName(c));
        assertEquals("13800000041", AppPreferences.getUserTelNum(c));
        assertEquals("110101199606061234", AppPreferences.getIdCard(c));
        assertFalse(welcome.isFinishing());

        for (int i = 0; i < 30 && !welcome.isFinishing(); i++) Users.settle(500); // the poster's five seconds
        Users.settle(2000);
        Activity main = Users.follow(welcome);
        assertTrue(String.valueOf(main), main instanceof AtyMain);
        assertTrue(welcome.isFinishing());
        assertNull("the main screen opened twice", shadowOf(welcome).getNextStartedActivity());
    }

    private static final String OLD = "Alipay identity authorization (\"移动支付授权\")", NEW = "Alipay authorization";

    /**
     * The home's banner shows its picture over the whole banner; pulling the home down reloads the menus: the
     * server's changed item shows, and the menu icons are unzipped again.
     */
    @Test
    public void pullToRefreshShowsTheServersNewMenu() throws ReflectiveOperationException {
        HomeMenu.storeLogIn();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(3000);
        assertTrue(Screens.texts(main).toString(), Screens.texts(main).contains(OLD));
        ViewFlow banner = main.findViewById(R.id.viewflow);
        ImageView picture = banner.findViewById(R.id.imgView);
        assertEquals(48, picture.getDrawable().getIntrinsicWidth()); // the banner's picture as served
        assertEquals(new Rect(0, 0, banner.getWidth(), banner.getHeight()), Screens.picture(picture)); // fills the banner
        File icons = new File(AppConfig.Paths.MENU_ICON_DIR);
        deleteAll(icons);

        Map<String, Object> item = homeItem("101");
        Object old = item.get("ItemName");
        item.put("ItemName", NEW);
        try {
            PtrFrameLayout pull = main.findViewById(R.id.rotate_header_web_view_frame_hn);
            pull.setDurationToClose(0); // no header animation: its scroller re-posts itself forever on Robolectric's paused clock
            pull.setDurationToCloseHeader(0);
            long t = SystemClock.uptimeMillis();
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
            for (int y = 60; y <= 900; y += 40) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
            Users.settle(3000);
        } finally {
            item.put("ItemName", old);
        }
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains(NEW));
        assertFalse(texts.toString(), texts.contains(OLD));
        assertTrue(new File(icons, "menu_101.png").isFile());
    }

    /** The stand-in's home menu item with this MenuId, as it holds it (plain Map access: the server has its own fastjson). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> homeItem(String menuId) throws ReflectiveOperationException {
        Object rows = AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Frame-Homepage");
        for (Object row : (List<Object>) rows) {
            for (Object item : (List<Object>) ((Map<String, Object>) row).get("List")) {
                if (menuId.equals(((Map<String, Object>) item).get("MenuId"))) return (Map<String, Object>) item;
            }
        }
        throw new AssertionError("no home item " + menuId);
    }

    private static void deleteAll(File file) {
        File[] inside = file.listFiles();
        if (inside != null) for (File f : inside) deleteAll(f);
        file.delete();
    }
}
