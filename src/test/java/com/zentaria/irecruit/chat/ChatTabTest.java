package com.zentaria.irecruit.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.lib.ichat.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The chat library (issue 13) reached from the app's bottom tab. */
@RunWith(AppTestRunner.class)
public class ChatTabTest {

    /** Job 144: the server-sent "Chat" tab shows the chat list after the chat gateway registered the account. */
    @Test
    public void chatTabShowsTheChatList() {
        Activity main = openChatTab();
        List<String> texts = Screens.texts(main);
        assertTrue(texts.toString(), texts.contains("IntelligentCustomerService"));
        assertTrue(AppPrefs.getChineseName(), "张伟".equals(AppPrefs.getChineseName()));
    }

    static Activity openChatTab() {
        Context c = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(c, true);
        AppPreferences.setUserId(c, "10001");
        AppPreferences.setUserName(c, "Zhang Wei");
        AppPreferences.setIdCard(c, "110101199001011234");
        AppPreferences.setAgreePolicy(c, true);
        App.getInstance().initSdks();
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        tab(main, "Chat").performClick();
        Users.settle(3000);
        return main;
    }

    static View tab(Activity main, String name) {
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView label = bar.getChildAt(i).findViewById(R.id.tv_home_bar);
            if (name.equals(label.getText().toString())) return bar.getChildAt(i);
        }
        throw new AssertionError("no tab " + name);
    }
}
