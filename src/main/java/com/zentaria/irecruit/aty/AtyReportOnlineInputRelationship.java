/*
 * Lets the user choose how two relatives are related to them, and passes that choice, together
 * with every field from earlier steps, between the previous and next screens. initDate fills the
 * two relation labels with DictionaryDao defaults and then overrides them with any values the
 * launching Intent carries, so coming back to this screen restores earlier input. Moving forward
 * copies the incoming extras plus both relatives into the Bundle field and starts
 * AtyReportOnlineInputSkillExpertise. Moving back writes the current values onto the intent field
 * and finishes with it as the result. onActivityResult merges the next screen's data into that
 * same intent.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ReportOnlineBean;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.dao.DictionaryDao;
import com.zentaria.irecruit.view.LeaveSimpleDialog;

import java.util.List;

/**
 * 亲属关系
 */
public class AtyReportOnlineInputRelationship extends AtyBase implements
        View.OnClickListener {

    private Button bt_up_page01, bt_next_page02, btn_back;
    private TextView tv_guide;
    private TextView report_relatives_one, report_relatives_two,
            report_relatives_one_name, report_relatives_two_name,
            report_relatives_one_phonenumber, report_relatives_two_phonenumber;
    private TextView title;
    /**
     * Starts as the launching Intent from onCreate. nextPage replaces it with the outgoing one,
     * and upBack and onActivityResult both write into whichever intent it holds at that moment.
     */
    Intent intent;
    /**
     * nextPage fills it with extras for the next screen, and onActivityResult replaces it with the
     * extras that come back, so a later nextPage adds to those.
     */
    Bundle bundle = new Bundle();
    /**
     * Markers that tell the shared dialog listener which slot to fill, and only their being
     * different matters. For example, tapping the second label sets choiced_type to 22, and the
     * item picked then updates report_relatives_two.
     */
    private int relative_one=11,relative_sec=22;
    private int choiced_type=relative_one;
    /**
     * Holds the full relation dictionary and a view of its first two entries; the first slot
     * offers only that shorter list.
     */
    public List<TRelationToMe> list_tRelationToMe,list_tRelationToMe_one;

    /**
     * Passed along unchanged under the majorBeans key in both directions, and not forwarded at all
     * while it is null.
     */
    ReportOnlineBean reportOnlineBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_relationship);
        // Read before initDate runs, because initDate restores saved values from this intent.
        intent=getIntent();
        initView();
        initDate();
    }

    private void initView() {
        title=(TextView)findViewById(R.id.title);
        title.setText("亲属关系");
        tv_guide=(TextView)findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        report_relatives_one = (TextView) findViewById(R.id.report_relatives_one);
        report_relatives_one_name = (TextView) findViewById(R.id.report_relatives_one_name);
        report_relatives_one_phonenumber = (TextView) findViewById(R.id.report_relatives_one_phonenumber);
        report_relatives_two = (TextView) findViewById(R.id.report_relatives_two);
        report_relatives_two_name = (TextView) findViewById(R.id.report_relatives_two_name);
        report_relatives_two_phonenumber = (TextView) findViewById(R.id.report_relatives_two_phonenumber);
        report_relatives_one.setOnClickListener(this);
        report_relatives_two.setOnClickListener(this);
        bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
        bt_next_page02 = (Button) findViewById(R.id.bt_next_page02);
        bt_up_page01.setOnClickListener(this);
        bt_next_page02.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }
    /**
     * Relation ids for the two slots, kept apart from the labels because the TextViews show only
     * names; they travel under onecall_id and twocall_id.
     */
    private String report_relatives_one_id,report_relatives_two_id;
    private void initDate() {
        list_tRelationToMe=new DictionaryDao(AtyReportOnlineInputRelationship.this).getRelationsToMe();
        // subList needs at least two dictionary entries and throws IndexOutOfBoundsException if
        // there are fewer; it is a view backed by list_tRelationToMe.
        list_tRelationToMe_one=list_tRelationToMe.subList(0,2);
        // Sets the defaults: slot one takes entry 0 and slot two takes entry 1. With a dictionary
        // of [A, B, C], the screen shows A and B until the user or the intent changes them.
        report_relatives_one.setText(list_tRelationToMe_one.get(0).getTRTMNAME());
        report_relatives_one_id=list_tRelationToMe_one.get(0).getTRTMID();
        report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
        report_relatives_two_id=list_tRelationToMe.get(1).getTRTMID();
        // Each extra replaces its default only when present, so an intent carrying the keys that
        // upBack writes brings back the earlier labels, ids, names and phones.
        if (intent.hasExtra("onecall")){
            report_relatives_one.setText(intent.getStringExtra("onecall"));
        }
        if (intent.hasExtra("onecall_id")){
            report_relatives_one_id=intent.getStringExtra("onecall_id");
        }
        if (intent.hasExtra("onename")){
            report_relatives_one_name.setText(intent.getStringExtra("onename"));
        }
        if (intent.hasExtra("onephone")){
            report_relatives_one_phonenumber.setText(intent.getStringExtra("onephone"));
        }
        if (intent.hasExtra("twocall")){
            report_relatives_two.setText(intent.getStringExtra("twocall"));
        }
        if (intent.hasExtra("twocall_id")){
            report_relatives_two_id=intent.getStringExtra("twocall_id");
        }
        if (intent.hasExtra("twoname")){
            report_relatives_two_name.setText(intent.getStringExtra("twoname"));
        }
        if (intent.hasExtra("twophone")){
            report_relatives_two_phonenumber.setText(intent.getStringExtra("twophone"));
        }
        if (intent.hasExtra("majorBeans")) {
            reportOnlineBean = (ReportOnlineBean) intent.getSerializableExtra("majorBeans");
        }
    }

    @Override
    public void onClick(View v) {
        // The page-back button, the title back button and the system back key all go through
        // upBack.
        switch (v.getId()) {
            case R.id.bt_up_page01:
                upBack();
                break;
            case R.id.bt_next_page02:
                nextPage();
                break;
            case R.id.report_relatives_one:
                // choiced_type has to be set before showDialog, because the listener reads it only
                // when an item is picked.
                choiced_type=relative_one;
                showDialog(list_tRelationToMe_one);
                break;
            case R.id.report_relatives_two:
                choiced_type=relative_sec;
                showDialog(list_tRelationToMe);
                break;
            case R.id.btn_back:
                upBack();
                break;
        }
    }

    /**
     * Takes any object and casts it to a raw List. Callers here pass one of the two relation
     * lists, and the listener ignores picked items that are not TRelationToMe.
     */
    public void showDialog(Object obj){
        List list=(List)obj;
        LeaveSimpleDialog dialog=new LeaveSimpleDialog(AtyReportOnlineInputRelationship.this, list);
        dialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object item) {
                // Writes both the id and the label, so the id sent on under onecall_id or
                // twocall_id matches the name on screen.
                if(item instanceof TRelationToMe){
                    TRelationToMe TRelationToMe=(TRelationToMe)item;
                    if(choiced_type==relative_one){
                        report_relatives_one_id=TRelationToMe.getTRTMID();
                        report_relatives_one.setText(TRelationToMe.getTRTMNAME());
                    }else if(choiced_type==relative_sec){
                        report_relatives_two_id=TRelationToMe.getTRTMID();
                        report_relatives_two.setText(TRelationToMe.getTRTMNAME());
                    }
                }
            }
        });
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        upBack();
    }
    /**
     * Saves the label, id, name and phone of both slots under the same keys initDate reads, so
     * relaunching with this intent restores them.
     */
    private void upBack() {
        intent.putExtra("onecall", report_relatives_one.getText().toString());
        intent.putExtra("onecall_id", report_relatives_one_id);
        intent.putExtra("onename", report_relatives_one_name.getText().toString());
        intent.putExtra("onephone", report_relatives_one_phonenumber.getText().toString());
        intent.putExtra("twocall", report_relatives_two.getText().toString());
        intent.putExtra("twocall_id", report_relatives_two_id);
        intent.putExtra("twoname", report_relatives_two_name.getText().toString());
        intent.putExtra("twophone", report_relatives_two_phonenumber.getText().toString());
        if (reportOnlineBean!=null) {
            intent.putExtra("majorBeans", reportOnlineBean);
        }
        // Result code 0 equals Activity.RESULT_CANCELED, and the data is still sent along with it.
        this.setResult(0, intent);
        this.finish();
    }
    private void nextPage() {
        // Copies each earlier step's field from the incoming intent; a key that is missing becomes
        // a null entry and is passed on as null.
        bundle.putString("IDCARD", intent.getStringExtra("IDCARD"));
        bundle.putString("base_name", intent.getStringExtra("base_name"));
        bundle.putString("base_account", intent.getStringExtra("base_account"));
        bundle.putString("base_education_background", intent.getStringExtra("base_education_background"));
        bundle.putString("base_education_background_id", intent.getStringExtra("base_education_background_id"));
        bundle.putString("base_education_school", intent.getStringExtra("base_education_school"));
        bundle.putString("base_education_time", intent.getStringExtra("base_education_time"));
        bundle.putString("base_education_professional", intent.getStringExtra("base_education_professional"));
        bundle.putString("base_phone_number", intent.getStringExtra("base_phone_number"));
        bundle.putString("base_marital_status", intent.getStringExtra("base_marital_status"));
        bundle.putString("base_marital_status_id", intent.getStringExtra("base_marital_status_id"));
        bundle.putString("base_spouse_name", intent.getStringExtra("base_spouse_name"));
        bundle.putString("base_spouse_ID", intent.getStringExtra("base_spouse_ID"));
        bundle.putString("base_emergency_name", intent.getStringExtra("base_emergency_name"));
        bundle.putString("base_emergency_ralation", intent.getStringExtra("base_emergency_ralation"));
        bundle.putString("base_emergency_ralation_id", intent.getStringExtra("base_emergency_ralation_id"));
        bundle.putString("base_emergency_phonenumber", intent.getStringExtra("base_emergency_phonenumber"));
        bundle.putString("base_qq_number", intent.getStringExtra("base_qq_number"));
        bundle.putString("base_weixin_number", intent.getStringExtra("base_weixin_number"));
        bundle.putString("isTyUser", intent.getStringExtra("isTyUser"));
        bundle.putString("isZzUser", intent.getStringExtra("isZzUser"));
        bundle.putString("tip_url", intent.getStringExtra("tip_url"));
        bundle.putString("caseType", intent.getStringExtra("caseType"));
        bundle.putString("flag", intent.getStringExtra("flag"));
        bundle.putString("webURL_Card", intent.getStringExtra("webURL_Card"));
        // Current values of both relative slots, under the same keys that upBack uses.
        bundle.putString("onecall", report_relatives_one.getText().toString());
        bundle.putString("onecall_id", report_relatives_one_id);
        bundle.putString("onename", report_relatives_one_name.getText().toString());
        bundle.putString("onephone", report_relatives_one_phonenumber.getText().toString());
        bundle.putString("twocall", report_relatives_two.getText().toString());
        bundle.putString("twocall_id", report_relatives_two_id);
        bundle.putString("twoname", report_relatives_two_name.getText().toString());
        bundle.putString("twophone", report_relatives_two_phonenumber.getText().toString());
        // Relative entries 0 to 2 are only relayed here; they come back from the next screen
        // through onActivityResult, and this screen never shows them.
        bundle.putString("relativesAccount0",intent.getStringExtra("relativesAccount0"));
        bundle.putString("relativesName0",intent.getStringExtra("relativesName0"));
        bundle.putString("relatives0",intent.getStringExtra("relatives0"));
        bundle.putString("relatives_id0",intent.getStringExtra("relatives_id0"));
        bundle.putString("relativesAccount1",intent.getStringExtra("relativesAccount1"));
        bundle.putString("relativesName1",intent.getStringExtra("relativesName1"));
        bundle.putString("relatives1",intent.getStringExtra("relatives1"));
        bundle.putString("relatives_id1",intent.getStringExtra("relatives_id1"));
        bundle.putString("relativesAccount2",intent.getStringExtra("relativesAccount2"));
        bundle.putString("relativesName2",intent.getStringExtra("relativesName2"));
        bundle.putString("relatives2",intent.getStringExtra("relatives2"));
        bundle.putString("relatives_id2",intent.getStringExtra("relatives_id2"));
        // getStringExtra returns null for a missing key, so isTyUser must be present or equals
        // throws NullPointerException. Address and type are forwarded only when isTyUser is
        // exactly "1".
        if (intent.getStringExtra("isTyUser").equals("1")) {
            bundle.putString("address", intent.getStringExtra("address"));
            bundle.putString("type", intent.getStringExtra("type"));
        }
        bundle.putString("report_company_name", intent.getStringExtra("report_company_name"));
        bundle.putString("report_position", intent.getStringExtra("report_position"));
        bundle.putString("report_work_address", intent.getStringExtra("report_work_address"));
        bundle.putString("et_start_date", intent.getStringExtra("et_start_date"));
        bundle.putString("et_end_date", intent.getStringExtra("et_end_date"));
        bundle.putString("report_leave_reason", intent.getStringExtra("report_leave_reason"));
        bundle.putString("report_leave_reason_id", intent.getStringExtra("report_leave_reason_id"));
        // Replaces the intent field. From here on, upBack returns and onActivityResult updates
        // this outgoing intent, which already holds every key in the bundle.
        intent = new Intent(AtyReportOnlineInputRelationship.this, AtyReportOnlineInputSkillExpertise.class);
        intent.putExtras(bundle);
        if (reportOnlineBean!=null) {
            intent.putExtra("majorBeans", reportOnlineBean);
        }
        // onActivityResult handles only request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // Result 1 means the next screen handed back its data. The returned extras
                    // replace the bundle field, and their majorBeans replaces reportOnlineBean,
                    // which becomes null if the key is missing.
                    case 1:
                        bundle = data.getExtras();
                        reportOnlineBean=(ReportOnlineBean)bundle.getSerializable("majorBeans");
                        // Copies the next screen's fields onto intent, so a later nextPage sends
                        // them again and upBack returns them to the previous screen.
                        intent.putExtra("relativesAccount0",bundle.getString("relativesAccount0"));
                        intent.putExtra("relativesName0",bundle.getString("relativesName0"));
                        intent.putExtra("relatives0",bundle.getString("relatives0"));
                        intent.putExtra("relatives_id0",bundle.getString("relatives_id0"));
                        intent.putExtra("relativesAccount1",bundle.getString("relativesAccount1"));
                        intent.putExtra("relativesName1",bundle.getString("relativesName1"));
                        intent.putExtra("relatives1",bundle.getString("relatives1"));
                        intent.putExtra("relatives_id1",bundle.getString("relatives_id1"));
                        intent.putExtra("relativesAccount2",bundle.getString("relativesAccount2"));
                        intent.putExtra("relativesName2",bundle.getString("relativesName2"));
                        intent.putExtra("relatives2",bundle.getString("relatives2"));
                        intent.putExtra("relatives_id2",bundle.getString("relatives_id2"));
                        // Reads isTyUser from the current intent, which after nextPage is the
                        // outgoing one built from the bundle.
                        if (intent.getStringExtra("isTyUser").equals("1")) {
                            intent.putExtra("address",bundle.getString("address"));
                            intent.putExtra("type",bundle.getString("type"));
                        }
                        intent.putExtra("report_company_name",bundle.getString("report_company_name"));
                        intent.putExtra("report_position",bundle.getString("report_position"));
                        intent.putExtra("report_work_address",bundle.getString("report_work_address"));
                        intent.putExtra("et_start_date",bundle.getString("et_start_date"));
                        intent.putExtra("et_end_date",bundle.getString("et_end_date"));
                        intent.putExtra("report_leave_reason",bundle.getString("report_leave_reason"));
                        intent.putExtra("report_leave_reason_id",bundle.getString("report_leave_reason_id"));
                        break;
                    // Result 101 makes this screen finish with result 100 for its own caller,
                    // passing the close one step further back; any other result code is ignored.
                    case 101:
                        setResult(100);
                        finish();
                        break;
                }

                break;
        }
    }
}
