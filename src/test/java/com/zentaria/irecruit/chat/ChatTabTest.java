package com.zentaria.irecruit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.welcompager.WelcomeFirstPager;
import com.zentaria.lib.ichat.view.ChatTextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The chat library reached from the app's bottom tab; its XMPP cases are in XmppTest. */
@RunWith(AppTestRunner.class)
public class ChatTabTest {

    /**
     * The assistant's row opens the service chat, which shows the robot's welcome and hot questions; a tapped
     * question gets the robot's answer; under those messages the input bar's "common questions" gets the robot's list,
     * whose question is answered with a picture that a tap opens full screen.
     */
    @Test
    public void assistantRowOpensTheRobotChat() {
        Activity main = openChatTab();
        tapRow(main, "IntelligentCustomerService");
        Users.settle(3000);
        List<String> texts = conversation(main);
        assertTrue(texts.toString(), texts.contains("Hello, I am the recruitment assistant. Ask me about jobs, pay or dormitories."));
        assertTrue(texts.toString(), texts.contains("[1.When is payday?]"));
        assertTrue(texts.toString(), texts.contains("[2.How do I apply for a dormitory?]"));
        assertTrue(AppTestRunner.SERVER.collectionText("Robot-Calls"), AppTestRunner.SERVER.collectionText("Robot-Calls").contains("add_chatuser"));

        Taps.tap(Taps.find(main.getWindow().getDecorView(), "2.How do I apply for a dormitory?")); // the last message, in view
        Users.settle(2000);
        texts = conversation(main);
        assertTrue(texts.toString(), texts.contains("Apply at the dormitory office in building B with your ID card and staff card."));

        Taps.tap(main.findViewById(R.id.tv_question)); // the input bar's "common questions", under several messages
        Users.settle(2000);
        texts = conversation(main);
        assertTrue(texts.toString(), texts.contains("[1.How do I ask for leave?]"));

        Taps.tap(Taps.find(main.getWindow().getDecorView(), "1.How do I ask for leave?")); // answered with a picture
        Users.settle(2000);
        TextView answer = (TextView) Taps.find(main.getWindow().getDecorView(), "Ask your line leader and fill in this leave form:\n\uFFFC");
        ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)[0].onClick(answer); // a tap on the picture
        Users.settle(500);
        SubsamplingScaleImageView picture = ShadowDialog.getLatestDialog().findViewById(R.id.imageView);
        picture.draw(new Canvas(Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888))); // drawn on the screen
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, picture.getScale() * picture.getSWidth(), 0.5); // as wide as the screen
    }

    /** A message holding the stunned-face picture sticker shows that sticker's picture, not the lost-mind one. */
    @Test
    public void stickerMessageShowsItsOwnPicture() {
        Context app = RuntimeEnvironment.getApplication();
        Spanned shown = (Spanned) ChatTextHelper.buildMessageText(app, "[目瞪口呆-图文]", null);
        Bitmap picture = ((BitmapDrawable) shown.getSpans(0, shown.length(), ImageSpan.class)[0].getDrawable()).getBitmap();
        Bitmap stunned = BitmapFactory.decodeResource(app.getResources(), R.drawable.chat_what_pic);
        assertTrue(Bitmap.createScaledBitmap(stunned, picture.getWidth(), picture.getHeight(), true).sameAs(picture));
    }

    /** What the open chat shows, message by message, as the user scrolls through it from the top. */
    static List<String> conversation(Activity main) {
        RecyclerView list = main.findViewById(R.id.chat_content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Users.settle(200);
            texts.addAll(Screens.texts(list));
        }
        return texts;
    }

    static Activity openChatTab() {
        HomeMenu.storeLogIn();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        Taps.tap(HomeMenu.tab(main, "Chat"));
        Users.settle(3000);
        return main;
    }

    /** From the app's start: the terms agreed, zhangwei logs in from the "Me" tab, and the main screen opens its Chat tab. */
    static Activity logInAndOpenChatTab() {
        return logInAndOpenChatTab("zhangwei", "Pass1234");
    }

    /** As {@link #logInAndOpenChatTab()}, for that account. */
    static Activity logInAndOpenChatTab(String account, String password) {
        Activity welcome = Users.open(WelcomeFirstPager.class, null);
        Users.settle(1500);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree));
        Users.settle(3000);
        Activity main = Users.follow(welcome);
        Users.settle(3000);
        Taps.tap(HomeMenu.tab(main, "Me"));
        Users.settle(1000);
        Taps.tap(main.findViewById(R.id.btn_my_login));
        Activity select = Users.follow(main);
        Users.settle(500);
        Taps.tap(select.findViewById(R.id.btn_login));
        Activity login = Users.follow(select);
        Users.settle(1500);
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        Taps.tap(login.findViewById(R.id.ll_service_terms_book)); // agrees to the terms shown
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
        main = Users.follow(login);
        assertTrue(String.valueOf(main), main instanceof AtyMain);
        Users.settle(3000);
        Taps.tap(HomeMenu.tab(main, "Chat"));
        Users.settle(3000);
        return main;
    }

    /** What the open chat's user types and sends with the input bar's send button. */
    static void send(Activity screen, String text) {
        ((TextView) screen.findViewById(R.id.keyboard_input_editText)).setText(text);
        Taps.tap(screen.findViewById(R.id.keyboard_sendText_button));
    }

    /** A finger's tap on the chat list row that shows the text (the list hears touches, not clicks). */
    static void tapRow(Activity main, String text) {
        View view = Taps.find(main.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        RecyclerView list = (RecyclerView) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Users.settle(500);
    }
}
