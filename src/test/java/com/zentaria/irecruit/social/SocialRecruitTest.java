package com.zentaria.irecruit.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtySocialRecruitDetails;
import com.zentaria.irecruit.aty.AtySocialRecruitList;
import com.zentaria.irecruit.bean.HomeItemResult;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Social recruitment (jobs 56-72), each started from the home menu item that opens it. */
@RunWith(AppTestRunner.class)
public class SocialRecruitTest {

    @Before
    public void logIn() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, "10001");
        AppPreferences.setUserName(c, "Zhang Wei");
        AppPreferences.setUserTelNum(c, "13800000001");
        AppPreferences.setIdCard(c, "110101199001011234");
        AppPreferences.setAgreePolicy(c, true);
        App.getInstance().initSdks();
    }

    /** Jobs 56-57: the list filtered by site shows that site's job only; a row opens the job. */
    @Test
    public void filterJobsThenOpenOne() {
        Activity list = openHomeMenu("111");
        assertTrue(list instanceof AtySocialRecruitList);
        assertTrue(has(list, "Assembly operator"));
        NiceSpinnerToMactch area = list.findViewById(R.id.tv_area);
        area.showDropDown();
        Users.settle(300);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "River");
        Users.settle(1500);
        assertTrue(has(list, "Quality inspector"));
        assertFalse(has(list, "Assembly operator"));

        tap(list.getWindow().getDecorView(), "Quality inspector");
        Activity detail = Users.follow(list);
        Users.settle(1500);
        assertTrue(detail instanceof AtySocialRecruitDetails);
        assertTrue(Screens.texts(detail).toString(), has(detail, "River Plant"));
    }


    static boolean has(Activity screen, String text) {
        return Screens.texts(screen).contains(text) || Screens.texts(screen).contains("[" + text + "]");
    }

    /** What a tap on the stand-in's home menu item does (FrgHome.openItem with that item); the screen it opens. */
    static Activity openHomeMenu(String menuId) {
        JSONObject item = null;
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Frame-Homepage"))) {
            for (Object o : ((JSONObject) row).getJSONArray("List")) {
                if (menuId.equals(((JSONObject) o).getString("MenuId"))) item = (JSONObject) o;
            }
        }
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new FrgHome().openItem(home, item.toJavaObject(HomeItemResult.class));
        Activity screen = Users.follow(home);
        Users.settle(2000);
        return screen;
    }

    /** A user's tap on what shows the text: the clickable view or list row holding it. */
    static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("\"" + text + "\" is not tappable");
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
