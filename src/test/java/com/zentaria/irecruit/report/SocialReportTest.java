package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyNDASign;
import com.zentaria.irecruit.aty.AtyReportOnlineInputBaseInfoSociety;
import com.zentaria.irecruit.aty.AtyReportOnlineInputGroupRelativesSociety;
import com.zentaria.irecruit.aty.AtyReportOnlineInputRelationshipSociety;
import com.zentaria.irecruit.aty.AtyReportOnlineInputSkillExpertiseSociety;
import com.zentaria.irecruit.aty.AtyReportOnlineInputSocialSecuritySociety;
import com.zentaria.irecruit.aty.AtyReportOnlineInputWorkInfoSociety;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Job 42: a social hire logs in to the entry report by ID number and walks the multi-step form (base info, kin,
 * skills, relatives in the group, social security, work history); the submission is stored and the NDA follows.
 */
@RunWith(AppTestRunner.class)
public class SocialReportTest {

    @Test
    public void socialHireWalksTheStepsToTheNda() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        ((EditText) login.findViewById(R.id.report_password_et)).setText("110101198505052345");
        login.findViewById(R.id.report_login_bt).performClick();
        Users.settle(2000);
        Activity base = Users.follow(login);
        assertTrue(String.valueOf(base), base instanceof AtyReportOnlineInputBaseInfoSociety);
        assertTrue(Screens.texts(base).toString(), Screens.texts(base).contains("Riverside University"));
        ((EditText) base.findViewById(R.id.report_phone_number)).setText("13900000002");

        base.findViewById(R.id.bt_next_page01).performClick();
        Activity kin = Users.follow(base);
        assertTrue(String.valueOf(kin), kin instanceof AtyReportOnlineInputRelationshipSociety);
        ((EditText) kin.findViewById(R.id.report_relatives_one_name)).setText("Li Qiang");
        kin.findViewById(R.id.bt_next_page02).performClick();
        Activity skills = Users.follow(kin);
        assertTrue(String.valueOf(skills), skills instanceof AtyReportOnlineInputSkillExpertiseSociety);
        for (int view : new int[]{R.id.skill_category, R.id.skill_name, R.id.skill_desc}) {
            skills.findViewById(view).performClick();
            Users.settle(100);
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
            Users.settle(100);
        }
        skills.findViewById(R.id.skill_add).performClick();
        assertTrue(Screens.texts(skills).toString(), Screens.texts(skills).contains("电工 - 低压电工 - 初级"));

        skills.findViewById(R.id.btn_next).performClick();
        Activity group = Users.follow(skills);
        assertTrue(String.valueOf(group), group instanceof AtyReportOnlineInputGroupRelativesSociety);
        Users.settle(1000);
        EditText relative = group.findViewById(R.id.group_relatives_account0);
        relative.setText("E10001");
        relative.getOnFocusChangeListener().onFocusChange(relative, false); // leaving the field looks the name up
        Users.settle(1000);
        assertEquals("Zhang Wei", ((EditText) group.findViewById(R.id.group_relatives_name0)).getText().toString());
        group.findViewById(R.id.bt_next_page02).performClick();
        Activity security = Users.follow(group);
        assertTrue(String.valueOf(security), security instanceof AtyReportOnlineInputSocialSecuritySociety);
        security.findViewById(R.id.bt_next_page02_security).performClick();
        Activity work = Users.follow(security);
        assertTrue(String.valueOf(work), work instanceof AtyReportOnlineInputWorkInfoSociety);
        assertEquals("Harbour Tools Ltd", ((EditText) work.findViewById(R.id.report_company_name)).getText().toString());

        work.findViewById(R.id.submit).performClick();
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-AppBaseInfo2");
        assertTrue(stored, stored.contains("\"EmpNo\":\"E10002\"") && stored.contains("\"EmpPhone\":\"13900000002\"")
                && stored.contains("\"RealtionName1\":\"Li Qiang\"") && stored.contains("\"Spedes\":\"S111\"")
                && stored.contains("\"MemberNo\":\"E10001\""));
        Activity nda = Users.follow(work);
        assertTrue(String.valueOf(nda), nda instanceof AtyNDASign);
    }
}
