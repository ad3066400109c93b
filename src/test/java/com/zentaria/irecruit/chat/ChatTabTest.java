package com.zentaria.irecruit.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMain;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

/** The chat library (issue 13) reached from the app's bottom tab; its XMPP jobs (144-147, 149) are in XmppTest. */
@RunWith(AppTestRunner.class)
public class ChatTabTest {

    /** Job 148: the assistant's row opens the service chat, which shows the robot's welcome and hot questions; a tapped question gets the robot's answer. */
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

        Taps.tap(main, "2.How do I apply for a dormitory?");
        Users.settle(2000);
        texts = conversation(main);
        assertTrue(texts.toString(), texts.contains("Apply at the dormitory office in building B with your ID card and staff card."));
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
        HomeMenu.tab(main, "Chat").performClick();
        Users.settle(3000);
        return main;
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
