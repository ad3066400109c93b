/*
 * Robolectric tests of the trainee notice, advice and answer screens, each opened from the home
 * menu by its code after logging in. Each test fills fields, taps, waits with Users.settle, then
 * checks the test server's stored collection or the texts now on screen.
 */
package com.zentaria.irecruit.training;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.frg.FrgTraineeAdvice;
import com.zentaria.irecruit.frg.FrgTraineeNoticeList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Trainee notices, advice and answers, from their home menu items. */
@RunWith(AppTestRunner.class)
public class TraineeTest {

    @Before
    public void logIn() {
        // Runs before every test, so each test opens its menu item from the state HomeMenu.logIn
        // leaves.
        HomeMenu.logIn();
    }

    /**
     * The notices list Uniforms by its author's account id, on its own date; the trainer sends a notice to a
     * batch; the trainee corner's notice tab lists it.
     */
    @Test
    public void noticeSentToBatchIsListed() {
        Activity notices = HomeMenu.open("135");
        // The row holding the text Uniforms is looked up in the whole window; its texts must
        // include both the author id and the date, and the list is printed if they do not.
        List<String> uniforms = Screens.texts(Taps.row(notices.getWindow().getDecorView(), "Uniforms"));
        assertTrue(uniforms.toString(), uniforms.containsAll(Arrays.asList("10002", "2026-11-30 08:00:00")));
        Taps.tap(notices.findViewById(R.id.img_edit));
        // Users.follow gives the activity the edit tap started; the settle lets its queued
        // main-thread work run before the fields are set.
        Activity editor = Users.follow(notices);
        Users.settle(1000);
        ((EditText) editor.findViewById(R.id.et_inform_title)).setText("Badges");
        ((EditText) editor.findViewById(R.id.et_inform_context)).setText("Friday at the gate.");
        // After this tap the saved notice must carry InformFor B1, so this selection decides the
        // batch.
        Taps.tap(editor.findViewById(R.id.frame_select));
        Taps.tap(editor.findViewById(R.id.tv_submit));
        Users.settle(1000);
        // The check matches the exact JSON pair text, so any change in the key's spelling or
        // quoting fails it.
        String saved = AppTestRunner.SERVER.collectionText("Cadet-Notice");
        assertTrue(saved, saved.contains("Badges") && saved.contains("\"InformFor\":\"B1\""));

        FragmentActivity corner = (FragmentActivity) HomeMenu.open("205");
        // The notice tab is found by fragment type; both the new notice and the one checked above
        // must be listed.
        List<String> texts = Screens.texts(fragment(corner, FrgTraineeNoticeList.class).getView());
        assertTrue(texts.toString(), texts.contains("Badges") && texts.contains("Uniforms"));
    }

    /** From the trainee corner's advice tab the trainee reads the answers and leaves a message. */
    @Test
    public void traineeLeavesMessage() {
        FragmentActivity corner = (FragmentActivity) HomeMenu.open("205");
        Taps.tap(fragment(corner, FrgTraineeAdvice.class).getView().findViewById(R.id.btn_right_advice));
        Activity board = Users.follow(corner);
        Users.settle(1000);
        assertTrue(Screens.texts(board).toString(), Screens.texts(board).contains("Building C, ground floor."));
        ((EditText) board.findViewById(R.id.et_question)).setText("Is there a night bus?");
        Taps.tap(board.findViewById(R.id.tv_submit_question));
        Users.settle(1000);
        assertTrue(Screens.texts(board).toString(), Screens.texts(board).contains("Is there a night bus?"));
    }

    /** The trainer sees open and answered questions and answers an open one. */
    @Test
    public void trainerAnswersQuestion() {
        Activity answers = HomeMenu.open("136");
        List<String> texts = Screens.texts(answers);
        assertTrue(texts.toString(), texts.contains("When is the safety exam?") && texts.contains("Ask your line leader."));
        Taps.tap(answers.findViewById(R.id.btn_answer));
        // A short settle lets the answer tap's work run before answerDetail is filled.
        Users.settle(300);
        ((EditText) answers.findViewById(R.id.answerDetail)).setText("Next Monday.");
        Taps.tap(answers.findViewById(R.id.btn_send));
        Users.settle(1500);
        String saved = AppTestRunner.SERVER.collectionText("Cadet-MsgAnswer");
        assertTrue(saved, saved.contains("\"AnswerDesc\":\"Next Monday.\""));
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("恭喜您，提交成功"));
    }

    /**
     * Returns the first fragment of the given type that the support fragment manager holds; if
     * none matches, it fails with the type's name and the screen's texts.
     */
    private static Fragment fragment(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + Screens.texts(screen));
    }
}
