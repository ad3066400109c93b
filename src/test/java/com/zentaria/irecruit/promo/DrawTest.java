package com.zentaria.irecruit.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyHitGoldenEgg;
import com.zentaria.irecruit.aty.AtyLuckyTurntable;
import com.zentaria.irecruit.aty.AtyPrizeRecords;
import com.zentaria.irecruit.bean.PrizeRecordsItem;
import com.zentaria.irecruit.view.AtyHitGoldenEggResultDialog;
import com.zentaria.irecruit.view.LuckyTurntableAlreadyDialog;
import com.zentaria.irecruit.view.LuckyTurntableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Lucky wheel and golden egg: draws from the stand-in's prize table. */
@RunWith(AppTestRunner.class)
public class DrawTest {

    /**
     * A spin shows the prize the stand-in drew; the one allowed spin spent, the wheel says so on return; its
     * "my prizes" opens the records.
     */
    @Test
    public void wheelShowsTheDrawnPrizeThenAlreadyDrawn() {
        Promo.logIn();
        Activity wheel = Promo.openHomeMenu("143");
        assertTrue(String.valueOf(wheel), wheel instanceof AtyLuckyTurntable);
        List<String> texts = Screens.texts(wheel);
        assertTrue(texts.toString(), texts.contains("您还有1次抽奖机会"));
        Taps.tap(pointer(wheel));
        Promo.settleUntil(() -> Screens.texts(wheel).contains("您还有0次抽奖机会"), 10000); // the draw's reply
        Promo.pass(3500); // the pointer's stopping turn, then the prize
        JSONObject drawn = Promo.last("Draw-Result");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LuckyTurntableDialog);
        texts = Screens.texts(dialog);
        if ("1".equals(drawn.getString("IsAward"))) {
            assertTrue(texts.toString(), texts.contains("恭喜您获得") && texts.contains(drawn.getString("AwardName")));
        } else {
            assertTrue(texts.toString(), texts.contains("怎么没中奖？"));
        }
        assertTrue(Screens.texts(wheel).toString(), Screens.texts(wheel).contains("已抽奖"));

        Activity again = Promo.openHomeMenu("143");
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof LuckyTurntableAlreadyDialog);
        assertTrue(Screens.texts(again).toString(), Screens.texts(again).contains("您还有0次抽奖机会"));
        Taps.tap(again.findViewById(R.id.btn_lucky_prize_records)); // "my prizes"
        Activity records = Users.follow(again);
        Promo.settleRequests();
        assertTrue(String.valueOf(records), records instanceof AtyPrizeRecords);
    }

    /**
     * Each of the two eggs smashed shows what the stand-in drew for it, and one chance fewer; "my prizes"
     * then lists the draw that won, not the one that won nothing. The stand-in's egg prizes are weighted for the while
     * so that the first egg wins nothing and the second the water bottle.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eggsShowTheDrawnPrizesThenTheRecordsListTheWon() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(500, 0)); // the hammer's sound
        Promo.logIn();
        Activity egg = Promo.openHomeMenu("144");
        assertTrue(String.valueOf(egg), egg instanceof AtyHitGoldenEgg);
        assertTrue(Screens.texts(egg).toString(), Screens.texts(egg).contains("您还有2次砸蛋机会"));
        List<Map<String, Object>> prizes = (List<Map<String, Object>>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Draw-Prize");
        List<String> drawn = new ArrayList<>();
        try {
            for (int left = 1; left >= 0; left--) {
                for (Map<String, Object> prize : prizes) {
                    if ("31".equals(prize.get("DrawId"))) prize.put("Weight", String.valueOf(prize.get("IsAward")).equals(left == 1 ? "0" : "1") ? "1" : "0"); // first egg: no prize; second: the bottle
                }
                Taps.tap(egg.findViewById(R.id.iv_hammer));
                Promo.pass(1500); // the hammer's swing, then the result
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(String.valueOf(dialog), dialog instanceof AtyHitGoldenEggResultDialog);
                Promo.settleUntil(() -> ((TextView) dialog.findViewById(R.id.tv_hit_egg_result)).length() > 0, 10000); // the draw's reply
                JSONObject draw = Promo.last("Draw-Result");
                assertEquals("31", draw.getString("DrawId"));
                drawn.add(draw.getString("AwardName"));
                String won = left == 0 ? "You won a water bottle!" : "No prize this time, try the next egg.";
                assertTrue(Screens.texts(dialog).toString(), Screens.texts(dialog).contains(won));
                Taps.tap(dialog.findViewById(R.id.btn_exit));
                assertTrue(Screens.texts(egg).toString(), Screens.texts(egg).contains("您还有" + left + "次砸蛋机会"));
            }
        } finally {
            for (Map<String, Object> prize : prizes) {
                if ("31".equals(prize.get("DrawId"))) prize.put("Weight", "1"); // the seed's even odds
            }
        }

        Taps.tap(egg.findViewById(R.id.btn_prize_records)); // "my prizes"
        Activity records = Users.follow(egg);
        Promo.settleRequests();
        assertTrue(String.valueOf(records), records instanceof AtyPrizeRecords);
        ListAdapter rows = ((ListView) records.findViewById(R.id.lv_luckyturntable_title_list)).getAdapter();
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) listed.add(((PrizeRecordsItem) rows.getItem(i)).getAwardName());
        assertEquals(Arrays.asList("Thanks for joining", "Water bottle"), drawn);
        assertEquals(listed.toString(), "Water bottle", listed.get(listed.size() - 1));
        assertFalse(listed.toString(), listed.contains("Thanks for joining")); // no draw that won nothing, the wheel's neither
    }

    /** Back pressed in the half second between the hammer's landing and the result: no result opens on the closed screen. */
    @Test
    public void eggLeftBeforeItsResultOpensNoResult() {
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Promo.logIn();
        Activity egg = Promo.openHomeMenu("144");
        Taps.tap(egg.findViewById(R.id.iv_hammer));
        Promo.pass(700); // the swing is over, the result half a second away
        Taps.tap(egg.findViewById(R.id.btn_back));
        Users.settle(300); // the screen closed
        Promo.pass(1000);
        assertFalse(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof AtyHitGoldenEggResultDialog);
    }

    /** A wheel whose ring and one prize have no picture to download is drawn all the same, without them. */
    @Test
    @SuppressWarnings("unchecked")
    public void wheelWithoutPicturesIsDrawn() throws Exception {
        Map<String, Object> wheelRow = ((List<Map<String, Object>>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Draw-Turntable")).get(0);
        Map<String, Object> prize = ((List<Map<String, Object>>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class).invoke(AppTestRunner.SERVER, "Draw-Prize")).get(0);
        Object ring = wheelRow.put("TurntablePic", ""), picture = prize.put("AwardPic", ""); // no address: the downloads fail
        try {
            Promo.logIn();
            Activity wheel = Promo.openHomeMenu("143");
            View pan = ((FrameLayout) wheel.findViewById(R.id.rl_id_luckypan)).getChildAt(0);
            pan.draw(new Canvas(Bitmap.createBitmap(pan.getWidth(), pan.getHeight(), Bitmap.Config.ARGB_8888))); // drawn on the screen
        } finally {
            wheelRow.put("TurntablePic", ring);
            prize.put("AwardPic", picture);
        }
    }

    /** A tap on the wheel with no network stops the pointer's spin and leaves it free to tap again. */
    @Test
    public void wheelTappedWithoutNetworkCanBeTappedAgain() {
        Promo.logIn();
        Activity wheel = Promo.openHomeMenu("143");
        shadowOf((ConnectivityManager) wheel.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Taps.tap(pointer(wheel));
        assertTrue(pointer(wheel).isClickable());
        assertNull(pointer(wheel).getAnimation());
    }

    /** The pointer the wheel adds over its pan once the draw is loaded (a view without an id). */
    private static View pointer(Activity wheel) {
        FrameLayout pan = wheel.findViewById(R.id.rl_id_luckypan);
        assertEquals(5, pan.getChildCount());
        return pan.getChildAt(2);
    }
}
