package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyIWantTORecommend;
import com.zentaria.irecruit.aty.AtyIWantTORecommendMyself;
import com.zentaria.irecruit.aty.AtyIntenalRecommendDetail;
import com.zentaria.irecruit.view.HistogramView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older recommendation page (GET services) sums the user's rewards of the year and draws the
 * recommendation histogram, whose bar of successful recommendations lists those recommendations; its "我要推荐" opens
 * the recommend form with the user's own phone as the recommender's, the server's reward type and plant, and the
 * default relation. Another user has no rewards, and the form has her phone; her self-recommendation is saved only
 * with the code sent to her phone.
 */
@RunWith(AppTestRunner.class)
public class OldRecommendTest {

    @Test
    public void rewardSumsAndRecommendForm() {
        HomeMenu.storeLogIn();
        Activity page = HomeMenu.open("118");
        assertEquals("800", ((TextView) page.findViewById(R.id.tv_recommend_rmb01)).getText().toString()); // 500 sent + 300 waiting
        assertEquals("300", ((TextView) page.findViewById(R.id.tv_recommend_rmb03)).getText().toString());
        ViewGroup histogram = page.findViewById(R.id.rl_internal_recommand_histogram);
        assertEquals(1, histogram.getChildCount());
        assertTrue(page.findViewById(R.id.rl_internal_recommand_linechart).getHeight() > 0); // the rewards' line chart has room too
        tapBar(page, (HistogramView) histogram.getChildAt(0), 2); // the successful ones, all years: Gao Min, not Wu Hao
        Activity detail = Users.follow(page);
        assertTrue(String.valueOf(detail), detail instanceof AtyIntenalRecommendDetail);
        Users.settle(1500);
        assertEquals("[Gao Min]", names(detail).toString());

        Activity form = recommendForm(page, R.id.iv_no_recommend_info);
        assertTrue(String.valueOf(form), form instanceof AtyIWantTORecommend);
        assertEquals("13800000001", ((TextView) form.findViewById(R.id.et_want_recommend_phone2)).getText().toString());
        assertEquals("Cash reward", ((TextView) form.findViewById(R.id.bt_want_recommend_reward)).getText().toString());
        assertEquals("North Park Plant", ((TextView) form.findViewById(R.id.bt_want_recommend_factory)).getText().toString());
        assertEquals("朋友", ((TextView) form.findViewById(R.id.bt_want_recommend_relationship)).getText().toString());

        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        page = HomeMenu.open("118");
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_recommend_rmb01)).getText().toString());
        assertEquals("13800000002", ((TextView) recommendForm(page, R.id.iv_no_recommend_info).findViewById(R.id.et_want_recommend_phone2)).getText().toString());
    }

    /**
     * A self-recommendation asks a code for the phone; a made-up code is refused, the one sent is taken, and her
     * histogram's bar of all recommendations lists it alone.
     */
    @Test
    public void selfRecommendationTakesTheCodeSentToThePhone() {
        HomeMenu.storeLogIn("10002", "Li Na", "13800000002", "110101199202021234");
        Activity form = recommendForm(HomeMenu.open("118"), R.id.iv_no_recommend_info2);
        assertTrue(String.valueOf(form), form instanceof AtyIWantTORecommendMyself);
        ((EditText) form.findViewById(R.id.et_want_recommend_name2)).setText("Li Na");
        ((EditText) form.findViewById(R.id.et_want_recommend_phone3)).setText("13800000002");
        ((EditText) form.findViewById(R.id.et_want_recommend_idcard2)).setText("110101199202021234");
        Taps.tap(form.findViewById(R.id.et_want_recommend_date2));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        ((CheckBox) form.findViewById(R.id.cb_want_recommend_book2)).setChecked(true);
        Taps.tap(form.findViewById(R.id.recomment_getdynamicpwd_tv));
        Users.settle(1000);
        assertEquals("验证码已发送至【13800000002】,请注意查收！", ((TextView) form.findViewById(R.id.tv_show_message)).getText().toString());
        String sent = null;
        for (Object sms : JSON.parseArray(AppTestRunner.SERVER.collectionText("Sms"))) {
            if ("13800000002".equals(((JSONObject) sms).getString("To"))) sent = ((JSONObject) sms).getString("Code");
        }

        ((EditText) form.findViewById(R.id.et_want_recommend_dynamic)).setText(sent.startsWith("1") ? "2" + sent.substring(1) : "1" + sent.substring(1));
        Taps.tap(form.findViewById(R.id.bt_want_recommend_submit2));
        Users.settle(1000);
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestRunner.SERVER.collectionText("Recommend-OldRec").contains("\"UserId\":\"10002\""));

        ((EditText) form.findViewById(R.id.et_want_recommend_dynamic)).setText(sent);
        Taps.tap(form.findViewById(R.id.bt_want_recommend_submit2));
        Users.settle(1000);
        assertEquals("推荐成功", ShadowToast.getTextOfLatestToast());
        String saved = AppTestRunner.SERVER.collectionText("Recommend-OldRec");
        assertTrue(saved, saved.contains("\"UserId\":\"10002\"") && saved.contains("\"IdCard\":\"110101199202021234\""));

        Activity page = HomeMenu.open("118");
        tapBar(page, (HistogramView) ((ViewGroup) page.findViewById(R.id.rl_internal_recommand_histogram)).getChildAt(0), 1);
        Activity detail = Users.follow(page);
        Users.settle(1500);
        assertEquals("[Li Na]", names(detail).toString());
    }

    /** A code the server refuses to send shows the server's reason under the phone. */
    @Test
    @SuppressWarnings("unchecked")
    public void refusedCodeShowsTheServersReason() throws Exception {
        HomeMenu.storeLogIn("10002", "Li Na", "13800000002", "110101199202021234");
        Activity form = recommendForm(HomeMenu.open("118"), R.id.iv_no_recommend_info2);
        ((EditText) form.findViewById(R.id.et_want_recommend_phone3)).setText("13900000099");
        Field field = AppTestRunner.SERVER.getClass().getDeclaredField("data");
        field.setAccessible(true);
        Map<String, Object> wcf = (Map<String, Object>) ((Map<String, Object>) field.get(AppTestRunner.SERVER)).get("wcf");
        Object rule = wcf.put("GDP2", wcf.get("GDP2") + " need Telephone=Accounts:Telephone:Telephone"); // codes only to an account's phone
        try {
            Taps.tap(form.findViewById(R.id.recomment_getdynamicpwd_tv));
            Users.settle(1000);
        } finally {
            wcf.put("GDP2", rule);
        }
        assertEquals("没有找到该记录", ((TextView) form.findViewById(R.id.tv_show_message)).getText().toString());
    }

    /** A user's tap on a bar of the drawn histogram (1-4, left to right), scrolled into sight first. */
    private static void tapBar(Activity page, HistogramView bars, int bar) {
        View holder = Taps.inSight(page.findViewById(R.id.rl_internal_recommand_histogram));
        assertTrue(holder.getHeight() + " high", bars.isShown() && holder.getHeight() > bars.YPoint); // room for the bars down to their axis
        bars.draw(new Canvas(Bitmap.createBitmap(bars.getWidth(), bars.getHeight(), Bitmap.Config.ARGB_8888)));
        float x = bars.xPoint + bars.xScale * (bar == 1 ? 3 : bar == 2 ? 5 : bar == 3 ? 8 : 10);
        long now = SystemClock.uptimeMillis();
        bars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bars.YPoint - 1, 0));
    }

    /** The names of the progress list's rows. */
    private static List<String> names(Activity detail) {
        ExpandableListView list = detail.findViewById(R.id.internal_recommend_expandlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
            List<String> texts = Screens.texts(list.getExpandableListAdapter().getGroupView(i, false, null, list));
            for (String name : new String[]{"Gao Min", "Wu Hao", "Li Na"}) if (texts.contains(name)) names.add(name);
        }
        return names;
    }

    /** The page's "我要推荐" or "自我推荐": the form, once the server has answered. */
    private static Activity recommendForm(Activity page, int button) {
        Taps.tap(Taps.inSight(page.findViewById(button)));
        Activity form = Users.follow(page);
        Users.settle(1000);
        return form;
    }
}
