package com.zentaria.irecruit.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 103: the broker's identity file under review is shown read-only; he withdraws it and gets the empty form back. A
 * broker with no file gets the form to fill, its pickers filled from the stand-in's lists.
 */
@RunWith(AppTestRunner.class)
public class AgentIdentityTest {

    @Test
    public void fileUnderReviewIsWithdrawn() {
        HomeMenu.storeLogIn();
        Activity file = HomeMenu.open("128");
        Users.settle(1000);
        assertTrue(Screens.texts(file).toString(), Screens.texts(file).contains("North Park Plant"));
        assertEquals(View.VISIBLE, file.findViewById(R.id.tx_cancel).getVisibility());

        file.findViewById(R.id.tx_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Users.settle(1000);
        assertEquals("", ((TextView) file.findViewById(R.id.tv_factory)).getText().toString());
        assertEquals(View.GONE, file.findViewById(R.id.tx_cancel).getVisibility());
        assertFalse(AppTestRunner.SERVER.collectionText("Agent-Identity").contains("\"10001\""));

        HomeMenu.storeLogIn("10011", "Zhao Lei", "13800000011", "110101199303031234"); // a broker with no file: the form to fill
        Activity fresh = HomeMenu.open("128");
        Users.settle(1000);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.btn_submit).getVisibility());
        assertEquals("North Park Plant", ((TextView) fresh.findViewById(R.id.tv_factory)).getText().toString()); // his site's plant
        fresh.findViewById(R.id.rl_type).performClick();
        Users.settle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.done).performClick();
        assertEquals("个人", ((TextView) fresh.findViewById(R.id.tv_type)).getText().toString());
    }
}
