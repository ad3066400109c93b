package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.frg.FrgWorkAgain;
import com.zentaria.irecruit.frg.FrgWorkAgainMessageRegistered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A former worker applies to come back from the "return to the factory" menu and sees the trace, with the plant she chose by its name and its log from her application on. */
@RunWith(AppTestRunner.class)
public class WorkAgainTest {

    @Test
    public void applyThenSeeTrace() {
        HomeMenu.storeLogIn();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // a worker without recommendations
        Activity menu = HomeMenu.open("203");
        View form = RecommendTest.page(menu, FrgWorkAgain.class);

        ((EditText) form.findViewById(R.id.et_name)).setText("Fang");
        RecommendTest.choose(form, R.id.spinner_expected_factory, 1); // the second plant
        Users.settle(1500);
        Taps.tap(form.findViewById(R.id.spinner_expected_in_date));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        ((EditText) form.findViewById(R.id.et_urgent_name)).setText("Lei");
        ((EditText) form.findViewById(R.id.et_urgent_tel)).setText("13900000003");
        Taps.tap(form.findViewById(R.id.btn_submit));
        Users.settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String saved = AppTestRunner.SERVER.collectionText("Recommend-Rec");
        assertTrue(saved, saved.contains("\"Namec\":\"Fang\"") && saved.contains("\"UrgentTel\":\"13900000003\""));
        assertTrue(saved, saved.contains("\"PhoneNo\":\"13800000002\"")); // her own phone, as the init call gave it

        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(2));
        Users.settle(1500);
        List<String> trace = Screens.texts(menu);
        assertTrue(trace.toString(), trace.contains("Fang") && trace.contains("South Lake Plant") && !trace.contains("F02") && trace.contains("Registered"));
    }

    /** The registration tab: a date tapped before the chosen plant's date range has come asks for the plant first. */
    @Test
    public void registeredDateBeforeRangeAsksForPlant() {
        HomeMenu.storeLogIn();
        Activity menu = HomeMenu.open("203");
        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(1));
        Users.settle(1500);
        View form = RecommendTest.page(menu, FrgWorkAgainMessageRegistered.class);
        RecommendTest.choose(form, R.id.spinner_expected_factory);
        Taps.tap(form.findViewById(R.id.spinner_expected_in_date)); // the plant's range not answered yet
        assertEquals("请先选择意向厂区，后选择日期", ShadowToast.getTextOfLatestToast());
    }
}
