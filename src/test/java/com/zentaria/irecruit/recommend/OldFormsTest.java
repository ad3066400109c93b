package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

/** The older rehire and "I recommend" forms, each opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class OldFormsTest {

    /**
     * The rehire form shows the page the GET service names and the first of the plants that take former
     * workers back (not the recommendation's plants); it sends a filled form with that plant to the save service, which
     * keeps the fields the form leaves empty as empty, and the query by ID finds it.
     */
    @Test
    public void rehireFormShowsPageAndSaves() {
        HomeMenu.storeLogIn();
        Activity form = HomeMenu.open("119");
        assertTrue(shadowOf((WebView) form.findViewById(R.id.webview_again)).getLastLoadedUrl().endsWith("rehire.html?user=10001"));
        assertEquals("South Lake Plant", ((TextView) form.findViewById(R.id.recommend_select_btn)).getText().toString());

        ((EditText) form.findViewById(R.id.recommend_name_edt)).setText("Sun Yue");
        Taps.tap(form.findViewById(R.id.recommend_submit_btn));
        assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.recommend_phone_edt)).setText("13900000021");
        ((EditText) form.findViewById(R.id.recommend_identity_edt)).setText("110101198808081234");
        Taps.tap(form.findViewById(R.id.recommend_datetime_edt));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        Taps.tap(form.findViewById(R.id.recommend_submit_btn));
        Users.settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONArray rows = JSON.parseArray(AppTestRunner.SERVER.collectionText("Recommend-OldRec"));
        JSONObject saved = rows.getJSONObject(rows.size() - 1);
        assertEquals("Sun Yue", saved.getString("Name"));
        assertEquals("110101198808081234", saved.getString("IdCard"));
        assertEquals("F02", saved.getString("Factory"));
        assertEquals(saved.toString(), "", saved.getString("Dept") + saved.getString("Relationship") + saved.getString("Reward") + saved.getString("UserId"));

        Taps.tap(form.findViewById(R.id.btn_query));
        Activity query = Users.follow(form);
        ((EditText) query.findViewById(R.id.recommend_query_content)).setText("110101198808081234");
        Taps.tap(query.findViewById(R.id.bt_recommend_confirm));
        Activity progress = Users.follow(query);
        Users.settle(1500);
        ExpandableListView list = progress.findViewById(R.id.internal_recommend_expandlist);
        assertTrue(Screens.texts(list.getExpandableListAdapter().getGroupView(0, true, null, list)).contains("Sun Yue"));
    }

    /** The old "I recommend" form fills its pickers from the init call and saves a full recommendation. */
    @Test
    public void iRecommendFormSaves() {
        HomeMenu.storeLogIn();
        Activity form = HomeMenu.open("120");
        assertTrue(Screens.texts(form).toString(), Screens.texts(form).contains("[North Park Plant]"));

        fillIRecommendForm(form, "He Jing", "13900000022", "110101199606061234");
        Taps.tap(form.findViewById(R.id.btn_submit_recommendInfo));
        assertEquals("请先阅读并同意《推荐承诺书》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) form.findViewById(R.id.checkBox_agree)).setChecked(true);
        Taps.tap(form.findViewById(R.id.btn_submit_recommendInfo));
        Users.settle(1500);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("恭喜您，提交成功"));
        String saved = AppTestRunner.SERVER.collectionText("Recommend-Rec");
        assertTrue(saved, saved.contains("\"Namec\":\"He Jing\"") && saved.contains("\"ExpectedFactory\":\"F01\""));
    }

    /** A submit the server refuses (here a stand-in without the save) shows the server's message, not the success. */
    @Test
    public void iRecommendFormShowsARefusal() throws Exception {
        HomeMenu.storeLogIn();
        Activity form = HomeMenu.open("120");
        fillIRecommendForm(form, "Gao Lin", "13900000023", "110101199707071234");
        ((CheckBox) form.findViewById(R.id.checkBox_agree)).setChecked(true);
        tapRefused(form.findViewById(R.id.btn_submit_recommendInfo), "Recommend-RecInsert");
        assertEquals("服务器没有该功能：Recommend-RecInsert", ShadowToast.getTextOfLatestToast());
        assertFalse(Screens.texts(ShadowDialog.getLatestDialog()).contains("恭喜您，提交成功"));
    }

    /** The "I recommend" form's fields, its interview date picked, the referrer's phone given; not yet agreed. */
    private static void fillIRecommendForm(Activity form, String name, String contact, String idCard) {
        ((EditText) form.findViewById(R.id.et_recommended_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_recommended_contact)).setText(contact);
        ((EditText) form.findViewById(R.id.et_recommended_id)).setText(idCard);
        Taps.tap(form.findViewById(R.id.pre_interview_date));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        ((EditText) form.findViewById(R.id.edittext_recommend_telphone)).setText("13800000001");
    }

    /** Taps button with the stand-in's rule for func taken away, so the server answers that it has no such function. */
    @SuppressWarnings("unchecked")
    static void tapRefused(View button, String func) throws ReflectiveOperationException {
        Field field = AppTestRunner.SERVER.getClass().getDeclaredField("funcs");
        field.setAccessible(true);
        Map<String, Object> funcs = (Map<String, Object>) field.get(AppTestRunner.SERVER);
        Object rule = funcs.remove(func);
        try {
            Taps.tap(button);
            Users.settle(1500);
        } finally {
            funcs.put(func, rule);
        }
    }
}
