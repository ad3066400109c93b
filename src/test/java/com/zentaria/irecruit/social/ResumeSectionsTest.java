package com.zentaria.irecruit.social;

import static com.zentaria.irecruit.social.SocialRecruitTest.has;
import static com.zentaria.irecruit.social.SocialRecruitTest.openHomeMenu;
import static com.zentaria.irecruit.social.SocialRecruitTest.tapId;
import static com.zentaria.irecruit.social.SocialRecruitTest.tapView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtySocialRecruitCreateResume;
import com.zentaria.irecruit.aty.PDFActivity;
import com.zentaria.irecruit.aty.WebDocActivity;
import com.zentaria.irecruit.training.MicroClassManageTest;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

/**
 * My resumes and the resume hub's sections, for a user of their own (10009, resume 209 "Driver resume";
 * his old resume 210 for the base info), each section opened from the hub as the user opens it: my resumes, the
 * resume's edit icon, the section row.
 */
@RunWith(AppTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // baseInfoSaved edits the old resume before deleteResumeAfterConfirming deletes it
public class ResumeSectionsTest {

    @Before
    public void logIn() {
        SocialRecruitTest.logInLiuYang();
    }

    /**
     * My resumes lists mine, each as complete as the share of the seven sections it holds, dated its last save:
     * a project added to the old resume (base info and intention) takes it from 29% to 43%, dated today; deleting one
     * after the confirmation removes it here and on the server.
     */
    @Test
    public void deleteResumeAfterConfirming() {
        List<String> old = Screens.texts(row(openHomeMenu("112").findViewById(R.id.lv_resume), "Old resume"));
        assertTrue(old.toString(), old.contains("29%完整"));
        Activity projects = section(openHub("Old resume"), R.id.rl_project);
        tapId(projects.getWindow().getDecorView(), R.id.ll_no_choose);
        Activity add = Users.follow(projects);
        Users.settle(300);
        ((EditText) add.findViewById(R.id.et_project_name)).setText("Stock count");
        Users.settle(300); // ButterKnife takes one tap per frame
        tapId(add.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(1500);
        Activity mine = openHomeMenu("112");
        old = Screens.texts(row(mine.findViewById(R.id.lv_resume), "Old resume"));
        assertTrue(old.toString(), old.contains("43%完整") && old.contains(java.time.LocalDate.now().toString()));
        assertTrue(Screens.texts(mine).toString(), has(mine, "Old resume") && has(mine, "Driver resume"));
        Taps.tap(row(mine.findViewById(R.id.lv_resume), "Old resume").findViewById(R.id.ll_iv_delete));
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        Users.settle(1500);
        assertFalse(has(mine, "Old resume"));
        assertTrue(has(mine, "Driver resume"));
        assertFalse(AppTestRunner.SERVER.collectionText("SocialRecruit-Resume").contains("Old resume"));
    }

    /** The job intention opens filled in; a changed intended job is saved and shown on my resumes. */
    @Test
    public void jobIntentionSaved() {
        Activity hub = openHub();
        Activity intent = section(hub, R.id.rl_intent);
        assertTrue(Screens.texts(intent).toString(), has(intent, "Shenzhen") && has(intent, "1 month"));
        replace(intent, "Forklift driver", "Crane driver");
        tapId(intent.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(1500);
        assertTrue(intent.isFinishing());
        Activity mine = openHomeMenu("112");
        assertTrue(Screens.texts(mine).toString(), has(mine, "Crane driver"));
    }

    /** An older resume's base info opens with the ID number it was made with; a phone typed is saved on the resume. */
    @Test
    public void baseInfoSaved() {
        Activity base = section(openHub("Old resume"), R.id.rl_info);
        assertEquals("110101199201011234", ((TextView) base.findViewById(R.id.tv_idcard)).getText().toString());
        assertEquals("", ((TextView) base.findViewById(R.id.et_work_year_write)).getText().toString()); // none given
        ((EditText) base.findViewById(R.id.et_tel_write)).setText("13900000019");
        Users.settle(300); // ButterKnife takes one tap per frame
        tapId(base.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(1500);
        assertTrue(ShadowToast.getTextOfLatestToast(), base.isFinishing());
        String stored = AppTestRunner.SERVER.collectionText("SocialRecruit-Resume");
        assertTrue(stored, stored.contains("\"UserPhone\":\"13900000019\""));
    }

    /**
     * An education entry is edited from its list and the list shows the new school; its dates picked on the
     * wheels (start 2010/2/5, end 2018/2/20) are stored as picked.
     */
    @Test
    public void educationEdited() {
        Activity list = section(openHub(), R.id.rl_edu);
        Activity add = editAgain(list, "Luoyang Driving School");
        date(add, R.id.rl_start_time, 2010 - 1900, 1, 4);
        date(add, R.id.rl_end_time, 2018 - 2010, 1, 19); // the end's wheels start at the start date
        edit(list, add, "Luoyang Driving School", "Henan Transport School");
        String stored = AppTestRunner.SERVER.collectionText("SocialRecruit-Edu");
        assertTrue(stored, stored.contains("Henan Transport School") && stored.contains("\"DateTo\":\"2018/2/20\""));
    }

    /**
     * A work entry's company and details are edited from its list; they open again as saved, and the
     * resume's preview shows the entry's and the resume's choices by name (not their ids).
     */
    @Test
    public void workEdited() {
        Activity list = section(openHub(), R.id.rl_work);
        editFirst(list, "Made-up Logistics", "Made-up Freight", "Yard runs", "Dock runs");
        assertTrue(Screens.texts(editAgain(list, "Made-up Freight")).containsAll(Arrays.asList("Dock runs", "Driver")));
        Activity mine = openHomeMenu("112");
        tapView(row(mine.findViewById(R.id.lv_resume), "Driver resume").findViewById(R.id.ll_iv_read));
        Activity read = Users.follow(mine);
        Users.settle(1500);
        assertTrue(Screens.texts(read).toString(), Screens.texts(read).containsAll(Arrays.asList("Dock runs", "Private", "Moving", "Male", "Sister")));
    }

    /** A project entry's name and details are edited from its list; they open again as saved. */
    @Test
    public void projectEdited() {
        Activity list = section(openHub(), R.id.rl_project);
        editFirst(list, "Yard relayout", "Dock relayout", "Moved racks", "Moved docks");
        assertTrue(Screens.texts(editAgain(list, "Dock relayout")).contains("Moved docks"));
    }

    /** A project entry's dates picked on the wheels (start 2010/2/5, end 2018/2/20) are stored as picked. */
    @Test
    public void projectDatesStoredAsPicked() {
        Activity add = editAgain(section(openHub(), R.id.rl_project), "Yard relayout");
        date(add, R.id.rl_start_time, 2010 - 1900, 1, 4);
        date(add, R.id.rl_end_time, 2018 - 2010, 1, 19); // the end's wheels start at the start date
        tapId(add.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("SocialRecruit-Project");
        assertTrue(stored, stored.contains("\"DateTo\":\"2018/2/20\""));
    }

    /** A family member is edited from its list, and the self-evaluation is saved and opens with the new text. */
    @Test
    public void familyAndSelfEvaluationSaved() {
        Activity hub = openHub();
        Activity family = section(hub, R.id.rl_family);
        editFirst(family, "Liu Fang", "Liu Mei");
        assertTrue(AppTestRunner.SERVER.collectionText("SocialRecruit-Family").contains("Liu Mei"));
        family.finish();

        Activity self = section(hub, R.id.rl_self);
        replace(self, "Punctual.", "Punctual and calm.");
        tapId(self.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(1500);
        assertTrue(self.isFinishing());
        assertTrue(has(section(hub, R.id.rl_self), "Punctual and calm."));
    }

    /** The hub's attachments open: a PDF in PDFActivity, a Word file downloaded and shown in WebDocActivity. */
    @Test
    public void attachmentsOpen() throws Exception {
        Activity hub = openHub();
        RecyclerView grid = hub.findViewById(R.id.gridView);
        assertEquals(3, grid.getChildCount()); // two attachments and the add tile
        assertEquals(grid.getChildAt(0).getWidth(), grid.getChildAt(0).findViewById(R.id.imageView).getWidth()); // as wide as its cell
        tapView(grid.getChildAt(0).findViewById(R.id.imageView));
        Intent pdf = shadowOf(hub).getNextStartedActivity();
        assertEquals(PDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(pdf.getStringExtra("filePath").endsWith("files/att/driver-cv.pdf"));
        Activity reader = Users.open(PDFActivity.class, pdf);
        Users.settle(2000);
        ViewGroup pages = reader.findViewById(R.id.remote_pdf_root); // downloaded: the pager took the progress bar's place
        assertEquals("RemotePDFViewPagerCustom", pages.getChildAt(0).getClass().getSimpleName());

        tapView(grid.getChildAt(1).findViewById(R.id.imageView));
        Intent doc = null;
        for (int i = 0; i < 30 && doc == null; i++) {
            Users.settle(100);
            doc = shadowOf(hub).getNextStartedActivity();
        }
        assertNotNull("the Word file was not downloaded", doc);
        assertEquals(WebDocActivity.class.getName(), doc.getComponent().getClassName());
        assertTrue(doc.getStringExtra("filePath").endsWith(".docx"));
        Activity viewer = Users.open(WebDocActivity.class, doc);
        Users.settle(300);
        assertFalse(viewer.isFinishing());
        List<String> shown = Screens.texts(viewer);
        assertTrue(shown.toString(), shown.contains(new File(doc.getStringExtra("filePath")).getName()));
        try (ZipFile word = new ZipFile(doc.getStringExtra("filePath"))) { // the Word document the file host sent
            String text = new String(readAll(word.getInputStream(word.getEntry("word/document.xml"))), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("driver-cv.docx"));
        }
    }

    /** A picked file over 5 MB is refused; a small one is uploaded to the resume and shown; its delete reaches the server. */
    @Test
    public void attachmentUploadedWithinLimitThenDeleted() throws Exception {
        Activity hub = openHub();
        RecyclerView grid = hub.findViewById(R.id.gridView);
        pick(hub, grid, file("big-cv.pdf", 6 * 1024 * 1024));
        assertEquals("文件大小不能超过5M，请重新选择", ShadowToast.getTextOfLatestToast());
        assertFalse(AppTestRunner.SERVER.collectionText("SocialRecruit-Att").contains("SftpType")); // nothing sent

        File cv = file("cv.pdf", 2048);
        pick(hub, grid, cv);
        String stored = AppTestRunner.SERVER.collectionText("SocialRecruit-Att");
        assertTrue(stored, stored.contains("\"SftpType\":\"Resume\"") && stored.contains("\"ResumeId\":\"209\""));
        Matcher kept = Pattern.compile("\"PicUrl\":\"([^\"]*/files/att/\\d+\\.pdf)\"").matcher(stored);
        assertTrue(stored, kept.find()); // kept as the PDF it is
        try (InputStream served = new URL(kept.group(1)).openStream()) {
            assertArrayEquals(Files.readAllBytes(cv.toPath()), readAll(served)); // the file host serves the file sent
        }
        assertEquals(3, grid.getAdapter().getItemCount()); // three attachments, no add tile

        tapView(grid.getChildAt(2).findViewById(R.id.cancel));
        Users.settle(1500);
        assertEquals(3, grid.getAdapter().getItemCount()); // two attachments and the add tile again
        assertFalse(AppTestRunner.SERVER.collectionText("SocialRecruit-Att").contains("SftpType"));
    }

    /** The add tile opens the file picker; the picker answers with the file. */
    private static void pick(Activity hub, RecyclerView grid, File picked) {
        tapView(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageView));
        Intent picker = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        Users.settle(1500);
    }

    /** A file of the given size, its bytes made from its name. */
    private static File file(String name, int size) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
            out.write(("%PDF-1.4 " + name).getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** The hub for resume 209. */
    private static Activity openHub() {
        return openHub("Driver resume");
    }

    /** The hub for the resume of that name: my resumes, then the resume's edit icon. */
    private static Activity openHub(String resume) {
        Activity mine = openHomeMenu("112");
        Taps.tap(row(mine.findViewById(R.id.lv_resume), resume).findViewById(R.id.ll_iv_write));
        Activity hub = Users.follow(mine);
        Users.settle(2000);
        assertTrue(hub instanceof AtySocialRecruitCreateResume);
        return hub;
    }

    private static Activity section(Activity hub, int rowId) {
        Taps.tap(hub.findViewById(rowId));
        Activity screen = Users.follow(hub);
        Users.settle(1500);
        return screen;
    }

    /** The first entry's edit icon on a section list; its texts (old, new, ..) changed on the add screen, saved, shown back. */
    private static void editFirst(Activity list, String old, String now, String... more) {
        edit(list, editAgain(list, old), old, now, more);
    }

    /** The add screen's texts (old, new, ..) changed, saved, shown back on the list. */
    private static void edit(Activity list, Activity add, String old, String now, String... more) {
        replace(add, old, now);
        for (int i = 0; i + 1 < more.length; i += 2) replace(add, more[i], more[i + 1]);
        tapId(add.getWindow().getDecorView(), R.id.tv_suspend);
        Users.settle(2000);
        assertTrue(Screens.texts(add).toString(), add.isFinishing());
        assertTrue(Screens.texts(list).toString(), has(list, now));
    }

    /** The date picker the row opens, its year, month and day wheels turned to the rows given, then 确定. */
    private static void date(Activity add, int rowId, int year, int month, int day) {
        tapId(add.getWindow().getDecorView(), rowId);
        Users.settle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        MicroClassManageTest.turn(picker.findViewById(R.id.year), year);
        MicroClassManageTest.turn(picker.findViewById(R.id.month), month);
        MicroClassManageTest.turn(picker.findViewById(R.id.day), day);
        Taps.tap(picker.getWindow().getDecorView(), "确定");
        Users.settle(300); // ButterKnife takes one tap per frame
    }

    /** The add screen that the edit icon of the entry showing the text opens, filled from the server. */
    private static Activity editAgain(Activity list, String text) {
        assertTrue(Screens.texts(list).toString(), has(list, text));
        Taps.tap(row(list.findViewById(R.id.listView), text).findViewById(R.id.ly_edit));
        Activity add = Users.follow(list);
        Users.settle(1500);
        return add;
    }

    private static void replace(Activity screen, String old, String now) {
        EditText field = editText(screen.getWindow().getDecorView(), old);
        assertNotNull("no field shows " + old + ": " + Screens.texts(screen), field);
        field.setText(now);
        Users.settle(300); // ButterKnife takes one tap per frame
    }

    private static EditText editText(View view, String text) {
        if (view instanceof EditText && text.equals(((EditText) view).getText().toString())) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row showing the text, scrolled to the top of the list as a user scrolls. */
    private static View row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            Users.settle(100);
            for (int c = 0; c < list.getChildCount(); c++) if (Screens.texts(list.getChildAt(c)).contains(text)) return list.getChildAt(c);
        }
        throw new AssertionError("no row shows " + text + ": " + Screens.texts(list));
    }
}
