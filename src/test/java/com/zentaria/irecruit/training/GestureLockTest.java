package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.PreferenceStore;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.lock.UnlockGesturePasswordActivity;
import com.zentaria.irecruit.microclass.aty.AtyMicroClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 117: a logged-in user who comes back to micro-class must unlock it with the gesture first. */
@RunWith(AppTestRunner.class)
public class GestureLockTest {

    @Test
    public void setThenUnlockBeforeMicroClass() {
        PreferenceStore.setLoginState(RuntimeEnvironment.getApplication(), true);
        PreferenceStore.setSecurityAuthorized(RuntimeEnvironment.getApplication(), true);

        // No gesture stored yet: the user sets one (twice), and micro-class opens.
        Activity lock = openMicroClassLock();
        assertTrue(Screens.texts(lock).contains("请设置手势密码"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(Screens.texts(lock).contains("请再次绘制手势密码"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertFalse(PreferenceStore.isSecurityAuthorized(lock));

        // Back from the background: a wrong gesture is refused, the stored one unlocks.
        PreferenceStore.setSecurityAuthorized(RuntimeEnvironment.getApplication(), true);
        lock = openMicroClassLock();
        assertTrue(Screens.texts(lock).contains("请绘制手势密码"));
        draw(lock, 8, 7, 6, 3);
        assertFalse(lock.isFinishing());
        assertTrue(Screens.texts(lock).contains("手势密码错误，请重新绘制"));
        draw(lock, 0, 1, 2, 5);
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    private static Activity openMicroClassLock() {
        // Micro-class is opened from the main screen, which measures the screen first.
        Robolectric.buildActivity(AtyMain.class).setup();
        Users.settle(500);
        Activity microClass = Robolectric.buildActivity(AtyMicroClass.class).setup().get();
        Users.settle(1000);
        Intent next = shadowOf(microClass).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra("FLAGS", 0));
        return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, next).setup().get();
    }

    /** Taps the numbered cells (0-8) in order, then 确定. */
    private static void draw(Activity lock, int... cells) {
        for (int cell : cells) {
            find(lock.getWindow().getDecorView(), String.valueOf(cell + 1)).performClick();
        }
        find(lock.getWindow().getDecorView(), "确定").performClick();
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
