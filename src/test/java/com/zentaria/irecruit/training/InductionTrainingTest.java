package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Induction training (jobs 111-116), opened from its home menu item. */
@RunWith(AppTestRunner.class)
public class InductionTrainingTest {

    /** Job 111: a leave request without a reason is refused with the code's message. */
    @Test
    public void leaveNeedsAReason() {
        HomeMenu.logIn();
        Activity calendar = HomeMenu.open("134");
        Taps.tap(calendar, "请假");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
    }
}
