package com.zentaria.irecruit.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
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

/** Induction training and trainees, from their home menu items. */
@RunWith(AppTestRunner.class)
public class InductionJobsTest {

    @Before
    public void logIn() {
        HomeMenu.logIn();
    }

    /**
     * The month's calendar, today's course with its class QR, a leave request (refused without a
     * reason) sent, its PDF pages read; another day has no course; the arrows beside the month page to the next month
     * and back. A second trainee's leave from the same course is kept beside the first, and the trainer's sign
     * management counts both.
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
        Users.settle(300);
        Dialog leave = ShadowDialog.getLatestDialog();
        Taps.tap(leave.findViewById(R.id.btn_confirm));
        assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
        askLeave("Doctor's appointment");
        String saved = AppTestRunner.SERVER.collectionText("Train-Leave");
        assertTrue(saved, saved.contains("Doctor's appointment") && saved.contains("T1"));

        Taps.tap(calendar, "课件");
        Activity pdf = Users.follow(calendar);
        assertEquals(AtyReadPDFOnline.class, pdf.getClass());
        Users.settle(1000);
        assertTrue(Screens.texts(pdf).toString(), Screens.texts(pdf).contains("1/2"));
        assertEquals(pdf.getResources().getDisplayMetrics().widthPixels, pdf.findViewById(R.id.image).getWidth()); // the page as wide as the screen

        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); // another day of the month has no course
        Taps.tap(calendar, today == 15 ? "16" : "15");
        Users.settle(1000);
        texts = Screens.texts(calendar);
        assertTrue(texts.toString(), !texts.contains("Company rules") && texts.indexOf("课") == texts.lastIndexOf("课"));
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, 1);
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", page(calendar, R.id.img_next_mon));
        month.add(Calendar.MONTH, -1);
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月", page(calendar, R.id.img_pre_mon));

        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // Li Na, a second trainee
        Activity hers = HomeMenu.open("134");
        Taps.tap(hers, "请假");
        Users.settle(300);
        askLeave("Family visit");
        assertEquals("请假已提交", ShadowToast.getTextOfLatestToast());
        JSONArray leaves = JSON.parseArray(AppTestRunner.SERVER.collectionText("Train-Leave"));
        int onT1 = 0;
        for (Object o : leaves) if ("T1".equals(((JSONObject) o).getString("Id"))) onT1++;
        assertTrue(leaves.toString(), leaves.toString().contains("\"UserNo\":\"10001\"") && leaves.toString().contains("Doctor's appointment")
                && leaves.toString().contains("\"UserNo\":\"10002\"") && leaves.toString().contains("Family visit"));
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10001"); // the trainer
        Activity trainer = HomeMenu.open("134");
        Taps.tap(trainer.findViewById(R.id.tv_sign_manager));
        Activity manager = Users.follow(trainer);
        Users.settle(1500);
        assertTrue(Screens.texts(manager).toString(), onT1 >= 2 && Screens.texts(manager).toString().contains("请假人数：" + onT1));
    }

    /** A tap on the month arrow (which shows a picture); the month the calendar then shows. */
    private static String page(Activity calendar, int arrow) {
        ImageView view = calendar.findViewById(arrow);
        assertNotNull(view.getDrawable());
        Taps.tap(view);
        Users.settle(1000);
        return ((TextView) calendar.findViewById(R.id.tv_now_time)).getText().toString();
    }

    /** The reason typed into the leave dialog just opened, confirmed. */
    private static void askLeave(String reason) {
        Dialog leave = ShadowDialog.getLatestDialog();
        ((EditText) leave.findViewById(R.id.et_reason)).setText(reason);
        Taps.tap(leave.findViewById(R.id.btn_confirm));
        Users.settle(1000);
    }

    /** The day's exam, answered (one and several choices), scored and stored. */
    @Test
    public void examAnsweredAndStored() {
        Activity calendar = HomeMenu.open("134");
        Taps.tap(Ticks.inSight(calendar.findViewById(R.id.ll_exam)));
        Users.settle(300);
        Taps.tap(calendar, "开始考试");
        Activity exam = Users.follow(calendar);
        assertEquals(AtyInductionTrainingExam.class, exam.getClass());
        Users.settle(1000);
        choose(exam, "Your line leader");
        Taps.tap(exam.findViewById(R.id.btn_next_question));
        Users.settle(300);
        choose(exam, "Bank card");
        choose(exam, "ID card");
        Taps.tap(exam.findViewById(R.id.ll_testpaper_submit));
        confirm("交卷");
        Users.settle(1000);
        String saved = AppTestRunner.SERVER.collectionText("Train-ExamResult");
        assertTrue(saved, saved.contains("\"Ans\":\"1:A,2:AB\"") && saved.contains("\"IsPass\":\"Y\""));
        confirm("确定");
        assertTrue(exam.isFinishing());
    }

    /**
     * On the trainer's calendar the trainer opens a course's sign list (through the scanner's manual sign),
     * signs a trainee in and out, and the list loaded again shows both for her only.
     */
    @Test
    public void trainerSignsTraineeIn() {
        Activity calendar = HomeMenu.open("134");
        Taps.tap(calendar.findViewById(R.id.tv_sign_manager));
        Activity manager = Users.follow(calendar);
        Users.settle(1500);
        List<String> texts = Screens.texts(manager);
        String lastDay = String.valueOf(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(texts.toString(), texts.contains("Company rules") && texts.contains(lastDay));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Taps.tap(Ticks.inSight(manager.findViewById(R.id.tv_sign)));
        Activity scanner = Users.follow(manager);
        Users.settle(500);
        Taps.tap(scanner.findViewById(R.id.btn_sign_manager));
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
        Taps.tap(scanner.findViewById(R.id.btn_sign_manager));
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
                Taps.tap(v);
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
                Taps.tap(v);
                Users.settle(300);
                return;
            }
        }
        throw new AssertionError("no answer " + text + " in " + Screens.texts(screen));
    }

    /** Taps the button of the latest dialog that shows the text. */
    static void confirm(String text) {
        Users.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
                Taps.tap(v);
                Users.settle(300);
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + Screens.texts(dialog));
    }
}
