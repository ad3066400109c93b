package com.zentaria.irecruit.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyPerfectInfoOver;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 28, opened with the intent AtyRegister builds after an unlock by scanned ID card (its only caller; that branch
 * needs a LOCKFLAG extra that no screen sets): the done page says so, and its button leads back to the login.
 */
@RunWith(AppTestRunner.class)
public class PerfectInfoOverTest {

    @Test
    public void unlockedBackToLogin() {
        Intent done = new Intent().putExtra("TITLE", "解锁成功").putExtra("CONTENT", "解锁成功").putExtra("BTN", "返回登录");
        Activity over = Users.open(AtyPerfectInfoOver.class, done);
        assertTrue(Screens.texts(over).containsAll(java.util.Arrays.asList("解锁成功", "[返回登录]")));
        over.findViewById(R.id.btn_ok).performClick();
        assertTrue(Users.follow(over) instanceof AtyLoginNew);
    }
}
