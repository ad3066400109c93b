/*
 * Drives a broker's enrolment of a seeker from photos of the ID card. Each photo frame is tapped,
 * the camera activity is given a drawn card image through its onPicture method, and its result is
 * handed back to the form. The form must then show both photos in card proportions, fill in the
 * seeker's name and company, and default the arrival date. After submitting, the broker's orders
 * list is opened and the order's tracking screen must list the seeker. Native graphics mode gives
 * the Bitmap drawing and JPEG compression real pixels.
 */
package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.agent.aty.AtyAgentOrderTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;

/**
 * The broker enrols a seeker from photos of the ID card (read by the OCR service), the arrival date
 * picker opening at today, then sees him in the order's progress.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentEnrollTest {

    @Test
    public void enrollFromIdPhotosThenSeeProgress() throws Exception {
        HomeMenu.storeLogIn();
        // Camera and storage are granted up front, so the photo frames open the camera with no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Row 1 is the job whose form takes photos of the card rather than using the reader.
        Activity enroll = AgentCardReaderTest.openEnrollForm(1); // Quality inspector: IsNeedDevice=S
        Users.settle(500);

        // Front first, then back, each through the full camera round trip with its own wait.
        photograph(enroll, R.id.iv_id_front);
        photograph(enroll, R.id.iv_id_back);
        showsAsCard(enroll, R.id.iv_id_front);
        showsAsCard(enroll, R.id.iv_id_back);
        // The name field is filled from the card read of the photos, with no typing.
        assertEquals("Wang Fang", ((EditText) enroll.findViewById(R.id.et_name)).getText().toString());
        assertTrue(Screens.texts(enroll).toString(), Screens.texts(enroll).contains("[North Staffing Co.]"));
        ((EditText) enroll.findViewById(R.id.ed_phone)).setText("13900000005");
        AgentOrderTest.tap(enroll.getWindow().getDecorView(), R.id.pre_interview_date);
        Users.settle(300);
        Users.settle(100); // the dialog laid out
        // Confirms the date picker at once, so the value is the picker's default.
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"); // at once: today, or the start of the job's 2026/01/01-2060/12/30
        // The %< flag reuses the single Calendar argument, which gives zero-padded yyyy/MM/dd,
        // e.g. 2026/03/07.
        String today = String.format(Locale.ROOT, "%tY/%<tm/%<td", Calendar.getInstance());
        // Fixed-width zero-padded dates compare correctly as strings: a date of 2025/12/31 sorts
        // before 2026/01/01, so 2026/01/01 is expected, while a date of 2027/05/02 is expected as
        // is.
        assertEquals(today.compareTo("2026/01/01") < 0 ? "2026/01/01" : today, ((TextView) enroll.findViewById(R.id.pre_interview_date)).getText().toString());
        ((CheckBox) enroll.findViewById(R.id.ck_book)).setChecked(true);
        AgentOrderTest.tap(enroll.getWindow().getDecorView(), R.id.btn_help_ta_apply);
        Users.settle(1500);
        // The success toast shows that the server accepted the enrolment before the orders list is
        // opened.
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        Activity orders = HomeMenu.open("129");
        ListView rows = orders.findViewById(R.id.lv_order);
        // Only the rows laid out on screen are scanned, and the row showing the job's name has its
        // progress link tapped.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screens.texts(rows.getChildAt(i)).contains("Quality inspector")) Taps.tap(rows.getChildAt(i).findViewById(R.id.tv_order_06));
        }
        Activity track = Users.follow(orders);
        Users.settle(1500);
        // On failure the message shows the texts of the screen that opened instead.
        assertTrue(track instanceof AtyAgentOrderTrack);
        assertTrue(Screens.texts(track).toString(), Screens.texts(track).contains("Wang Fang"));
    }

    /** The photo taken shows across the form, in an ID card's proportions (85.6 x 54 mm), not squeezed. */
    public static void showsAsCard(Activity form, int photo) {
        // The rectangle is where the image is drawn inside the ImageView, not the view's own
        // bounds.
        Rect shown = Screens.picture((ImageView) form.findViewById(photo));
        assertEquals(form.findViewById(android.R.id.content).getWidth(), shown.width());
        // 85.6/54 is about 1.585: a 1080-pixel-wide picture must be about 681 pixels high, within
        // ±0.03 of that ratio.
        assertEquals(85.6 / 54, shown.width() / (double) shown.height(), 0.03);
    }

    /** Taps the photo frame, the camera takes a picture of a card, and its result comes back to the form. */
    static void photograph(Activity form, int frame) throws Exception {
        AgentOrderTest.tap(form.getWindow().getDecorView(), frame);
        // The request is peeked rather than taken, so Users.follow can still open the camera
        // activity it names.
        Intent request = shadowOf(form).peekNextStartedActivityForResult().intent;
        Activity camera = Users.follow(form);
        // A 320x200 image, ratio 1.6, close to a card's shape, painted light grey with a line of
        // text.
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.rgb(230, 236, 240));
        Paint ink = new Paint();
        ink.setTextSize(24);
        canvas.drawText("Wang Fang 110101199505051226", 10, 60, ink);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // onPicture is looked up on the camera's own class and made accessible, then called with
        // the JPEG bytes as if the shutter had fired.
        Method taken = camera.getClass().getDeclaredMethod("onPicture", byte[].class);
        taken.setAccessible(true);
        taken.invoke(camera, (Object) jpeg.toByteArray());
        // Hands the camera's result code and data to the form, as onActivityResult would receive
        // them.
        shadowOf(form).receiveResult(request, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Leaves time for the form to read the card from the photo and fill in its fields.
        Users.settle(2500);
    }
}
