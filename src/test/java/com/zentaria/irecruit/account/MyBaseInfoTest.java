package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyMyBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** Job 31: "Me" tab -> "Basic info" shows the user's account; a new phone number is saved once its SMS code is typed. */
@RunWith(AppTestRunner.class)
public class MyBaseInfoTest {

    @Test
    public void newPhoneSavedWithItsCode() {
        Activity main = Steps.meTab("13800000004"); // Qian Feng
        ListView rows = main.findViewById(R.id.mylistview_mine);
        shadowOf(rows).populateItems();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains("Basic info")) {
                rows.performItemClick(rows.getChildAt(i), i, rows.getItemIdAtPosition(i));
            }
        }
        Activity info = Users.follow(main);
        assertTrue(String.valueOf(info), info instanceof AtyMyBaseInfo);
        Users.settle(800);
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).containsAll(Arrays.asList("Qian Feng", "110101199404041234")));

        Steps.type(info, R.id.et_tel, "13900000004");
        Taps.tap(info.findViewById(R.id.btn_over));
        Users.settle(800);
        View code = ((FragmentActivity) info).getSupportFragmentManager().findFragmentByTag("confirmCodeDialog").getView();
        ((EditText) code.findViewById(R.id.codeInput)).setText(Steps.smsCode("13900000004"));
        Taps.tap(code.findViewById(R.id.btnConfirm));
        Users.settle(800);
        assertEquals("10004", Steps.account("13900000004").get("AccountId")); // his account's phone
        assertTrue(info.isFinishing());
    }
}
