/*
 * Collects a candidate's basic personal details as one step of an online report and hands them to
 * the next step. initView reads identity and routing values from the launching intent and wires
 * the views. initDate then loads three pick-lists from the local database and shows the first
 * entry of each as the default. Taps open choice dialogs or a date picker whose callbacks update
 * both the shown text and a matching id field. nextPage packs everything into the shared bundle
 * for AtyReportOnlineInputRelationship. A result from that screen either refills these fields or
 * closes this screen.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.TGraduation;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.Calendar;
import java.util.List;

/**
 * 基本信息
 *
 */
public class AtyReportOnlineInputBaseInfo extends AtyBase implements View.OnClickListener {
    /**
     * Filled once in initDate and passed as dialog items. Each list needs at least one entry
     * because entry 0 becomes the default selection.
     */
    public List<TGraduation> list_tGraduation;
    public List<TMarriageStatus> list_tMaritalStatus;
    public List<TRelationToMe> list_tRelationToMe;
    Intent intent;
    private TextView title;
    private TextView tv_guide;
    // 返回键
    private Button btn_back;
    private TextView report_name;

    private TextView tv_report_account_input;
    private TextView report_education_background;
    private TextView report_graduation_time;
    private TextView report_marital_status;
    private TextView report_emergency_ralation;
    private EditText report_phone_number;
    private EditText report_spouse_name;
    private EditText report_spouse_ID;
    private EditText report_emergency_phonenumber;
    private EditText report_qq_number;
    private EditText report_weixin_number;

    /**
     * Each id field is kept in step with the text of its TextView. The choice dialog callback and
     * onActivityResult write both together, and nextPage sends both.
     */
    private String report_education_background_id;
    private String report_marital_satus_id;
    private EditText report_graduation_school;
    private EditText report_emergency_name;
    private EditText report_professional;
    private String report_emergency_ralation_id;

    private Button bt_next_page01;

    private String userName;
    private String userAccount;
    private String caseType;
    private String flag;
    private String webURL_Card;
    /**
     * Replaced on every date pick with the parsed result. It is only read to format the graduation
     * date.
     */
    private Calendar newCalendar = Calendar.getInstance();
    private LinearLayout ll_education;
    private LinearLayout ll_report_professional;
    private LinearLayout ly_spouse;
    /**
     * Marker value (33) used to tag the emergency-relation picker.
     */
    private int relative_three = 33;
    /**
     * Starts at 11 and is set to relative_three when the relation picker opens. A picked
     * TRelationToMe is applied only while the two values are equal, so a relation item chosen
     * before that would be ignored.
     */
    private int choiced_type = 11;
    /**
     * Shared across calls. nextPage writes every key into it, and onActivityResult replaces it
     * with the returned extras, so a later nextPage reuses and overwrites that returned bundle.
     */
    Bundle bundle = new Bundle();
    private String is_Trainee;
    private String isZzUser;
    private String isTyUser;
    private String idCard;
    private String tip_url;


    /**
     * initView must run before initDate, because initDate writes default text into views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_base_info);
        initView();
        initDate();

    }


    /**
     * Intent extras are read first because is_Trainee decides the education block's visibility
     * below. All extras are plain strings, forwarded unchanged by nextPage except NAME and
     * ACCOUNT, which only fill views.
     */
    private void initView() {
        isTyUser = getIntent().getStringExtra("ISTYUSER");
        tip_url = getIntent().getStringExtra("LINKURL");
        is_Trainee = getIntent().getStringExtra("ISTRAINER");
        isZzUser = getIntent().getStringExtra("ISZZUSER");
        userName = getIntent().getStringExtra("NAME");
        userAccount = getIntent().getStringExtra("ACCOUNT");
        caseType = getIntent().getStringExtra("CASE_TYPE");
        flag = getIntent().getStringExtra("FLAG");
        webURL_Card = getIntent().getStringExtra("NEXT_ACTION");
        idCard = getIntent().getStringExtra("IDCARD");
        title = (TextView) findViewById(R.id.title);
        title.setText("基本信息");
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        report_name = (TextView) findViewById(R.id.report_name);
        report_name.setText(userName);
        tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);
        tv_report_account_input.setText(userAccount);
        report_education_background = (TextView) findViewById(R.id.report_education_background);
        report_graduation_time = (TextView) findViewById(R.id.report_graduation_time);
        report_marital_status = (TextView) findViewById(R.id.report_marital_status);
        report_emergency_ralation = (TextView) findViewById(R.id.report_emergency_ralation);
        report_phone_number = (EditText) findViewById(R.id.report_phone_number);
        report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
        report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
        report_emergency_phonenumber = (EditText) findViewById(R.id.report_emergency_phonenumber);
        report_qq_number = (EditText) findViewById(R.id.report_qq_number);
        report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);
        report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
        report_professional = (EditText) findViewById(R.id.report_professional);
        report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
        ll_education = (LinearLayout) findViewById(R.id.ll_education);
        // is_Trainee must be present, since equals is called on it. "0" shows the education block,
        // "1" hides it, and any other value leaves the layout's own visibility.
        if (is_Trainee.equals("0")) {
            ll_education.setVisibility(View.VISIBLE);
        } else if (is_Trainee.equals("1")) {
            ll_education.setVisibility(View.GONE);
        }
        ll_report_professional = (LinearLayout) findViewById(R.id.ll_report_professional);
        ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
        report_education_background.setOnClickListener(this);
        report_graduation_time.setOnClickListener(this);
        // The marital-status picker is enabled only when the stored preference equals "1".
        // Otherwise the default from initDate stays and the spouse block is never toggled here.
        if (AppPreferences.getLegalAgeOfMarriage(this).equals("1")) {
            report_marital_status.setClickable(true);
            report_marital_status.setOnClickListener(this);
        } else {
            report_marital_status.setClickable(false);
        }

        report_emergency_ralation.setOnClickListener(this);
        bt_next_page01 = (Button) findViewById(R.id.bt_next_page01);
        bt_next_page01.setOnClickListener(this);

    }

    /**
     * Each list comes from its own LocalDatabaseDao instance. get(0) throws if a list is empty, so
     * every table must hold at least one row.
     */
    private void initDate() {
        list_tRelationToMe = new LocalDatabaseDao(this).getRelations();
        list_tGraduation = new LocalDatabaseDao(this).getGraduations();
        list_tMaritalStatus = new LocalDatabaseDao(this).getMarriageStatuses();

        // Defaults come from the first row of each list. For example, the relation view shows row
        // 0's name, and row 0's id is stored so nextPage can send it even if the user never opens
        // the picker.
        report_emergency_ralation.setText(list_tRelationToMe.get(0).getTRTMNAME());
        report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();
        report_education_background.setText(list_tGraduation.get(0).getTDName());
        report_education_background_id = list_tGraduation.get(0).getTDId();
        report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
        report_marital_status.setText(list_tMaritalStatus.get(0).getTMSName());
    }


    /**
     * Routes each registered view to its action. The marital-status case is reached only when
     * initView attached this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.bt_next_page01:
                nextPage();
                break;
            case R.id.report_emergency_ralation:
                // Must be set before showDialog so the callback accepts the relation selection.
                choiced_type = relative_three;
                showDialog(list_tRelationToMe);
                break;
            case R.id.report_education_background:
                showDialog(list_tGraduation);
                break;
            case R.id.report_graduation_time:
                selectDate(R.id.report_graduation_time);
                break;
            case R.id.report_marital_status:
                showDialog(list_tMaritalStatus);
                break;
        }

    }

    /**
     * Items arrive as Object and are cast to a raw List, so any list type works. The callback then
     * decides what to update from the runtime type of the chosen element, not from the list that
     * opened the dialog.
     */
    public void showDialog(Object items) {
        List list_data = (List) items;
        LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(AtyReportOnlineInputBaseInfo.this, list_data);
        dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {

            @Override
            public void onChoiceSelected(Object obj) {
                if (obj instanceof TRelationToMe) {
                    TRelationToMe tRelationToMe = (TRelationToMe) obj;
                    if (choiced_type == relative_three) {
                        report_emergency_ralation_id = tRelationToMe.getTRTMID();
                        report_emergency_ralation.setText(tRelationToMe.getTRTMNAME());
                    }
                } else if (obj instanceof TGraduation) {
                    TGraduation tGraduation = (TGraduation) obj;
                    report_education_background_id = tGraduation.getTDId();
                    report_education_background.setText(tGraduation.getTDName());
                    // Education ids 424, 425 and 426 hide the major field, and any other id shows
                    // it. The check runs only on a user pick, not on the initDate default.
                    if (report_education_background_id.equals("425") || report_education_background_id.equals("426") || report_education_background_id.equals("424")) {
                        ll_report_professional.setVisibility(View.GONE);
                    } else {
                        ll_report_professional.setVisibility(View.VISIBLE);
                    }

                } else if (obj instanceof TMarriageStatus) {
                    TMarriageStatus tMarriageStatus = (TMarriageStatus) obj;
                    report_marital_satus_id = tMarriageStatus.getTMSId();
                    report_marital_status.setText(tMarriageStatus.getTMSName());
                    // Any id other than this one hides the spouse block again, so switching away
                    // from it removes those inputs from view while their text stays and is still
                    // sent by nextPage.
                    if (report_marital_satus_id.equals("647")) { //已婚
                        ly_spouse.setVisibility(View.VISIBLE);
                    } else {
                        ly_spouse.setVisibility(View.GONE);
                    }
                }
            }

        });
        if (!dialog.isShowing())
            dialog.show();
    }

    /**
     * viewId is captured by the listener and passed to setData, so one date dialog can serve
     * several fields.
     */
    private void selectDate(final int viewId) {
        DatePickerDialog dialog = new DatePickerDialog(AtyReportOnlineInputBaseInfo.this);
        dialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                // The parts are joined unpadded, e.g. 2015, 7, 1 gives "2015/7/1". The string is
                // parsed by DateUtil and formatted again with pattern yyyy/MM/dd, which pads month
                // and day to two digits.
                String dateString = Integer.toString(year) + "/"
                        + Integer.toString(monthOfYear) + "/"
                        + Integer.toString(dayOfMonth);
                newCalendar = DateUtil.parseDate(dateString);
                setData(viewId,
                        DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
            }
        });
        dialog.show();
    }

    /**
     * Only the graduation-time view is handled. Any other id leaves every view unchanged.
     */
    private void setData(int ViewID, String res) {
        switch (ViewID) {
            case R.id.report_graduation_time:
                report_graduation_time.setText(res);
                break;

        }
    }

    /**
     * Ids are sent next to their display text so the next screen can use either. The IDCARD,
     * routing and user-flag extras from the launching intent are forwarded unchanged. Request code
     * 0 ties the reply to onActivityResult.
     */
    private void nextPage() {
        bundle.putString("IDCARD", idCard);
        bundle.putString("base_name", report_name.getText().toString());
        bundle.putString("base_account", tv_report_account_input.getText().toString());
        bundle.putString("base_education_background", report_education_background.getText().toString());
        bundle.putString("base_education_background_id", report_education_background_id);
        bundle.putString("base_education_school", report_graduation_school.getText().toString());
        bundle.putString("base_education_time", report_graduation_time.getText().toString());
        bundle.putString("base_education_professional", report_professional.getText().toString());
        bundle.putString("base_phone_number", report_phone_number.getText().toString());
        bundle.putString("base_marital_status", report_marital_status.getText().toString());
        bundle.putString("base_marital_status_id", report_marital_satus_id);
        bundle.putString("base_spouse_name", report_spouse_name.getText().toString());
        bundle.putString("base_spouse_ID", report_spouse_ID.getText().toString());
        bundle.putString("base_emergency_name", report_emergency_name.getText().toString());
        bundle.putString("base_emergency_ralation", report_emergency_ralation.getText().toString());
        bundle.putString("base_emergency_ralation_id", report_emergency_ralation_id);
        bundle.putString("base_emergency_phonenumber", report_emergency_phonenumber.getText().toString());
        bundle.putString("base_qq_number", report_qq_number.getText().toString());
        bundle.putString("base_weixin_number", report_weixin_number.getText().toString());
        bundle.putString("isTyUser", isTyUser);
        bundle.putString("isZzUser", isZzUser);
        bundle.putString("tip_url", tip_url);
        bundle.putString("caseType", caseType);
        bundle.putString("flag", flag);
        bundle.putString("webURL_Card", webURL_Card);
        intent = new Intent(AtyReportOnlineInputBaseInfo.this, AtyReportOnlineInputRelationship.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Handles only request code 0. Other request or result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    // Result 0 restores every field from the keys nextPage wrote. The returned
                    // extras must contain all of them, since each value is read with
                    // get(...).toString(), which throws on a missing key. Spouse and major
                    // visibility are not recalculated here.
                    case 0:
                        bundle = data.getExtras();  //data为B中回传的Intent
                        report_name.setText(bundle.get("base_name").toString());
                        tv_report_account_input.setText(bundle.get("base_account").toString());
                        report_education_background.setText(bundle.get("base_education_background").toString());
                        report_education_background_id = bundle.get("base_education_background_id").toString();
                        report_graduation_school.setText(bundle.get("base_education_school").toString());
                        report_graduation_time.setText(bundle.get("base_education_time").toString());
                        report_professional.setText(bundle.get("base_education_professional").toString());
                        report_phone_number.setText(bundle.get("base_phone_number").toString());
                        report_marital_status.setText(bundle.get("base_marital_status").toString());
                        report_marital_satus_id = bundle.get("base_marital_status_id").toString();
                        report_spouse_name.setText(bundle.get("base_spouse_name").toString());
                        report_spouse_ID.setText(bundle.get("base_spouse_ID").toString());
                        report_emergency_name.setText(bundle.get("base_emergency_name").toString());
                        report_emergency_ralation.setText(bundle.get("base_emergency_ralation").toString());
                        report_emergency_ralation_id = bundle.get("base_emergency_ralation_id").toString();
                        report_emergency_phonenumber.setText(bundle.get("base_emergency_phonenumber").toString());
                        report_qq_number.setText(bundle.get("base_qq_number").toString());
                        report_weixin_number.setText(bundle.get("base_weixin_number").toString());
                        break;
                    // Result 100 closes this screen too, so the flow can end past both steps at
                    // once.
                    case 100:
                        finish();
                        break;
                }
                break;
        }
    }
}
