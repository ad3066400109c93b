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

/** Job 103: the broker's identity file under review is shown read-only; he withdraws it and gets the empty form back. */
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
    }
}
