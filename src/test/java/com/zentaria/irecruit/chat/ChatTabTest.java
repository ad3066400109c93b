package com.zentaria.irecruit.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.lib.ichat.bean.ChatMessage;
import com.zentaria.lib.ichat.bean.ChatRecord;
import com.zentaria.lib.ichat.db.ChatDbManager;
import com.zentaria.lib.ichat.msgutil.MessageType;
import com.zentaria.lib.ichat.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The chat library (issue 13) reached from the app's bottom tab. */
@RunWith(AppTestRunner.class)
public class ChatTabTest {

    /** Job 144: the server-sent "Chat" tab shows the chat list after the chat gateway registered the account (job 145: a missing XMPP server is reported). */
    @Test
    public void chatTabShowsTheChatList() {
        Activity main = openChatTab();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("IntelligentCustomerService"));
        assertTrue(AppPrefs.getChineseName(), "张伟".equals(AppPrefs.getChineseName()));
        // the home setting names no XMPP server: the chat reports that to the gateway instead of connecting
        String reports = AppTestRunner.SERVER.collectionText("Chat-Exceptions");
        assertTrue(reports, reports.contains("框架-Better-getHomeSetting"));
    }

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

    /** Job 146: a one-to-one chat kept from an earlier session opens from its row; a text sent offline is refused. */
    @Test
    @Config(qualifiers = "h1200dp") // the placeholder chat layout is a tall column: the messages show below it
    public void oneToOneChatOpensFromItsRow() {
        keptChat("lina", "Li Na", "lina@chat.example", false, "2026-12-16 09:30:00", "See you at the interview on Monday.");
        Activity main = openChatTab();
        tapRow(main, "Li Na");
        Users.settle(2000);
        assertTrue(conversation(main).toString(), conversation(main).contains("See you at the interview on Monday."));

        ((TextView) main.findViewById(R.id.keyboard_input_editText)).setText("I will be there.");
        main.findViewById(R.id.keyboard_sendText_button).performClick();
        Users.settle(1000);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), "断开连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 147: a group chat opens from its row with its member count and the group notice the gateway sends. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void groupChatShowsItsNotice() {
        keptChat("hrteam", "HR team", "hrteam@conference.chat.example", true, "2026-12-16 10:00:00", "Welcome to the HR service group.");
        Activity main = openChatTab();
        tapRow(main, "HR team");
        List<String> texts = Screens.texts(main);
        for (int i = 0; i < 10 && !texts.contains("Dormitory check on Friday at 18:00."); i++) { // the MUC setting's reply
            Users.settle(1000);
            texts = Screens.texts(main);
        }
        assertTrue(texts.toString(), texts.contains("Dormitory check on Friday at 18:00."));
        assertTrue(texts.toString(), texts.contains("(3)"));
    }

    /** A chat kept from an earlier session of zhangwei's (his ID card is his chat name): its last message and its row in the chat list. */
    static void keptChat(String friend, String nickname, String jid, boolean group, String time, String text) {
        String me = "110101199001011234";
        AppPreferences.setIdCard(RuntimeEnvironment.getApplication(), me);
        ChatMessage earlier = new ChatMessage(MessageType.MESSAGE_TYPE_TEXT.value(), false);
        earlier.setFriendUsername(friend);
        earlier.setFriendNickname(nickname);
        earlier.setMeUsername(me);
        earlier.setmSendTime(time + ".000");
        earlier.setDatetime(time);
        earlier.setContent(text);
        earlier.setMulti(group);
        earlier.setMsgStatus("2");
        ChatRecord record = new ChatRecord(earlier);
        record.setUuid(friend + "-1");
        record.setMulti(group);
        record.setChatJid(jid);
        ChatDbManager.getInstance().getLocalDao().insert(earlier);
        ChatDbManager.getInstance().getLocalDao().insert(record);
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
