/*
 * Grants one permission only, then walks from settings to the system-permission screen. It checks
 * both granted and ungranted labels and the intent that a row fires.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Settings -> personal info and permissions -> system permissions shows each grant; a row opens the app's system settings. */
@RunWith(AppTestRunner.class)
public class PermissionSettingTest {

    @Test
    public void grantsShownAndSystemSettingsOpened() {
        Steps.loggedIn("13800000001");
        // Only CAMERA is granted, so the microphone row must show the not-allowed label while the
        // camera row shows allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity settings = Robolectric.buildActivity(AtySetting.class).setup().get();
        Taps.tap(settings.findViewById(R.id.ly_personalinfo_permission));
        Activity personal = Users.follow(settings);
        Taps.tap(personal.findViewById(R.id.ly_sys_permission));
        Activity permissions = Users.follow(personal);
        assertEquals("允许访问", ((TextView) permissions.findViewById(R.id.tv_camera)).getText().toString());
        assertEquals("未允许访问", ((TextView) permissions.findViewById(R.id.tv_microphone)).getText().toString());

        // A row does not request the permission itself; it starts the platform's app-details
        // settings screen.
        Taps.tap(permissions.findViewById(R.id.ly_microphone));
        Intent system = shadowOf(permissions).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, system.getAction());
        // The data must be a package: URI naming this app, so the settings screen opens on it.
        assertEquals("package:" + permissions.getPackageName(), String.valueOf(system.getData()));
    }
}
