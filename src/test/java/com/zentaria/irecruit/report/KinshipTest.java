/*
 * Walks kinship authentication from menu item 107. The login screen goes on with the account's ID
 * number, and the form rejects an empty submit until the employee and relative fields are filled.
 * A proof photo is supplied by answering the gallery picker by hand: a small JPEG is written to a
 * temp file and returned as the picker's result, and the picker's result is then handed on to the
 * form. Submitting stores a Relationship-RelationInfo record with the uploaded file's address and
 * closes the form. Opening the menu item again then leads to the progress screen, where the record
 * is shown under review.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.accuratedistribution.atys.AtyAuthenticationProgress;
import com.zentaria.irecruit.accuratedistribution.atys.AtyRelationshipAuthentication;
import com.zentaria.irecruit.accuratedistribution.atys.AtyRelationshipAuthenticationLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Kinship authentication from its menu item: the form is filled, a proof photo picked from the gallery is
 * uploaded and sent; coming back shows it under review.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the proof photo is decoded and re-encoded as JPEG for the upload
public class KinshipTest {

    @Test
    public void relativeIsSubmittedAndShownUnderReview() throws Exception {
        HomeMenu.storeLogIn();
        Activity login = HomeMenu.open("107");
        assertTrue(String.valueOf(login), login instanceof AtyRelationshipAuthenticationLogin);
        Taps.tap(login.findViewById(R.id.but_go)); // the ID number is prefilled from the account
        Users.settle(2000);
        Activity form = Users.follow(login);
        assertTrue(String.valueOf(form), form instanceof AtyRelationshipAuthentication);
        Users.settle(1000);
        // The form loads its choices after opening, and the first relation is preset to parents.
        assertEquals("父母", ((TextView) form.findViewById(R.id.tv_choice_relationship1)).getText().toString());
        Taps.tap(form.findViewById(R.id.btn_submit));
        // The employee's name is the first field checked, so this toast shows the whole form was
        // empty.
        assertEquals("请输入个人信息姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.et_EmpName)).setText("Zhang Wei");
        ((EditText) form.findViewById(R.id.et_EmpCard)).setText("110101199001011234");
        ((EditText) form.findViewById(R.id.et_REmpName1)).setText("Zhang Jun");
        ((EditText) form.findViewById(R.id.et_REmpCard1)).setText("110101196502021111");

        // relative 1's proof photo: the add tile shows the upload notice once, then opens the picker
        RecyclerView grid = form.findViewById(R.id.rl_photo1);
        // Earlier start-for-result requests are drained so that the peek below only sees a request
        // made by the add tile.
        while (shadowOf(form).getNextStartedActivityForResult() != null) {
            // the starts that led here
        }
        // The first tap may only show the upload notice. The loop stops as soon as a request is
        // queued, so the picker is never asked for twice, and it taps at most two times.
        for (int tap = 0; tap < 2 && shadowOf(form).peekNextStartedActivityForResult() == null; tap++) {
            Taps.tap(grid.getChildAt(0).findViewById(R.id.iv_icon));
        }
        // The form's request is only peeked, so its intent is still there to answer below; the
        // follow then opens the picker screen.
        ShadowActivity.IntentForResult asked = shadowOf(form).peekNextStartedActivityForResult();
        Activity picker = Users.follow(form);
        File picture = File.createTempFile("proof", ".jpg");
        try (FileOutputStream file = new FileOutputStream(picture)) {
            // A real 40 by 30 JPEG is written at quality 90 so that the form can decode it and
            // encode it again.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The picker's own request, in effect its gallery, is answered with RESULT_OK and the
        // file's Uri, as a gallery pick would be.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The picker's result code and intent are handed back under the form's original request,
        // since neither result reaches the form by itself here.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Users.settle(2000);
        // One photo gives two items, because the add tile stays after the photo.
        assertEquals(2, grid.getAdapter().getItemCount()); // the photo, and the add tile again
        Taps.tap(form.findViewById(R.id.btn_submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("Relationship-RelationInfo");
        // RelationType1 is the preset parents choice. The pattern accepts any host and any numeric
        // record number before the _1 suffix of the first relative.
        assertTrue(stored, stored.contains("\"REmpName1\":\"Zhang Jun\"") && stored.contains("\"RelationType1\":\"1\"")
                && stored.matches(".*\"RelationFile1\":\"http[^\"]*/files/relation/Relationship-RelationFiles-\\d+_1\\.jpg\".*"));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The form closes itself after the success toast.
        assertTrue(form.isFinishing());

        // The same log-in opens the menu item again; the record now stored sends it to the
        // progress screen instead of the form.
        Activity again = HomeMenu.open("107");
        Taps.tap(again.findViewById(R.id.but_go));
        Users.settle(2000);
        Activity progress = Users.follow(again);
        assertTrue(String.valueOf(progress), progress instanceof AtyAuthenticationProgress);
        Users.settle(1000);
        assertTrue(Screens.texts(progress).toString(), Screens.texts(progress).containsAll(
                java.util.Arrays.asList("Zhang Wei", "Zhang Jun", "审核中")));
    }
}
