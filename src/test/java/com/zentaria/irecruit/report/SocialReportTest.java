/*
 * Walks a social hire's entry report end to end in Robolectric. The login uses a different ID
 * number than the stored account, and each of the six screens is reached with Users.follow from
 * the one before, after its next button is tapped. Most pickers here are dialogs, so the pick
 * helper chooses a row by its text in the latest dialog rather than by wheel index; the skills
 * step taps rows in an alert dialog's list. At the end the fake server's Register-AppBaseInfo2
 * collection is checked for fields entered on every step, so a value that a later step drops shows
 * up there.
 */
package com.zentaria.irecruit.report;

import static com.zentaria.irecruit.report.ReportOnlineTest.tapInForm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * A social hire logs in to the entry report by ID number and walks the multi-step form on a phone screen
 * (base info: the spouse fields gone with 未婚, 已婚 with the spouse, living outside at an address picked level by
 * level; kin; skills; relatives in the group with their relation from the server's codes; social security; work
 * history); the submission is stored and the NDA follows, with the picked address and sleep type.
 */
@RunWith(AppTestRunner.class)
public class SocialReportTest {

    @Test
    public void socialHireWalksTheStepsToTheNda() {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("103");
        ((EditText) login.findViewById(R.id.report_password_et)).setText("110101198505052345");
        // The typed ID number replaces the prefilled one, and the server answers with the
        // social-hire base-info screen for employee E10002 rather than the one-page report.
        Taps.tap(login.findViewById(R.id.report_login_bt));
        Users.settle(2000);
        Activity base = Users.follow(login);
        assertTrue(String.valueOf(base), base instanceof AtyReportOnlineInputBaseInfoSociety);
        // The school name comes from the server's record for this person, shown before anything is
        // typed.
        assertTrue(Screens.texts(base).toString(), Screens.texts(base).contains("Riverside University"));
        ((EditText) base.findViewById(R.id.report_phone_number)).setText("13900000002");
        assertEquals("未婚", ((TextView) base.findViewById(R.id.report_marital_status)).getText().toString());
        assertFalse(base.findViewById(R.id.report_spouse_name).isShown());
        tapInForm(base.findViewById(R.id.report_marital_status));
        // The marital picker here is a dialog, so the married row is chosen by its text; the
        // spouse field then shows.
        pick("已婚");
        assertTrue(base.findViewById(R.id.report_spouse_name).isShown());
        ((EditText) base.findViewById(R.id.report_spouse_name)).setText("Zhao Gang");
        // Living outside is chosen before the address field is tapped; the stored Indorm value
        // checked at the end comes from this choice.
        tapInForm(base.findViewById(R.id.btn_waizhu));
        tapInForm(base.findViewById(R.id.tv_accommodation_address));
        Users.settle(1000);
        // Each level opens only after the previous pick, hence a settle per level; the field then
        // shows all five names joined without separators.
        for (String place : new String[]{"河南省", "郑州市", "中原区", "林山寨街道", "建设路社区"}) {
            pick(place);
            Users.settle(1000);
        }
        assertEquals("河南省郑州市中原区林山寨街道建设路社区", ((TextView) base.findViewById(R.id.tv_accommodation_address)).getText().toString());

        tapInForm(base.findViewById(R.id.bt_next_page01));
        Activity kin = Users.follow(base);
        assertTrue(String.valueOf(kin), kin instanceof AtyReportOnlineInputRelationshipSociety);
        ((EditText) kin.findViewById(R.id.report_relatives_one_name)).setText("Li Qiang");
        Taps.tap(kin.findViewById(R.id.bt_next_page02));
        Activity skills = Users.follow(kin);
        assertTrue(String.valueOf(skills), skills instanceof AtyReportOnlineInputSkillExpertiseSociety);
        // The two arrays run in parallel: each picker view is tapped in turn, and the matching
        // text is chosen from the alert dialog it opens.
        int[] views = {R.id.skill_category, R.id.skill_name, R.id.skill_desc};
        String[] picks = {"电工", "低压电工", "初级"};
        for (int i = 0; i < views.length; i++) {
            Taps.tap(skills.findViewById(views[i]));
            Users.settle(100);
            Taps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), picks[i]);
            Users.settle(100);
        }
        // skill_add turns the three picks into one listed row, joined with spaced dashes.
        Taps.tap(skills.findViewById(R.id.skill_add));
        assertTrue(Screens.texts(skills).toString(), Screens.texts(skills).contains("电工 - 低压电工 - 初级"));

        Taps.tap(skills.findViewById(R.id.btn_next));
        Activity group = Users.follow(skills);
        assertTrue(String.valueOf(group), group instanceof AtyReportOnlineInputGroupRelativesSociety);
        Users.settle(1000);
        EditText relative = group.findViewById(R.id.group_relatives_account0);
        relative.setText("E10001");
        relative.getOnFocusChangeListener().onFocusChange(relative, false); // leaving the field looks the name up
        Users.settle(1000);
        assertEquals("Zhang Wei", ((EditText) group.findViewById(R.id.group_relatives_name0)).getText().toString());
        tapInForm(group.findViewById(R.id.group_relatives0));
        pick("配偶");
        assertEquals("配偶", ((TextView) group.findViewById(R.id.group_relatives0)).getText().toString());
        // The next button on the group-relatives screen is below the form, so it is tapped through
        // tapInForm.
        tapInForm(group.findViewById(R.id.bt_next_page02));
        Activity security = Users.follow(group);
        assertTrue(String.valueOf(security), security instanceof AtyReportOnlineInputSocialSecuritySociety);
        // Social security is left as the screen shows it; only the step order is exercised.
        Taps.tap(security.findViewById(R.id.bt_next_page02_security));
        Activity work = Users.follow(security);
        assertTrue(String.valueOf(work), work instanceof AtyReportOnlineInputWorkInfoSociety);
        // The work-history screen opens filled from the server's record, company name included.
        assertEquals("Harbour Tools Ltd", ((EditText) work.findViewById(R.id.report_company_name)).getText().toString());
        assertEquals("合同到期", ((TextView) work.findViewById(R.id.report_leave_reason)).getText().toString()); // the first reason until one is picked

        Taps.tap(work.findViewById(R.id.submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Register-AppBaseInfo2");
        // The stored document holds fields from every step, from the base-info phone and spouse to
        // the five address levels, the skill and the group relative.
        assertTrue(stored, stored.contains("\"EmpNo\":\"E10002\"") && stored.contains("\"EmpPhone\":\"13900000002\"")
                && stored.contains("\"RealtionName1\":\"Li Qiang\"") && stored.contains("\"Spedes\":\"S111\"")
                && stored.contains("\"MemberNo\":\"E10001\"") && stored.contains("\"Relation\":\"1503\"")
                && stored.contains("\"IsMarried\":\"647\"") && stored.contains("\"SpouseName\":\"Zhao Gang\"")
                && stored.contains("\"Liveaddress6\":\"河南省\"") && stored.contains("\"Liveaddress5\":\"郑州市\"")
                && stored.contains("\"Liveaddress\":\"中原区\"") && stored.contains("\"Liveaddress4\":\"林山寨街道\"")
                && stored.contains("\"Liveaddress2\":\"建设路社区\"") && stored.contains("\"Indorm\":\"1\""));
        Activity nda = Users.follow(work);
        assertTrue(String.valueOf(nda), nda instanceof AtyNDASign);
    }

    /** A tap on the row that shows the text in the dialog on top. */
    private static void pick(String text) {
        // The settle lets the dialog that the earlier tap opened show before the latest dialog is
        // read.
        Users.settle(100);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Taps.tap(dialog, text);
    }
}
