package com.zentaria.irecruit.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** What a user does on the account screens: opens the "Me" tab, types into a field, reads the SMS code the stand-in sent. */
public final class Steps {
    private Steps() {
    }

    /** The state that logging in leaves (AtyLoginNew's saveData): the account of this phone is the user. */
    static void loggedIn(String phone) {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setLogin(context, true);
        AppPreferences.setUserId(context, (String) account(phone).get("AccountId"));
        AppPreferences.setUserTelNum(context, phone);
    }

    /** The main screen of a logged-in user with the "Me" tab open (the tab bar as the server sends it). */
    static Activity meTab(String phone) {
        loggedIn(phone);
        AppPreferences.setAgreePolicy(RuntimeEnvironment.getApplication(), true);
        Activity main = Users.open(AtyMain.class, new Intent());
        Users.settle(2000);
        ViewGroup bar = main.findViewById(R.id.ly_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if ("Me".equals(((TextView) bar.getChildAt(i).findViewById(R.id.tv_home_bar)).getText().toString())) {
                Taps.tap(bar.getChildAt(i));
            }
        }
        Users.settle(1000);
        return main;
    }

    /** A user's tap on the screen's view: the screen scrolled to it first, where it scrolls (a ScrollView). */
    static void tap(Activity screen, int id) {
        Taps.tap(Taps.inSight(screen.findViewById(id)));
    }

    /** Focuses the field, types, and leaves it (the screens check a field when it loses focus). */
    static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    /** A copy of the rows of a stand-in collection. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(String collection) {
        return (List<Map<String, Object>>) (List<?>) JSON.parseArray(AppTestRunner.SERVER.collectionText(collection));
    }

    /** The stand-in's account with this phone. */
    public static Map<String, Object> account(String phone) {
        for (Map<String, Object> account : rows("Accounts")) {
            if (phone.equals(account.get("Telephone"))) {
                return account;
            }
        }
        throw new AssertionError("no account with phone " + phone);
    }

    /** The last code the stand-in's SMS gateway sent to the phone. */
    static String smsCode(String phone) {
        List<Map<String, Object>> sent = rows("Sms");
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (phone.equals(sent.get(i).get("To"))) {
                return (String) sent.get(i).get("Code");
            }
        }
        throw new AssertionError("no SMS to " + phone);
    }
}
