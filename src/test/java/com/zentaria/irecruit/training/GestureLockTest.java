package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.frg.FrgHome;
import com.zentaria.irecruit.lock.UnlockGesturePasswordActivity;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.microclass.aty.AtyMicroClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * A logged-in user who leaves micro-class for the phone's home screen must unlock it with the gesture when he
 * comes back (the first time he sets the gesture); moving between the app's own screens asks for nothing.
 */
@RunWith(AppTestRunner.class)
public class GestureLockTest {

    @Test
    public void backFromTheBackgroundUnlocksMicroClass() {
        Activity login = Robolectric.buildActivity(AtyLoginNew.class).setup().get();
        Users.settle(500);
        ((EditText) login.findViewById(R.id.et_account)).setText("zhangwei");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("Pass1234");
        Taps.tap(login.findViewById(R.id.ll_service_terms_book));
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(2000);
        Activity main = Users.follow(login);
        Users.settle(1000);
        new FrgHome().openItem(main, HomeMenu.item("137"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AtyMicroClass.class.getName(), opened.getComponent().getClassName());
        front(main.getPackageName(), AtyMicroClass.class.getName());
        ActivityController<AtyMicroClass> microClass = Robolectric.buildActivity(AtyMicroClass.class, opened).setup();
        Users.settle(1000);
        assertNull("no lock on the way in", shadowOf(microClass.get()).getNextStartedActivity());

        // Another screen of the app in front and back again: no lock.
        microClass.pause().stop();
        microClass.restart().resume();
        assertNull(shadowOf(microClass.get()).getNextStartedActivity());

        // The home screen in front and back: no gesture stored yet, the user sets one (twice), and micro-class opens.
        Activity lock = leaveAndComeBack(microClass);
        assertTrue(Screens.texts(lock).contains("请设置手势密码"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(Screens.texts(lock).contains("请再次绘制手势密码"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

        // Again: a wrong gesture is refused, the stored one unlocks.
        lock = leaveAndComeBack(microClass);
        assertTrue(Screens.texts(lock).contains("请绘制手势密码"));
        draw(lock, 8, 7, 6, 3);
        assertFalse(lock.isFinishing());
        assertTrue(Screens.texts(lock).contains("手势密码错误，请重新绘制"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** The user goes to the phone's home screen and comes back to the app: the lock screen micro-class asks for. */
    private static Activity leaveAndComeBack(ActivityController<AtyMicroClass> microClass) {
        front("com.android.launcher3", "com.android.launcher3.Launcher");
        microClass.pause().stop();
        front(microClass.get().getPackageName(), AtyMicroClass.class.getName());
        microClass.restart().resume();
        Intent next = shadowOf(microClass.get()).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("FLAGS", 0));
        return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, next).setup().get();
    }

    /** The task in front, as ActivityManager reports it: its root activity is this one. */
    private static void front(String packageName, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(packageName, activity);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Taps the numbered cells (0-8) in order, then 确定. */
    private static void draw(Activity lock, int... cells) {
        for (int cell : cells) {
            Taps.tap(find(lock.getWindow().getDecorView(), String.valueOf(cell + 1)));
        }
        Taps.tap(find(lock.getWindow().getDecorView(), "确定"));
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
