package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyDispatchEnrollPointList;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.frg.FrgDispatchIWouldEnroll;
import com.zentaria.irecruit.frg.FrgDispatchTrace;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** Jobs 86-87: enrol at a dispatch branch picked by area, then see the enrolment in the trace tab and the trace screen. */
@RunWith(AppTestRunner.class)
public class DispatchEnrollTest {

    @Test
    public void enrollAtBranchThenSeeTrace() {
        HomeMenu.storeLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        cacheArea("示例省", "示例市", "示例区");
        Activity menu = HomeMenu.open("204");
        AppUtils.getScreenSize(menu); // what AtyMain does when the app starts
        ((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(1).performClick();
        Users.settle(1000);
        android.view.View form = RecommendTest.page(menu, FrgDispatchIWouldEnroll.class);

        form.findViewById(R.id.tv_orgId).performClick();
        Intent request = shadowOf(menu).peekNextStartedActivityForResult().intent;
        Activity points = Users.open(AtyDispatchEnrollPointList.class, request);
        assertFalse("the area picker waits for the area icon", points.findViewById(R.id.ap_area).isShown());
        Taps.tap(points.findViewById(R.id.img_select_address));
        Users.settle(300);
        Taps.tap(points.findViewById(R.id.btn_confirm));
        Users.settle(1500);
        Taps.tap(Taps.row(points.getWindow().getDecorView(), "East Gate Dispatch Office").findViewById(R.id.rl_select_ok));
        shadowOf(menu).receiveResult(request, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        Users.settle(1500);

        ((EditText) form.findViewById(R.id.et_user_name)).setText("Min");
        form.findViewById(R.id.tv_validstart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
        form.findViewById(R.id.tv_validend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
        form.findViewById(R.id.btn_enroll_submit).performClick();
        Users.settle(1500);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        Activity again = HomeMenu.open("204");
        ((ViewGroup) again.findViewById(R.id.ly)).getChildAt(2).performClick();
        Users.settle(1500);
        List<String> texts = Screens.texts(RecommendTest.page(again, FrgDispatchTrace.class));
        assertTrue(texts.toString(), texts.contains("Min") && texts.contains("East Gate Dispatch Office"));

        List<String> trace = Screens.texts(HomeMenu.open("1261"));
        assertTrue(trace.toString(), trace.contains("Min") && trace.contains("North Park Plant") && trace.contains("East Gate Dispatch Office"));
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // his own enrolment, at another branch
        List<String> his = Screens.texts(HomeMenu.open("1261"));
        assertTrue(his.toString(), his.contains("Li Na") && his.contains("Riverside Dispatch Office") && !his.contains("Min"));
    }

    /** The area list as the point list screen caches it on this phone after an earlier visit. */
    private static void cacheArea(String provinceName, String cityName, String districtName) {
        Province province = new Province();
        province.province = provinceName;
        Province.City city = province.new City();
        city.city = cityName;
        Province.District district = province.new District();
        district.district = districtName;
        city.districts = Collections.singletonList(district);
        province.cities = Collections.singletonList(city);
        FileCache.saveAreaInfo(Province.class.getSimpleName(), Collections.singletonList(province));
    }
}
