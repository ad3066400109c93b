package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 54: the entry questionnaire, opened with the intent that a questionnaire row of the induction-training
 * screen builds (AtyInductionTraining.QuestionnaireClickListener); info -> answers -> done.
 */
@RunWith(AppTestRunner.class)
public class InductionResearchTest {

    @Test
    public void questionnaireIsAnsweredAndStored() {
        HomeMenu.storeLogIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtyInductionResearchInfo.class);
        intent.putExtra("ID", "S1");
        intent.putExtra("SHOWTITLE", "1");
        intent.putExtra("TIMES", "30");
        Activity info = Users.open(AtyInductionResearchInfo.class, intent);
        Users.settle(2000);
        assertTrue(Screens.texts(info).toString(), Screens.texts(info).contains("Zhang Wei"));

        info.findViewById(R.id.btn_go).performClick();
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Survey-EmpInfo");
        assertTrue(stored, stored.contains("\"UserId\":\"10001\""));
        Activity answer = Users.follow(info);
        assertTrue(String.valueOf(answer), answer instanceof AtyInductionResearchAnswer);
        Users.settle(2000);

        answer.findViewById(R.id.btn_right).performClick();
        assertEquals("您还有题目未选择!", ShadowToast.getTextOfLatestToast());
        assertNull(Users.follow(answer));

        Taps.find(answer.getWindow().getDecorView(), "1 、 Agree").performClick();
        answer.findViewById(R.id.btn_right).performClick();
        Users.settle(2000);
        String result = AppTestRunner.SERVER.collectionText("Survey-Result");
        assertTrue(result, result.contains("\"Score\":\"Q1:O1\""));
        Activity over = Users.follow(answer);
        assertTrue(String.valueOf(over), over instanceof AtyInductionResearchOver);
        assertTrue(Screens.texts(over).contains("问卷已提交，感谢您的参与！"));
    }
}
