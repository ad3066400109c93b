/*
 * Checks that a broker without a real-name check is routed into one from the wallet and can submit
 * it. After the usual login, the stored user id is switched to 10002 and camera and storage
 * permissions are granted. The wallet (home menu "206") is opened, switched with tv_centent, and
 * its withdraw button tapped, which leads to AtyAgentNoRealName and then AtyAgentCheck. The
 * photograph helper stands in for the camera: it writes a JPEG into the app's external files
 * directory and returns RESULT_OK for the captured request. After submission the server's
 * Agent-CardCheck text is checked, and a second pass through the wallet must land on
 * AtyAgentChecking.
 */
package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.agent.aty.AtyAgentCheck;
import com.zentaria.irecruit.agent.aty.AtyAgentChecking;
import com.zentaria.irecruit.agent.aty.AtyAgentNoRealName;
import com.zentaria.irecruit.app.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A broker who is not real-named yet is sent to the real-name check from the wallet, and sends his name and ID
 * photos; the wallet then shows his check under review.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentRealNameTest {

    @Test
    public void notRealNamedBrokerSendsIdPhotos() throws Exception {
        HomeMenu.storeLogIn();
        // Only the stored user id changes after the default login; the server data for 10002 has
        // no real-name check.
        AppPreferences.setUserId(RuntimeEnvironment.getApplication(), "10002"); // a broker without a real-name check
        // Permissions are granted ahead of time so the photo flow is not held at a runtime
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity centre = HomeMenu.open("206");
        AgentOrderTest.tap(centre.getWindow().getDecorView(), R.id.tv_centent);
        Users.settle(1000);
        // The withdraw button is looked up only under fragment2, the part brought up by tapping
        // tv_centent and settling.
        AgentOrderTest.tap(centre.findViewById(R.id.fragment2), R.id.btn_withdraw_cash);
        Activity none = Users.follow(centre);
        assertTrue(none instanceof AtyAgentNoRealName);
        AgentOrderTest.tap(none.getWindow().getDecorView(), R.id.btn_to_check);
        Activity check = Users.follow(none);
        assertTrue(check instanceof AtyAgentCheck);

        ((EditText) check.findViewById(R.id.et_real_name)).setText("Zhang Wei");
        // Front first, then back. The saved names end in _1 and _2 in that order, as the assertion
        // on UserCardPhoto expects.
        photograph(check, R.id.fl_front, "front.jpg");
        photograph(check, R.id.fl_background, "back.jpg");
        AgentEnrollTest.showsAsCard(check, R.id.Img_id_front);
        AgentEnrollTest.showsAsCard(check, R.id.img_id_back);
        AgentOrderTest.tap(check.getWindow().getDecorView(), R.id.btn_check);
        Users.settle(1500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        String saved = AppTestRunner.SERVER.collectionText("Agent-CardCheck");
        // The stored record must carry this user, the typed name and status S2.
        assertTrue(saved, saved.contains("\"UserId\":\"10002\"") && saved.contains("\"UserName\":\"Zhang Wei\"") && saved.contains("\"Status\":\"S2\""));
        // Both photo file names are kept in one field, joined by a vertical bar.
        assertTrue(saved, saved.contains("\"UserCardPhoto\":\"Agent-CardCheck-10002_1.jpg|Agent-CardCheck-10002_2.jpg\"")); // both photos kept

        // Reopening the wallet reruns the same tap path. The withdraw button must now lead to the
        // under-review screen instead of the no-real-name one.
        Activity wallet = HomeMenu.open("206"); // under review now: the wallet's 提现 shows so
        AgentOrderTest.tap(wallet.getWindow().getDecorView(), R.id.tv_centent);
        Users.settle(1000);
        AgentOrderTest.tap(wallet.findViewById(R.id.fragment2), R.id.btn_withdraw_cash);
        assertTrue(Users.follow(wallet) instanceof AtyAgentChecking);
    }

    /** Taps the photo frame, picks "take a picture", and the camera app saves a picture where it was asked to. */
    private static void photograph(Activity form, int frame, String name) throws Exception {
        AgentOrderTest.tap(form.getWindow().getDecorView(), frame);
        Users.settle(100); // the dialog laid out
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_take_picture));
        // Taking the next started request for a result removes it from the queue. Its intent is
        // reused below so the result matches it.
        Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
        // A 640x400 bitmap filled with one flat colour, so the saved photo has real content and a
        // known size.
        Bitmap card = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.rgb(200, 210, 220));
        // The file is written to the app's external files directory under the name given. Unlike
        // the identity test's helper, it does not read EXTRA_OUTPUT from the request.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), name))) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with an empty intent: the picture is only on disk, with no data returned in
        // the intent.
        shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent());
    }
}
