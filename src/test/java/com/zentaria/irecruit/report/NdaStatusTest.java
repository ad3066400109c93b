/*
 * Checks the NDA/ARPA status page from menu item 104 and the NDA signing screen it opens. In the
 * first test, agreeing opens a popup, and submitting its preselected staff type and project stores
 * an NDA-Sign record for the user's card. The next tap closes the signing screen, and result code
 * 101 is handed to the status page by hand, after which the NDA shows signed and the ARPA does
 * not. The second test starts the signing screen directly with a built NDA item and checks the
 * popup's select-all after a project has been deselected.
 */
package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyNDASignSingle;
import com.zentaria.irecruit.aty.AtyNDAandARPAEnter;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.NDAAndARPAItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The NDA/ARPA status page from its menu item, for the user's stored ID card; signing the NDA alone (with that card) turns its status to signed. */
@RunWith(AppTestRunner.class)
public class NdaStatusTest {

    @Test
    public void signingTheNdaShowsItSignedOnTheStatusPage() {
        HomeMenu.storeLogIn();
        Activity status = HomeMenu.open("104");
        assertTrue(String.valueOf(status), status instanceof AtyNDAandARPAEnter);
        // Both agreements start unsigned, so no NDA-Sign record for this card may be left from an
        // earlier case.
        assertEquals("未签核", ((TextView) status.findViewById(R.id.tv_status_nda)).getText().toString());
        assertEquals("未签核", ((TextView) status.findViewById(R.id.tv_status_arpa)).getText().toString());

        Taps.tap(status.findViewById(R.id.ll_nda));
        Activity sign = Users.follow(status);
        assertTrue(String.valueOf(sign), sign instanceof AtyNDASignSingle);
        Taps.tap(sign.findViewById(R.id.btnAgree));
        Users.settle(2000);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_submit)); // the preselected staff type and project
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("NDA-Sign");
        // EmpType C1 is the popup's preselected staff type, and SignType 1 marks an NDA save.
        assertTrue(stored, stored.contains("\"EmpType\":\"C1\"") && stored.contains("\"SignType\":\"1\"")
                && stored.contains("\"EmpIdCard\":\"110101199001011234\""));

        Taps.tap(sign.findViewById(R.id.btnAgree)); // "下一步" after the save
        assertTrue(sign.isFinishing());
        // The status page's pending request is answered by hand with code 101 and no data. The
        // reload that follows this result is what changes the NDA's status.
        shadowOf(status).receiveResult(shadowOf(status).getNextStartedActivityForResult().intent, 101, null);
        Users.settle(2000);
        assertEquals("已签核", ((TextView) status.findViewById(R.id.tv_status_nda)).getText().toString());
        // Signing the NDA alone leaves the ARPA unsigned.
        assertEquals("未签核", ((TextView) status.findViewById(R.id.tv_status_arpa)).getText().toString());
    }

    /** In the NDA's popup, select-all after a project was deselected selects that project again. */
    @Test
    public void selectAllAfterDeselectingAProjectSelectsItAgain() {
        HomeMenu.storeLogIn();
        NDAAndARPAItem nda = new NDAAndARPAItem(); // as the status page passes it, signed or not by an earlier case
        nda.setTitle("Non-disclosure agreement");
        nda.setUrl("files/nda.pdf");
        NDAAndARPA result = new NDAAndARPA();
        result.setList(Collections.singletonList(nda));
        // The screen gets the two extras, NDA and IDCARD, that the status page would pass, so no
        // menu round trip is needed.
        Activity sign = Users.open(AtyNDASignSingle.class,
                new Intent().putExtra("NDA", result).putExtra("IDCARD", "110101199001011234"));
        Taps.tap(sign.findViewById(R.id.btnAgree));
        Users.settle(2000);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Deselect and then select-all are done twice, so the second round checks select-all after
        // it has already been used once.
        for (int i = 0; i < 2; i++) {
            Taps.tap(popup, "Project Alpha"); // deselected
            Users.settle(100);
            Taps.tap(popup.findViewById(R.id.checkbox)); // select-all
            Users.settle(100);
        }
        TextView project = (TextView) Taps.find(popup, "Project Alpha");
        // Selection shows only in the text color, so the project's current color is compared with
        // the nda_tx05 resource.
        assertEquals(sign.getResources().getColor(R.color.nda_tx05), project.getCurrentTextColor()); // shown selected
    }
}
