package com.zentaria.irecruit.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyPublicIntro;
import com.zentaria.irecruit.aty.AtyPublicIntroImage;
import com.zentaria.irecruit.frg.FrgInteriorRecommendIntro;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.wx.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Invite page, its poster and QR, and sharing it with the share status logged. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest {

    /**
     * The invite page shows the shelf's page; its QR tab shows the poster with the join link's QR drawn on it,
     * whole beside its 下载 and 分享.
     */
    @Test
    public void invitePageShowsShelfAndQrPoster() throws Exception {
        Promo.logIn();
        Activity intro = Promo.openHomeMenu("145");
        assertTrue(String.valueOf(intro), intro instanceof AtyPublicIntro);
        WebView web = intro.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestRunner.SERVER.url()) && url.endsWith("irecruitweb/recommend/intro.html"));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);

        Taps.tap(intro.findViewById(R.id.ll_code));
        Activity poster = Users.follow(intro);
        assertTrue(String.valueOf(poster), poster instanceof AtyPublicIntroImage);
        Promo.settleUntil(() -> ((ImageView) poster.findViewById(R.id.iv_img)).getDrawable() != null, 10000); // shelf, background
        assertTrue(Screens.texts(poster).toString(), Screens.texts(poster).contains("二维码"));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_img)).getDrawable();
        assertNotNull("the composed poster is shown", shown);
        assertEquals(AppTestRunner.SERVER.url() + "irecruitweb/recommend/join.html?shelf=S1", Screens.qr(shown.getBitmap())); // the QR drawn on the background
        Users.settle(100); // the screen as laid out
        assertTrue(poster.findViewById(R.id.btn_download).isShown() && poster.findViewById(R.id.btn_share).isShown());
        Rect seen = Screens.picture(poster.findViewById(R.id.iv_img)); // with 下载 and 分享 shown, the poster shows whole
        assertEquals(seen.toString(), shown.getBitmap().getHeight() / (float) shown.getBitmap().getWidth(), seen.height() / (float) seen.width(), 0.01f);
    }

    /** A shelf listed without its QR entry: the QR tab closes its loading dialog and says so, with no crash. */
    @Test
    @SuppressWarnings("unchecked")
    public void qrTabWithoutQrEntryClosesItsDialog() throws Exception {
        Promo.logIn();
        List<Map<String, Object>> shelves = (List<Map<String, Object>>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Activity-Shelf");
        Map<String, Object> qr = shelves.remove(1);
        try {
            Activity intro = Promo.openHomeMenu("145");
            WebView web = intro.findViewById(R.id.webView);
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            Taps.tap(intro.findViewById(R.id.ll_code));
            Activity poster = Users.follow(intro);
            Promo.settleRequests();
            assertTrue(String.valueOf(poster), poster instanceof AtyPublicIntroImage);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            shelves.add(1, qr);
        }
    }

    /**
     * Sharing the invite to WeChat logs the share's start (title, platform) and the UMeng stand-in's failure;
     * WeChat's answer to the app's WeChat entry logs the end under the start's share id.
     */
    @Test
    public void shareLogsStartAndEnd() {
        Promo.logIn();
        Activity intro = Promo.openHomeMenu("145");
        Taps.tap(intro.findViewById(R.id.ll_share));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the share board is open", board);
        shadowOf(board).clickOnItem(0); // WEIXIN, first on the board
        Promo.settleRequests();
        JSONObject start = Promo.last("Activity-ShareStatusStart");
        assertEquals("Join us this spring", start.getString("ShareTitle"));
        assertEquals("WeChat-Friend", start.getString("ShareType"));
        assertEquals("10001", start.getString("AccountId"));
        String id = start.getString("UserShareId");
        assertEquals(id, AppPreferences.getRecord(RuntimeEnvironment.getApplication())); // the start's reply, kept for the end
        assertEquals("-1", Promo.last("Activity-ShareStatusEnd").getString("ShareStatus")); // before the start's reply

        WXEntryActivity entry = Users.open(WXEntryActivity.class, new Intent()); // WeChat returns to the app
        BaseResp answer = new BaseResp() {
        };
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(answer);
        Promo.settleRequests();
        JSONObject end = Promo.last("Activity-ShareStatusEnd");
        assertEquals(Arrays.asList(id, "0"), Arrays.asList(end.getString("UserShareId"), end.getString("ShareStatus")));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    /** WeChat in the share sheet (SharePopup) of the recommendation intro logs the share's start. */
    @Test
    public void shareSheetLogsWeChatShare() {
        Promo.logIn();
        Activity menu = Promo.openHomeMenu("201");
        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(3)); // the intro tab
        Users.settle(1000);
        View intro = null;
        for (Fragment f : ((FragmentActivity) menu).getSupportFragmentManager().getFragments()) {
            if (f instanceof FrgInteriorRecommendIntro) intro = f.getView();
        }
        Taps.tap(intro.findViewById(R.id.ll_share));
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(String.valueOf(sheet), sheet instanceof SharePopup && sheet.isShowing());
        int shares = Promo.count("Activity-ShareStatusStart");
        Users.settle(100); // the sheet laid out
        Taps.tap(sheet.getContentView().findViewById(R.id.tv_wechat_moments));
        Promo.settleRequests(); // the start logged, what to share fetched, its icon loaded for WeChat
        assertFalse(sheet.isShowing());
        JSONArray started = JSON.parseArray(AppTestRunner.SERVER.collectionText("Activity-ShareStatusStart"));
        assertEquals(shares + 1, started.size());
        JSONObject start = started.getJSONObject(shares);
        assertEquals(Arrays.asList("Internal recommendation", "WeChat-FriendsCircle"),
                Arrays.asList(start.getString("ShareTitle"), start.getString("ShareType")));
    }
}
