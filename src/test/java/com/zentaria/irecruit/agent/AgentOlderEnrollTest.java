package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentHelpHeEnroll;

import com.zentaria.irecruit.app.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zentaria.irecruit.AppTestRunner;

/** The older enrol screen, which a job's IsNeedDevice picks when it names neither the reader nor the photo screen. */
@RunWith(AppTestRunner.class)
public class AgentOlderEnrollTest {

    /** On the older screen (no reader needed) the ID number typed gives birthday and one sex, and the enrolment opens the server's page. */
    @Test
    public void olderScreenEnrollsTypedSeeker() {
        HomeMenu.storeLogIn();
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10031"); // a broker of his own: his orders stay off the others' lists
        Activity enroll = AgentCardReaderTest.openEnrollForm(3); // Forklift driver: IsNeedDevice=N
        assertTrue(enroll instanceof AtyAgentHelpHeEnroll);
        EditText card = enroll.findViewById(R.id.ed_card);
        ((EditText) enroll.findViewById(R.id.ed_name)).setText("XuHao");
        card.setText("1101011997070712X5"); // a slip of the hand: a letter where the sex digit goes
        card.getOnFocusChangeListener().onFocusChange(card, false);
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        card.setText("11010119970707123");
        card.getOnFocusChangeListener().onFocusChange(card, false); // the user leaves the ID field
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        card.setText("110101199707071245"); // a woman's number: her button alone is checked
        card.getOnFocusChangeListener().onFocusChange(card, false);
        assertTrue(((RadioButton) enroll.findViewById(R.id.radio_six_girl)).isChecked());
        assertFalse(((RadioButton) enroll.findViewById(R.id.radio_six_boy)).isChecked());
        card.setText("110101199707071235");
        card.getOnFocusChangeListener().onFocusChange(card, false);
        Users.settle(1000);
        assertEquals("1997/07/07", ((TextView) enroll.findViewById(R.id.tv_birthday)).getText().toString());

        submit(enroll, "13900000051");
        Intent page = shadowOf(enroll).getNextStartedActivity();
        assertTrue(String.valueOf(page), page != null && page.getComponent().getClassName().endsWith("AtyWebView"));
        String saved = AppTestRunner.SERVER.collectionText("RecAgent-Enroll");
        assertTrue(saved, saved.contains("\"ApplyName\":\"XuHao\"") && saved.contains("\"ApplySex\":\"男\""));
    }

    /** The phone typed, the interview date picked, the terms ticked, then 帮他报名. */
    static void submit(Activity enroll, String phone) {
        ((EditText) enroll.findViewById(R.id.ed_phone)).setText(phone);
        AgentOrderTest.tap(enroll.getWindow().getDecorView(), R.id.pre_interview_date);
        Users.settle(300);
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        ((CheckBox) enroll.findViewById(R.id.ck_book)).setChecked(true);
        AgentOrderTest.tap(enroll.getWindow().getDecorView(), R.id.bt_help_he_enroll);
        Users.settle(1500);
    }
}
