/*
 * Opens the perfect-info screen and drives its pickers through two helpers. pick taps a row,
 * follows the started picker and fills its list. back takes the pending request and feeds the
 * picker's result code and intent to the profile. Every pick must be paired with exactly one back.
 * The last test runs the flow from login and then reads the saved birth date back from the Me tab.
 */
package com.zentaria.irecruit.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.login.aty.AtyPerfectInfo;
import com.zentaria.irecruit.training.MicroClassManageTest;
import com.zentaria.irecruit.training.OnlineCourseTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The perfect-info screen's other pickers: company and document type (server lists), name, sex and birth date; each choice shows on the profile. */
@RunWith(AppTestRunner.class)
public class PerfectPickersTest {

    @Test
    public void pickCompanyDocumentNameAndSex() {
        Steps.loggedIn("13800000003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AtyPerfectInfo.class).putExtra("BOOLEAN", "HOME");
        Activity perfect = Robolectric.buildActivity(AtyPerfectInfo.class, open).setup().get();
        Users.settle(800);

        // Robolectric does not lay out list rows, so pick calls populateItems before getChildAt
        // can return a row.
        Activity companies = pick(perfect, R.id.rl_company);
        ListView list = companies.findViewById(R.id.listview_company);
        assertTrue(Screens.texts(list).contains("Huaxin Electronics"));
        // The second row is chosen; the final check expects it to be Dongfang Logistics.
        Taps.tap(list.getChildAt(1).findViewById(R.id.rl_01));
        back(perfect, companies);

        Activity documents = pick(perfect, R.id.rl_credentials);
        list = documents.findViewById(R.id.listview_company);
        // The second document row is expected to be Passport.
        Taps.tap(list.getChildAt(1).findViewById(R.id.rl_01));
        back(perfect, documents);

        Activity name = pick(perfect, R.id.rl_name);
        Steps.type(name, R.id.edit_content, "Wang Fangfang");
        // The name and sex pickers set their result when btn_back is tapped, so back must come
        // after that tap.
        Taps.tap(name.findViewById(R.id.btn_back));
        back(perfect, name);

        Activity sex = pick(perfect, R.id.rl_sex);
        Taps.tap(sex.findViewById(R.id.ll_visitor_info_sex_02));
        Taps.tap(sex.findViewById(R.id.btn_back));
        back(perfect, sex);

        List<String> shown = Screens.texts(perfect);
        // One check covers all four choices, because each result was delivered before the next
        // picker opened.
        assertTrue(String.valueOf(shown), shown.containsAll(Arrays.asList("Dongfang Logistics", "Passport", "Wang Fangfang", "女")));
    }

    /** Choosing the third sex option, 保密, shows it on the profile. */
    @Test
    public void pickPrivateSex() {
        Steps.loggedIn("13800000003");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AtyPerfectInfo.class).putExtra("BOOLEAN", "HOME");
        Activity perfect = Robolectric.buildActivity(AtyPerfectInfo.class, open).setup().get();
        Users.settle(800);
        Activity sex = pick(perfect, R.id.rl_sex);
        Taps.tap(sex.findViewById(R.id.ll_visitor_info_sex_03));
        Taps.tap(sex.findViewById(R.id.btn_back));
        back(perfect, sex);
        assertEquals("保密", ((TextView) perfect.findViewById(R.id.tv_sex)).getText().toString());
    }

    /**
     * From the app's start: a passport holder (Tang Yue) picks her company and her birth date 1993/8/7
     * on her real-name profile and submits; her basic info shows it as 1993/08/07.
     */
    @Test
    public void pickedBirthShownInBasicInfo() {
        Activity perfect = OnlineCourseTest.logInThroughApp("tangyue", "Tang4646");
        Activity documents = pick(perfect, R.id.rl_credentials);
        // For this account the second document row is taken and then the first company row; the
        // number typed next is a passport number, not an 18-digit ID.
        Taps.tap(((ListView) documents.findViewById(R.id.listview_company)).getChildAt(1).findViewById(R.id.rl_01));
        back(perfect, documents);
        Activity companies = pick(perfect, R.id.rl_company);
        Taps.tap(((ListView) companies.findViewById(R.id.listview_company)).getChildAt(0).findViewById(R.id.rl_01));
        back(perfect, companies);
        Steps.type(perfect, R.id.edit_card_no, "E12345678");
        Steps.tap(perfect, R.id.rl_brith);
        Users.settle(100);
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels count from an offset: 1993 - 1900 gives 93 on the year wheel, month 7 is the
        // eighth month and day 6 is the seventh day. That is why the basic-info screen must show
        // 1993/08/07.
        MicroClassManageTest.turn(picker.findViewById(R.id.year), 1993 - 1900);
        MicroClassManageTest.turn(picker.findViewById(R.id.month), 7);
        MicroClassManageTest.turn(picker.findViewById(R.id.day), 6);
        Taps.tap(picker.findViewById(R.id.alertOk));
        Steps.tap(perfect, R.id.btn_agree);
        Users.settle(1000);
        Activity main = Users.follow(perfect);
        Taps.tap(HomeMenu.tab(main, "Me"));
        // The Me menu arrives from the server, so the list is settled and laid out up to 20 times,
        // 200 ms each, which is at most 4 s.
        for (int i = 0; i < 20 && !Screens.texts(main).contains("Basic info"); i++) { // the menu the server sends, laid out
            Users.settle(200);
            shadowOf((ListView) main.findViewById(R.id.mylistview_mine)).populateItems();
        }
        Taps.tap(main, "Basic info");
        Activity info = Users.follow(main);
        Users.settle(800);
        assertEquals("1993/08/07", ((TextView) info.findViewById(R.id.et_birthday)).getText().toString());
    }

    /** Taps a profile row and returns the picker it opens, its list (if any) filled from the server. */
    static Activity pick(Activity perfect, int row) {
        Steps.tap(perfect, row);
        Activity picker = Users.follow(perfect);
        Users.settle(800);
        ListView list = picker.findViewById(R.id.listview_company);
        // Name and sex pickers have no listview_company, so the null check lets pick serve them
        // too.
        if (list != null) {
            shadowOf(list).populateItems();
        }
        return picker;
    }

    /** Hands the picker's result back to the profile, as the system does when the picker closes. */
    static void back(Activity perfect, Activity picker) {
        // Taking the next request removes it from the queue, so a later back sees the next
        // picker's request; receiveResult needs that intent to match the result to it.
        Intent asked = shadowOf(perfect).getNextStartedActivityForResult().intent;
        shadowOf(perfect).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
