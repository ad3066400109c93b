package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.accuratedistribution.atys.AtyAuthenticationProgress;
import com.zentaria.irecruit.accuratedistribution.atys.AtyRelationshipAuthentication;
import com.zentaria.irecruit.accuratedistribution.atys.AtyRelationshipAuthenticationLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** Job 51: kinship authentication from its menu item: the form is filled and sent; coming back shows it under review. */
@RunWith(AppTestRunner.class)
public class KinshipTest {

    @Test
    public void relativeIsSubmittedAndShownUnderReview() {
        ReportOnlineTest.logIn();
        Activity login = ReportOnlineTest.openHomeMenu("107");
        assertTrue(String.valueOf(login), login instanceof AtyRelationshipAuthenticationLogin);
        login.findViewById(R.id.but_go).performClick(); // the ID number is prefilled from the account
        Users.settle(2000);
        Activity form = Users.follow(login);
        assertTrue(String.valueOf(form), form instanceof AtyRelationshipAuthentication);
        Users.settle(1000);
        assertEquals("父母", ((TextView) form.findViewById(R.id.tv_choice_relationship1)).getText().toString());
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入个人信息姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_EmpName)).setText("Zhang Wei");
        ((EditText) form.findViewById(R.id.et_EmpCard)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.et_REmpName1)).setText("Zhang Jun");
        ((EditText) form.findViewById(R.id.et_REmpCard1)).setText("110101196502021111");
        form.findViewById(R.id.btn_submit).performClick();
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Relationship-RelationInfo");
        assertTrue(stored, stored.contains("\"REmpName1\":\"Zhang Jun\"") && stored.contains("\"RelationType1\":\"1\""));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        Activity again = ReportOnlineTest.openHomeMenu("107");
        again.findViewById(R.id.but_go).performClick();
        Users.settle(2000);
        Activity progress = Users.follow(again);
        assertTrue(String.valueOf(progress), progress instanceof AtyAuthenticationProgress);
        Users.settle(1000);
        assertTrue(Screens.texts(progress).toString(), Screens.texts(progress).containsAll(
                java.util.Arrays.asList("Zhang Wei", "Zhang Jun", "审核中")));
    }
}
