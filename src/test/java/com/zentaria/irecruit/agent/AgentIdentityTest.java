package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppConfig;
import com.zentaria.irecruit.training.MicroClassManageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Paths;
import java.util.Map;

/**
 * The broker's identity file under review is shown read-only; he withdraws it and gets the empty form back. A
 * broker with no file fills the form (pickers, typed fields, ID and bank photos from the camera) and submits it: the
 * server keeps it with each photo and the screen shows it under review. A company broker's licence photos show as cards.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AgentIdentityTest {

    @Test
    public void fileUnderReviewIsWithdrawn() {
        HomeMenu.storeLogIn();
        Activity file = HomeMenu.open("128");
        Users.settle(1000);
        assertTrue(Screens.texts(file).toString(), Screens.texts(file).contains("North Park Plant"));
        assertEquals(View.VISIBLE, file.findViewById(R.id.tx_cancel).getVisibility());

        AgentOrderTest.tap(file.getWindow().getDecorView(), R.id.tx_cancel);
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        Users.settle(1000);
        assertEquals("", ((TextView) file.findViewById(R.id.tv_factory)).getText().toString());
        assertEquals(View.GONE, file.findViewById(R.id.tx_cancel).getVisibility());
        assertFalse(AppTestRunner.SERVER.collectionText("Agent-Identity").contains("\"10001\""));
    }

    @Test
    public void newBrokerSavesHisFile() throws Exception {
        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234"); // a broker with no file: the form to fill
        Activity form = emptyForm();
        assertEquals("North Park Plant", ((TextView) form.findViewById(R.id.tv_factory)).getText().toString()); // his site's plant
        pick(form, R.id.rl_address);
        pick(form, R.id.rl_id);
        pick(form, R.id.rl_account_bank);
        pick(form, R.id.rl_type);
        assertEquals("个人", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
        ((TextView) form.findViewById(R.id.edt_address_detail)).setText("12 Harbour Road");
        ((TextView) form.findViewById(R.id.edt_area)).setText("Old Harbour");
        ((TextView) form.findViewById(R.id.edt_account_name)).setText("赵磊");
        ((TextView) form.findViewById(R.id.edt_account_number)).setText("6222009876");
        ((TextView) form.findViewById(R.id.edt_account_id)).setText("110101199303031234");
        AgentEnrollTest.photograph(form, R.id.img_front);
        AgentEnrollTest.photograph(form, R.id.img_back);
        cameraApp(form, R.id.img_account_bank, 200, 280); // the bank-card holder's photo
        AgentEnrollTest.showsAsCard(form, R.id.img_front);
        AgentEnrollTest.showsAsCard(form, R.id.img_back);
        AgentEnrollTest.showsAsCard(form, R.id.img_account_bank);

        AgentOrderTest.tap(form.getWindow().getDecorView(), R.id.btn_submit);
        Users.settle(1500);
        JSONObject kept = null;
        for (Object row : JSON.parseArray(AppTestRunner.SERVER.collectionText("Agent-Identity"))) {
            if ("10011".equals(((JSONObject) row).getString("AccountId"))) kept = (JSONObject) row;
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), kept != null);
        assertEquals("示例省-示例市-示例区", kept.getString("ShopAddr"));
        assertEquals("Old Harbour", kept.getString("RecruitArea"));
        assertEquals("45", kept.getString("FactoryId"));
        assertEquals("Example Savings Bank", kept.getString("AccountBankName"));
        assertEquals("6222009876", kept.getString("BankCardNum"));
        assertEquals("个人", kept.getString("AgentType"));
        assertEquals("", kept.getString("LicensePic")); // no licence photo taken
        for (String photo : new String[]{"IdFront", "IdBack", "AccountIdentityPic"}) assertTrue(kept.toString(), kept.getString(photo).endsWith(".jpg"));
        try (InputStream served = new URL(kept.getString("AccountIdentityPic").replace("{base}", AppTestRunner.SERVER.url())).openStream()) {
            Bitmap holder = BitmapFactory.decodeStream(served); // the bank-card holder's photo, as the camera took it
            assertEquals(200, holder.getWidth());
            assertEquals(280, holder.getHeight());
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.tx_cancel).getVisibility()); // under review now
        assertEquals(View.GONE, form.findViewById(R.id.btn_submit).getVisibility());
    }

    /** For a company broker (Sun Li, no file yet): his business, HR and dispatch licences show across the form. */
    @Test
    public void companyBrokerPhotographsHisLicences() throws Exception {
        HomeMenu.storeLogIn("10012", "Sun Li", "13800000012", "");
        Activity form = emptyForm();
        AgentOrderTest.tap(form.getWindow().getDecorView(), R.id.rl_type);
        Users.settle(400); // the dialog laid out
        MicroClassManageTest.turn(ShadowDialog.getLatestDialog().findViewById(R.id.pickerView), 1);
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("公司", ((TextView) form.findViewById(R.id.tv_type)).getText().toString());
        for (int licence : new int[]{R.id.img_license, R.id.img_hr, R.id.img_dispatch}) {
            cameraApp(form, licence, 320, 200);
            AgentEnrollTest.showsAsCard(form, licence);
        }
        AgentOrderTest.tap(form.getWindow().getDecorView(), R.id.btn_submit);
        assertEquals("请选择省-市-区", ShadowToast.getTextOfLatestToast()); // submit still there, checking the form
    }

    /** The identity form of the broker logged in, with no file: camera and storage as on a device. */
    private static Activity emptyForm() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the camera's storage as on a device: AppConfig keeps the first test's storage, FileProvider its roots
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppConfig.StoragePaths.ROOT_DIR).getParent());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Activity form = HomeMenu.open("128");
        Users.settle(1000);
        return form;
    }

    /** Taps the photo slot and the phone's camera app takes a picture of that size. */
    private static void cameraApp(Activity form, int slot, int width, int height) throws Exception {
        AgentOrderTest.tap(form.getWindow().getDecorView(), slot);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream picture = new FileOutputStream(new File(AppConfig.StoragePaths.CACHE_DIR, out.getLastPathSegment()))) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Users.settle(500);
    }

    /** Opens the picker and takes what it shows first with its 确定. */
    private static void pick(Activity form, int row) {
        AgentOrderTest.tap(form.getWindow().getDecorView(), row);
        Users.settle(300);
        Users.settle(100); // the dialog laid out
        Taps.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }
}
