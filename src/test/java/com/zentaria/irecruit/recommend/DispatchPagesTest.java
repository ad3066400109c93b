package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.lib.widget.whellview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The dispatch network's older pages, each opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class DispatchPagesTest {

    /** Delivery management totals the user's rows of the month and year asked for (none the month before); another user sees his own. */
    @Test
    public void deliveryTotalsByMonth() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("123");
        assertEquals("12", text(page, R.id.tv_month_all)); // his two rows of today: 5 + 7 delivered
        assertEquals("8", text(page, R.id.tv_month_in));

        Taps.tap(page.findViewById(R.id.btn_left));
        Users.settle(1500);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, -1);
        assertEquals(yearMonth(month), text(page, R.id.tv_year));
        assertEquals("0", text(page, R.id.tv_month_all));
        assertEquals("[]", Screens.texts(page.findViewById(R.id.listview_dispatch)).toString()); // today's rows gone
        assertEquals(month.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "12" : "0", text(page, R.id.tv_year_all));

        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002");
        assertEquals("4", text(HomeMenu.open("123"), R.id.tv_month_all));
    }

    /** Delivery management shows the month picked on its year-month picker (the wheel turned one month back), not today's. */
    @Test
    public void deliveryTotalsOfAPickedMonth() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("123");
        Taps.tap(page.findViewById(R.id.tv_year));
        Users.settle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        View months = picker.findViewById(R.id.month);
        float down = 10, up = down + 2 * WheelView.TEXT_SIZE; // one row's height
        months.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, down, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, up, 0));
        months.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, up, 0));
        Taps.tap(picker.findViewById(R.id.alertOk));
        Users.settle(1500);
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.MONTH, (month.get(Calendar.MONTH) + 11) % 12); // the wheel turns round, the year stays
        assertEquals(yearMonth(month), text(page, R.id.tv_year));
        assertEquals("0", text(page, R.id.tv_month_all)); // none of today's rows
    }

    /** The check calendar counts the user's checks of each day (today 3 + 2) and lists today's per branch under their total; another user sees his own. */
    @Test
    public void checkCalendarWithTodaysDetail() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("124");
        assertEquals(yearMonth(Calendar.getInstance()), text(page, R.id.tv_date));
        assertTrue(today(page).toString(), today(page).contains("5"));
        List<String> detail = rows(page.findViewById(R.id.lv_detail));
        assertTrue(detail.toString(), detail.get(0).equals("5") && detail.contains("East Gate Dispatch Office"));

        Taps.tap(page.findViewById(R.id.btn_next));
        assertEquals("~ 无法查看下个月数据 ~", ShadowToast.getTextOfLatestToast());

        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002");
        Activity his = HomeMenu.open("124");
        assertTrue(today(his).toString(), today(his).contains("1") && !today(his).contains("5"));
    }

    /** What the check calendar's cell of today shows. */
    private static List<String> today(Activity page) {
        GridView grid = page.findViewById(R.id.gv_month);
        String day = new SimpleDateFormat("dd", Locale.US).format(Calendar.getInstance().getTime());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            if (day.equals(((TextView) cell.findViewById(R.id.tv_day)).getText().toString())) return Screens.texts(cell);
        }
        throw new AssertionError("no cell for day " + day);
    }

    /** The old enrol form fills its company and factory pickers from the init data, asks for a name, then sends the enrolment with what it was given. */
    @Test
    public void oldEnrollFormFilledAndSent() {
        HomeMenu.storeLogIn();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10041"); // a user of his own: his enrolment stays off the others' traces
        Activity page = HomeMenu.open("125");
        assertTrue(Screens.texts(page).contains("我要报名"));
        assertEquals("Harbour Staffing Co.", text(page, R.id.id_companyName_spinner));
        assertEquals("Harbour Plant, Gate 3", text(page, R.id.id_companyFactory_spinner));
        Taps.tap(page.findViewById(R.id.btn_submit_enroll));
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_employee_name)).setText("Du Fei");
        ((EditText) page.findViewById(R.id.et_employee_telphone)).setText("13800000021");
        Taps.tap(page.findViewById(R.id.btn_submit_enroll));
        Users.settle(1500);
        String saved = AppTestRunner.SERVER.collectionText("Dispatch-Enroll");
        assertTrue(saved, saved.contains("\"UserNo\":\"10041\"") && saved.contains("\"UserName\":\"Du Fei\"")
                && saved.contains("\"UserPhone\":\"13800000021\"") && saved.contains("\"CorName\":\"Harbour Staffing Co.\""));
    }

    /** An enrolment the server refuses (here a stand-in without the save) shows the server's message, not the success. */
    @Test
    public void oldEnrollFormShowsARefusal() throws Exception {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("125");
        ((EditText) page.findViewById(R.id.et_employee_name)).setText("Du Fei");
        ((EditText) page.findViewById(R.id.et_employee_telphone)).setText("13800000021");
        OldFormsTest.tapRefused(page.findViewById(R.id.btn_submit_enroll), "Dispatch-InsertEnroll");
        assertEquals("服务器没有该功能：Dispatch-InsertEnroll", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(ShadowDialog.getLatestDialog()).contains("恭喜您，提交成功"));
    }

    /** The city selector shows the located city, filters the city list by pinyin and returns the picked city, kept as history. */
    @Test
    public void pickCityBySearch() {
        HomeMenu.storeLogIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppUtils.getScreenSize(Robolectric.buildActivity(Activity.class).setup().get()); // as AtyMain does at the start
        Activity page = HomeMenu.open("126");
        assertEquals("示例市", text(page, R.id.tv_geo_location));

        ((EditText) page.findViewById(R.id.et_search)).setText("shen");
        ListView cities = page.findViewById(R.id.lv_cities);
        assertEquals("[S, [深圳市]]", rows(cities).toString());
        Users.settle(100);
        Taps.tap(Taps.row(cities, "深圳市").findViewById(R.id.tv_detail));
        Intent picked = shadowOf(page).getResultIntent();
        assertEquals("深圳市", picked.getStringExtra("city_name"));

        Activity again = HomeMenu.open("126");
        assertEquals("[深圳市]", rows(again.findViewById(R.id.gv_last)).toString());
        Taps.tap(again.findViewById(R.id.gv_last), "深圳市"); // picked again from the history
        assertEquals("深圳市", shadowOf(again).getResultIntent().getStringExtra("city_name"));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static String yearMonth(Calendar c) {
        return new SimpleDateFormat("yyyy/MM", Locale.US).format(c.getTime());
    }

    /** The texts of every row an adapter view's adapter gives (what a user scrolling through it sees). */
    static List<String> rows(View list) {
        ListAdapter adapter = list instanceof GridView ? ((GridView) list).getAdapter() : ((ListView) list).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) out.addAll(Screens.texts(adapter.getView(i, null, (android.view.ViewGroup) list)));
        return out;
    }
}
