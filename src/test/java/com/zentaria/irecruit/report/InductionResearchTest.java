/*
 * Runs the entry questionnaire from the questionnaire tab of the induction-training screen, which
 * the questionnaires helper opens through menu item 134. The first step checks which
 * questionnaires are listed: with user 10002 logged in the leader questionnaire appears, and with
 * the default log-in it does not. The default user then starts the new-hire questionnaire. Going
 * on from the info screen stores a Survey-EmpInfo record. Submitting with no answer is refused.
 * Once one option is tapped, a Survey-Result record is stored and the done screen opens.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyInductionResearchAnswer;
import com.zentaria.irecruit.aty.AtyInductionResearchInfo;
import com.zentaria.irecruit.aty.AtyInductionResearchOver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * The entry questionnaire from the induction-training menu's questionnaire tab (each user sees the
 * questionnaires meant for everyone and for him): info -> answers -> done.
 */
@RunWith(AppTestRunner.class)
public class InductionResearchTest {

    @Test
    public void questionnaireIsAnsweredAndStored() {
        // Li Na (10002) is logged in only to see her list; the log-in on the next step replaces
        // hers before anything else is opened.
        HomeMenu.storeLogIn("10002", "Li Na", null, null);
        assertTrue(Screens.texts(questionnaires()).contains("Line leader questionnaire")); // hers only

        HomeMenu.storeLogIn();
        Activity training = questionnaires();
        // The default log-in is user 10001, as the stored survey record shows below, and its list
        // lacks the leader questionnaire.
        assertFalse(Screens.texts(training).contains("Line leader questionnaire"));
        // The start button is looked up inside the row that holds the title, which is the title
        // text's parent, so the tap starts this questionnaire and not the button of some other
        // row.
        Taps.tap(Taps.inSight(((View) Taps.find(training.getWindow().getDecorView(), "New-hire questionnaire").getParent()).findViewById(R.id.tv_start)));
        Activity info = Users.follow(training);
        assertTrue(String.valueOf(info), info instanceof AtyInductionResearchInfo);
        Users.settle(2000);
        // The info screen loads the user's details after it opens, so the settle comes before its
        // texts are read.
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).contains("Zhang Wei"));

        Taps.tap(info.findViewById(R.id.btn_go));
        Users.settle(2000);
        // The employee info is stored when the user goes on from the info screen, before the
        // answer screen is followed.
        String stored = AppTestRunner.SERVER.collectionText("Survey-EmpInfo");
        assertTrue(stored, stored.contains("\"UserId\":\"10001\""));
        Activity answer = Users.follow(info);
        assertTrue(String.valueOf(answer), answer instanceof AtyInductionResearchAnswer);
        Users.settle(2000);

        Taps.tap(answer.findViewById(R.id.btn_right));
        assertEquals("您还有题目未选择!", ShadowToast.getTextOfLatestToast());
        // A refused submit starts no screen, so the user stays on the answers.
        assertNull(Users.follow(answer));

        // The option is found by its label as drawn, with its number and separator, which is why
        // the text has spaces around the separator.
        Taps.tap(Taps.find(answer.getWindow().getDecorView(), "1 、 Agree"));
        Taps.tap(answer.findViewById(R.id.btn_right));
        Users.settle(2000);
        String result = AppTestRunner.SERVER.collectionText("Survey-Result");
        // Score pairs question 1 with option 1, the one tapped, and SurveyId ties the answer to
        // questionnaire S1.
        assertTrue(result, result.contains("\"Score\":\"Q1:O1\"") && result.contains("\"SurveyId\":\"S1\"")); // the one tapped
        Activity over = Users.follow(answer);
        assertTrue(String.valueOf(over), over instanceof AtyInductionResearchOver);
        assertTrue(Screens.texts(over).contains("问卷已提交，感谢您的参与！"));
    }

    /** The induction-training screen from its home menu item, with its questionnaire tab open. */
    private static Activity questionnaires() {
        Activity training = HomeMenu.open("134");
        Taps.tap(training.findViewById(R.id.ll_questionnaire));
        return training;
    }
}
