package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyLogin;
import com.zentaria.irecruit.aty.AtyOuterRegister;
import com.zentaria.irecruit.aty.AtyUnlockAccount;
import com.zentaria.irecruit.aty.AtyUnlockAccountByIdcard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The older login screen (opened by ExitDialog and LogoutDialog when a session ends): a locked account is sent to
 * the unlock screen, whose "activate" button leads to the unlock by ID card; an account that is not locked logs in.
 */
@RunWith(AppTestRunner.class)
public class OldLoginUnlockTest {

    @Test
    public void lockedAccountGoesToUnlock() throws Exception {
        Activity login = Robolectric.buildActivity(AtyLogin.class).setup().get();
        Steps.type(login, R.id.et_account, "13800000013");
        Steps.type(login, R.id.et_pwd, "Zhou1313");
        Taps.tap(login.findViewById(R.id.btn_login));
        Users.settle(800);

        Activity unlock = Users.follow(login);
        assertTrue(unlock instanceof AtyUnlockAccount);
        assertEquals("10013", unlock.getIntent().getStringExtra("Uid"));
        Taps.tap(unlock.findViewById(R.id.btn_activite_account));
        Activity byCard = Users.follow(unlock);
        assertTrue(byCard instanceof AtyUnlockAccountByIdcard);
        assertEquals("10013", byCard.getIntent().getStringExtra("Uid"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PerfectAppealTest.sameStorage(); // the card's photos, taken by the camera app
        PerfectAppealTest.cardPhotos(byCard, R.id.rl_add_front, R.id.rl_add_back);
        Steps.tap(byCard, R.id.btn_submit);
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

        Activity again = Robolectric.buildActivity(AtyLogin.class).setup().get(); // an account that is not locked logs in
        Steps.type(again, R.id.et_account, "zhangwei");
        Steps.type(again, R.id.et_pwd, "Pass1234");
        Taps.tap(again.findViewById(R.id.btn_login));
        Users.settle(800);
        assertEquals("10001", AppPreferences.getUserId(again));
        assertEquals("110101199001011234", AppPreferences.getIdCard(again));
    }

    /** Its "register" link opens the registration screen; its portal icon, with no portal app on the phone, says so. */
    @Test
    public void registerLinkAndPortalIconAnswer() {
        Activity login = Robolectric.buildActivity(AtyLogin.class).setup().get();
        Taps.tap(login.findViewById(R.id.icon_iportal));
        assertEquals("您还未安装爱口袋，无法通过爱口袋登录", ShadowToast.getTextOfLatestToast());
        Taps.tap(login.findViewById(R.id.tv_enroll));
        assertTrue(Users.follow(login) instanceof AtyOuterRegister);
    }
}
