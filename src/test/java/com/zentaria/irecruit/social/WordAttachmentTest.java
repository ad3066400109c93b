package com.zentaria.irecruit.social;

import static com.zentaria.irecruit.social.SocialRecruitTest.openHomeMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.WebDocActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/** The resume hub's Word attachment, opened in the document viewer (user 10009, resume 209 "Driver resume"). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h1600dp") // the hub's placeholder column leaves its attachment grid no height on a smaller screen
public class WordAttachmentTest {

    /** Job 60: tapping the Word attachment downloads it and WebDocActivity opens showing the file's name and text. */
    @Test
    public void wordAttachmentShown() {
        SocialRecruitTest.logInLiuYang();
        Activity mine = openHomeMenu("112");
        ListView resumes = mine.findViewById(R.id.lv_resume);
        for (int i = 0; i < resumes.getChildCount(); i++) {
            if (Screens.texts(resumes.getChildAt(i)).contains("Driver resume")) {
                resumes.getChildAt(i).findViewById(R.id.ll_iv_write).performClick();
            }
        }
        Activity hub = Users.follow(mine);
        Users.settle(2000);

        RecyclerView grid = hub.findViewById(R.id.gridView);
        grid.getChildAt(1).findViewById(R.id.imageView).performClick(); // the .docx
        Intent doc = null;
        for (int i = 0; i < 30 && doc == null; i++) {
            Users.settle(100);
            doc = shadowOf(hub).getNextStartedActivity();
        }
        assertNotNull("the Word file was not downloaded", doc);
        assertEquals(WebDocActivity.class.getName(), doc.getComponent().getClassName());

        Activity viewer = Users.open(WebDocActivity.class, doc);
        Users.settle(300);
        assertFalse(viewer.isFinishing());
        List<String> shown = Screens.texts(viewer);
        assertTrue(shown.toString(), shown.contains(new File(doc.getStringExtra("filePath")).getName()));
        assertTrue(shown.toString(), shown.toString().contains("driver-cv.docx")); // what the file host sent
    }
}
