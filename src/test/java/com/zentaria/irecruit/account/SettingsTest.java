/*
 * Checks the settings screen reached from the gear on the "Me" tab. Steps.meTab logs a known
 * account in and opens the tab, and a file written into the cache directory makes the cache size
 * non-zero. Confirming the clear-cache dialog must bring the size shown back to 0K. Logging out
 * must finish settings, clear the login flag in AppPreferences and start the main screen.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyMain;
import com.zentaria.irecruit.aty.AtySetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** "Me" tab gear -> settings: clearing the cache empties it; logging out leaves the user logged out on the main screen. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    @Test
    public void clearCacheThenLogOut() throws Exception {
        // The account is logged in through AppPreferences before the main screen opens.
        Activity main = Steps.meTab("13800000001");
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "page.html"))) {
            // Writes 200 KiB of zero bytes, so the size shown can't round down to 0K.
            out.write(new byte[200 * 1024]);
        }
        Taps.tap(main.findViewById(R.id.img_setting));
        Activity settings = Users.follow(main);
        // On failure the message shows which activity opened instead.
        assertTrue(String.valueOf(settings), settings instanceof AtySetting);
        TextView size = settings.findViewById(R.id.tv_cache);
        assertNotEquals("0K", size.getText().toString());

        Taps.tap(settings.findViewById(R.id.ll_cache));
        Users.settle(100); // the dialog laid out
        // The clear-cache action runs only on the dialog's confirm button, not on the row tap.
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
        // The same TextView is read again, so the screen must update it in place after clearing.
        assertEquals("0K", size.getText().toString());

        Taps.tap(settings.findViewById(R.id.setting_exit));
        Users.settle(500);
        // Logging out finishes settings as well as clearing the login flag.
        assertTrue(settings.isFinishing());
        assertFalse(AppPreferences.isLogin(settings));
        assertTrue(Users.follow(settings) instanceof AtyMain);
    }
}
