package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyInductionTrainingExam;
import com.zentaria.irecruit.aty.AtyReadPDFOnline;
import com.zentaria.irecruit.bean.InductionTrainingManagerSignItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Induction training and trainees (jobs 111-116), from their home menu items (a phone tall enough for the lists). */
@RunWith(AppTestRunner.class)
public class InductionJobsTest {

    @Before
    public void logIn() {
        HomeMenu.logIn();
    }

    /**
     * Jobs 111 and 116: the month's calendar, today's course with its class QR, a leave request (refused without a
     * reason) sent, its PDF pages read; another day has no course.
     */
    @Test
    public void courseQrLeaveAndPdf() {
        Activity calendar = HomeMenu.open("134");
        List<String> texts = Screens.texts(calendar);
        assertTrue(texts.toString(), texts.contains("Company rules") && texts.contains("课"));
        // Every day of the month has its cell, up to the last one.
        String lastDay = String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(texts.toString(), texts.contains(lastDay));

        Taps.tap(calendar, "签到码");
        Users.settle(1000);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.iv_qrcode).getVisibility());

        Taps.tap(calendar, "请假");
        Dialog leave = ShadowDialog.getLatestDialog();
        leave.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
        ((EditText) leave.findViewById(R.id.et_reason)).setText("Doctor's appointment");
        leave.findViewById(R.id.btn_confirm).performClick();
        Users.settle(1000);
        String saved = AppTestRunner.SERVER.collectionText("Train-Leave");
        assertTrue(saved, saved.contains("Doctor's appointment") && saved.contains("T1"));

        Taps.tap(calendar, "课件");
        Activity pdf = Users.follow(calendar);
        assertEquals(AtyReadPDFOnline.class, pdf.getClass());
        Users.settle(1000);
        assertTrue(Screens.texts(pdf).toString(), Screens.texts(pdf).contains("1/2"));

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); // another day of the month has no course
        Taps.tap(calendar, today == 15 ? "16" : "15");
        Users.settle(1000);
        texts = Screens.texts(calendar);
        assertTrue(texts.toString(), !texts.contains("Company rules") && texts.indexOf("课") == texts.lastIndexOf("课"));
    }

    /** Job 111: the day's exam, answered (one and several choices), scored and stored. */
    @Test
    public void examAnsweredAndStored() {
        Activity calendar = HomeMenu.open("134");
        calendar.findViewById(R.id.ll_exam).performClick();
        Taps.tap(calendar, "开始考试");
        Activity exam = Users.follow(calendar);
        assertEquals(AtyInductionTrainingExam.class, exam.getClass());
        Users.settle(1000);
        choose(exam, "Your line leader");
        exam.findViewById(R.id.btn_next_question).performClick();
        Users.settle(300);
        choose(exam, "Bank card");
        choose(exam, "ID card");
        exam.findViewById(R.id.ll_testpaper_submit).performClick();
        confirm("交卷");
        Users.settle(1000);
        String saved = AppTestRunner.SERVER.collectionText("Train-ExamResult");
        assertTrue(saved, saved.contains("\"Ans\":\"1:A,2:AB\"") && saved.contains("\"IsPass\":\"Y\""));
        confirm("确定");
        assertTrue(exam.isFinishing());
    }

    /**
     * Job 112: on the trainer's calendar the trainer opens a course's sign list (through the scanner's manual sign),
     * signs a trainee in and out, and the list loaded again shows both for her only.
     */
    @Test
    public void trainerSignsTraineeIn() {
        Activity calendar = HomeMenu.open("134");
        calendar.findViewById(R.id.tv_sign_manager).performClick();
        Activity manager = Users.follow(calendar);
        Users.settle(1500);
        List<String> texts = Screens.texts(manager);
        String lastDay = String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(texts.toString(), texts.contains("Company rules") && texts.contains(lastDay));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        manager.findViewById(R.id.tv_sign).performClick();
        Activity scanner = Users.follow(manager);
        Users.settle(500);
        scanner.findViewById(R.id.btn_sign_manager).performClick();
        Activity sign = Users.follow(scanner);
        Users.settle(1500);
        assertTrue(Screens.texts(sign).toString(), Screens.texts(sign).contains("Li Na"));
        tapSign(sign, R.id.img_sign_in, "Li Na");
        String saved = AppTestRunner.SERVER.collectionText("TrainMng-SignRecord");
        assertTrue(saved, saved.contains("\"Student\":\"E20001\"") && saved.contains("\"Flag\":\"IN\""));
        InductionTrainingManagerSignItem row = DataSupport.where("UserNo = ?", "E20001")
                .find(InductionTrainingManagerSignItem.class).get(0);
        assertEquals("Y", row.getIsSignIn());

        tapSign(sign, R.id.img_sign_out, "Li Na"); // signed out too: both kept, as the list loaded again shows
        scanner.findViewById(R.id.btn_sign_manager).performClick();
        Users.follow(scanner);
        Users.settle(1500);
        row = DataSupport.where("UserNo = ?", "E20001").find(InductionTrainingManagerSignItem.class).get(0);
        assertEquals(Arrays.asList("Y", "Y"), Arrays.asList(row.getIsSignIn(), row.getIsSignOff()));
        assertEquals("N", DataSupport.where("UserNo = ?", "E20002").find(InductionTrainingManagerSignItem.class).get(0).getIsSignIn());
    }

    /** Taps the sign button (in or out) on the row of the trainee. */
    private static void tapSign(Activity sign, int button, String trainee) {
        for (View v : sign.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == button && Screens.texts((View) v.getParent()).contains(trainee)) {
                v.performClick();
                Users.settle(1000);
                return;
            }
        }
        throw new AssertionError("no sign button for " + trainee);
    }

    /** Taps the answer row that shows the text. */
    static void choose(Activity screen, String text) {
        for (View v : screen.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.rl_choice_item_answer && Screens.texts((View) v.getParent()).contains(text)) {
                v.performClick();
                Users.settle(300);
                return;
            }
        }
        throw new AssertionError("no answer " + text + " in " + Screens.texts(screen));
    }

    /** Taps the button of the latest dialog that shows the text. */
    static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
                Users.settle(300);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + Screens.texts(dialog));
    }
}
