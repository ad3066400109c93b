package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyTempBrandEntry;
import com.zentaria.irecruit.aty.AtyTempBrandIDCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 50: the temporary badge from its menu item; a new hire without a badge is sent to the ID-card photos. */
@RunWith(AppTestRunner.class)
public class TempBrandTest {

    @Test
    public void newHireWithoutBadgeIsAskedForIdCardPhotos() {
        ReportOnlineTest.logIn();
        Activity entry = ReportOnlineTest.openHomeMenu("106");
        assertTrue(String.valueOf(entry), entry instanceof AtyTempBrandEntry);
        entry.findViewById(R.id.report_login_bt).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(entry));
        Users.settle(300); // ButterKnife takes the next tap once the main looper has run

        ((EditText) entry.findViewById(R.id.report_idcard_et)).setText("110101199001011234");
        entry.findViewById(R.id.report_login_bt).performClick();
        Users.settle(2000);
        Activity idCard = Users.follow(entry);
        assertTrue(String.valueOf(idCard), idCard instanceof AtyTempBrandIDCard);
        idCard.findViewById(R.id.submit).performClick();
        assertEquals("您还没有完整选择身份证的正反面", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(idCard));
    }
}
