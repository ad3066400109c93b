package com.zentaria.irecruit.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtyARPASign;
import com.zentaria.irecruit.aty.AtyNDASign;
import com.zentaria.irecruit.aty.AtyReportOnlineSuccess;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The NDA and then the ARPA signed at the end of the entry report. */
@RunWith(AppTestRunner.class)
public class NdaSignTest {

    /** The NDA is signed through the project popup, then the ARPA, each save stored with its SignType. */
    @Test
    public void ndaThenArpaAreSignedAfterTheReport() {
        Activity report = ReportOnlineTest.openReport();
        ((EditText) report.findViewById(R.id.report_phone_number)).setText("13800000001");
        Taps.tap(Taps.inSight(report.findViewById(R.id.submit)));
        Users.settle(2000);
        Activity nda = Users.follow(report);
        assertTrue(String.valueOf(nda), nda instanceof AtyNDASign);

        Activity arpa = sign(nda, "\"SignType\":\"1\"");
        assertTrue(String.valueOf(arpa), arpa instanceof AtyARPASign);
        assertEquals("Anti-corruption agreement", ((TextView) arpa.findViewById(R.id.title)).getText().toString());
        Activity done = sign(arpa, "\"SignType\":\"2\"");
        assertTrue(String.valueOf(done), done instanceof AtyReportOnlineSuccess);
    }

    /** The stand-in outlives each test: no signatures before (each save seen is this test's) or after (NdaStatusTest starts unsigned). */
    @Before
    @After
    public void noSignatures() throws Exception {
        ((List<?>) AppTestRunner.SERVER.getClass().getMethod("collection", String.class)
                .invoke(AppTestRunner.SERVER, "NDA-Sign")).clear();
    }

    /** Agrees, submits the popup's preselected choice, checks the stored save and the result, taps "下一步". */
    private static Activity sign(Activity screen, String signType) {
        Taps.tap(screen.findViewById(R.id.btnAgree));
        Users.settle(2000);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_submit));
        Users.settle(2000);
        String stored = AppTestRunner.SERVER.collectionText("NDA-Sign");
        assertTrue(stored, stored.contains("\"EmpIdCard\":\"110101199001011234\"") && stored.contains(signType));
        TextView result = screen.findViewById(R.id.tv_result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertTrue(result.getText().toString(), result.getText().toString().contains("保存成功"));
        TextView next = screen.findViewById(R.id.btnAgree);
        assertEquals("下一步", next.getText().toString());
        Taps.tap(next);
        assertTrue(screen.isFinishing());
        return Users.follow(screen);
    }
}
