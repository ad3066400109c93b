package com.zentaria.irecruit.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.AppTestRunner;
import com.zentaria.irecruit.HomeMenu;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.Screens;
import com.zentaria.irecruit.Taps;
import com.zentaria.irecruit.Users;
import com.zentaria.irecruit.aty.AtySecondMenu;
import com.zentaria.irecruit.frg.FrgInteriorRecommendIRecommend;
import com.zentaria.irecruit.frg.FrgInteriorRecommendRecord;
import com.zentaria.irecruit.frg.FrgStaffApplyProgressTracking;
import com.zentaria.irecruit.frg.FrgStaffApplyOneSelf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The internal recommendation menu, opened from its home grid item. */
@RunWith(AppTestRunner.class)
public class RecommendTest {

    /** An empty phone is refused with the code's message; a full form is saved and its row shows, counted, with its log, in the records tab (whole, on a phone screen). */
    @Test
    public void recommendThenSeeItInRecords() {
        HomeMenu.storeLogIn();
        Activity menu = HomeMenu.open("201");
        assertTrue(menu instanceof AtySecondMenu);
        View form = page(menu, FrgInteriorRecommendIRecommend.class);

        ((EditText) form.findViewById(R.id.id_input_recommended_name)).setText("Li Na");
        Taps.tap(form.findViewById(R.id.btn_submit_recommendInfo));
        assertEquals("请填写被推荐人联系方式", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.id_input_recommended_contact)).setText("13900000002");
        ((EditText) form.findViewById(R.id.id_input_recommended_id)).setText("110101199202021234");
        choose(form, R.id.id_factory_spinner);
        Users.settle(1500);
        choose(form, R.id.id_relationship_spinner);
        choose(form, R.id.id_award_ways_spinner);
        Taps.tap(form.findViewById(R.id.pre_interview_date));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        ((CheckBox) form.findViewById(R.id.checkBox_agree)).setChecked(true);
        Taps.tap(form.findViewById(R.id.btn_submit_recommendInfo));
        Users.settle(1500);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("恭喜您，提交成功"));
        String saved = AppTestRunner.SERVER.collectionText("Recommend-Rec");
        assertTrue(saved, saved.contains("\"Namec\":\"Li Na\"") && saved.contains("\"ExpectedFactory\":\"F01\""));

        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(1));
        Users.settle(1500);
        View records = page(menu, FrgInteriorRecommendRecord.class);
        List<String> texts = Screens.texts(records);
        assertTrue(texts.toString(), texts.contains("Li Na") && texts.contains("13900000002"));
        List<String> log = Screens.texts(Taps.row(records, "Li Na").findViewById(R.id.listview_rec_item));
        assertTrue(log.toString(), log.contains("Registered")); // its log, from its submission on
        inSight(records.findViewById(R.id.listview_rec), Taps.find(records, "Li Na"));
        assertEquals("1", ((TextView) records.findViewById(R.id.tv_rec_ongoing)).getText().toString()); // his one recommendation of this menu
        Taps.tap(records.findViewById(R.id.ly_over)); // the hired: none yet
        Users.settle(1500);
        assertEquals(0, ((ListView) records.findViewById(R.id.listview_rec)).getAdapter().getCount());
    }

    /** A worker applies for himself (his own phone and ID card go with his name) and sees its row in the progress tab. */
    @Test
    public void applyForMyselfThenSeeProgress() {
        HomeMenu.storeLogIn();
        Activity menu = HomeMenu.open("202");
        View form = page(menu, FrgStaffApplyOneSelf.class);

        ((EditText) form.findViewById(R.id.id_input_recommended_name)).setText("张伟");
        choose(form, R.id.id_factory_spinner);
        Users.settle(1500);
        Taps.tap(form.findViewById(R.id.pre_interview_date));
        Users.settle(100);
        Taps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.alertOk));
        Taps.tap(form.findViewById(R.id.btn_submit));
        Users.settle(1500);
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog()).contains("恭喜您，提交成功"));
        String saved = AppTestRunner.SERVER.collectionText("Recommend-Rec");
        assertTrue(saved, saved.contains("\"Namec\":\"张伟\"") && saved.contains("\"PhoneNo\":\"13800000001\"")
                && saved.contains("\"IdentityNo\":\"110101199001011234\"") && saved.contains("\"ExpectedFactory\":\"F01\""));

        Taps.tap(((ViewGroup) menu.findViewById(R.id.ly)).getChildAt(1));
        Users.settle(1500);
        View progress = page(menu, FrgStaffApplyProgressTracking.class);
        List<String> rows = Screens.texts(progress);
        assertTrue(rows.toString(), rows.contains("张伟") && rows.contains("[查看进度]"));
        View schedule = ((ListView) progress.findViewById(R.id.records_explv)).getChildAt(0).findViewById(R.id.btn_check_schedule);
        inSight(progress.findViewById(R.id.records_explv), schedule);
        Taps.tap(schedule);
    }

    /** The view of a list's row lies within the list as the phone screen shows it (beside its counts and year switch). */
    static void inSight(View list, View inRow) {
        int bottom = inRow.getHeight();
        for (View v = inRow; v != list; v = (View) v.getParent()) bottom += v.getTop();
        assertTrue(bottom + " > " + list.getHeight(), bottom <= list.getHeight());
    }

    /** Picks the first entry of a NiceSpinner as a user does: tap it, tap the first row of its drop-down. */
    static void choose(View form, int spinnerId) {
        choose(form, spinnerId, 0);
    }

    /** Picks that row of a NiceSpinner's drop-down. */
    static void choose(View form, int spinnerId, int row) {
        Taps.tap(form.findViewById(spinnerId));
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Users.settle(100); // the drop-down as laid out
        Taps.tap(list, Screens.texts(list.getChildAt(row)).get(0));
    }

    /** The view of the menu's page that the given fragment shows. */
    static View page(Activity menu, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) menu).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
