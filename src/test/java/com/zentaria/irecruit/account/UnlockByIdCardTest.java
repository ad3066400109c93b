package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyLoginNew;
import com.zentaria.irecruit.login.aty.AtyRegister;
import com.zentaria.irecruit.utils.CaptchaGenerator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * From the login trouble menu, the user scans the ID card; the account with that card number gets a new
 * phone bound by SMS code (AtyRegister in bind-phone mode), then the login screen opens. An unknown card is refused;
 * the manual appeal (AtyForgetPwdByIdcard) then takes photos of the card.
 */
@RunWith(AppTestRunner.class)
public class UnlockByIdCardTest {

    @After
    public void putCardAway() {
        System.clearProperty("msd.ocr.result");
    }

    @Test
    public void scanCardThenBindPhone() {
        Activity unlock = openFromTroubleMenu();
        scan(unlock, "110101198808081234");
        Taps.tap(unlock.findViewById(R.id.btn_next_step));
        Users.settle(800);

        Activity bind = Users.follow(unlock);
        assertEquals("绑定手机号", bind.getIntent().getStringExtra(AtyRegister.TYPE));
        assertEquals("10017", bind.getIntent().getStringExtra(AtyRegister.ACCOUNT_ID));
        Steps.type(bind, R.id.et_account, "13900000066");
        Steps.type(bind, R.id.et_security_code, CaptchaGenerator.getInstance().getCode());
        Taps.tap(bind.findViewById(R.id.tv_dynamic_code));
        Users.settle(800);
        Steps.type(bind, R.id.et_dynamic_code, Steps.smsCode("13900000066"));
        Taps.tap(bind.findViewById(R.id.btn_next_step));
        Users.settle(800);
        assertTrue(Users.follow(bind) instanceof AtyLoginNew);
        assertEquals("1", Steps.account("13900000066").get("Status")); // the new phone bound, the account unlocked
    }

    @Test
    public void unknownCardIsRefused() throws Exception {
        Activity unlock = openFromTroubleMenu();
        Taps.tap(unlock.findViewById(R.id.btn_next_step));
        assertEquals("请扫描身份证", ShadowToast.getTextOfLatestToast());
        scan(unlock, "110101190001010000");
        Taps.tap(unlock.findViewById(R.id.btn_next_step));
        Users.settle(800);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        Taps.tap(unlock, "手动输入身份证号"); // the manual appeal, with photos of the card
        Activity appeal = Users.follow(unlock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PerfectAppealTest.sameStorage();
        PerfectAppealTest.cardPhotos(appeal, R.id.btn_add_front, R.id.btn_add_back);
        Steps.tap(appeal, R.id.btn_submit);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
    }

    private static Activity openFromTroubleMenu() {
        Activity login = Robolectric.buildActivity(AtyLoginNew.class).setup().get();
        Taps.tap(login.findViewById(R.id.tv_forget_pwd));
        Activity trouble = Users.follow(login);
        Taps.tap(trouble.findViewById(R.id.rl_idcard));
        return Users.follow(trouble);
    }

    /** The user allows the camera and holds the card to it: the OCR stand-in reads the number it is given. */
    private static void scan(Activity unlock, String cardNo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("msd.ocr.result", "{\"num\":\"" + cardNo + "\"}");
        Taps.tap(unlock.findViewById(R.id.img_scan));
        Intent asked = shadowOf(unlock).peekNextStartedActivityForResult().intent;
        Activity scanner = Users.follow(unlock);
        shadowOf(unlock).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
