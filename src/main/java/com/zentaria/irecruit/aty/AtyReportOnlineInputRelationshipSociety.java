/*
 * Collects the relationship type, name and phone number of two relatives as one page of a
 * multi-page online report form, and carries the rest of the form along in Intent extras. onCreate
 * builds the views, then initDate fills both relationship labels from the dictionary list and
 * overrides them with any values passed in. Tapping a label opens a chooser whose pick goes to the
 * slot recorded in choiced_type. Going back returns every field to the caller through setResult(0,
 * intent). Going forward copies all extras into bundle and opens the skill page for result, whose
 * answers are merged back into intent so a later back or forward keeps them.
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
 * 填写亲属关系
 */
public class AtyReportOnlineInputRelationshipSociety extends AtyBase implements
        View.OnClickListener {
    private TextView title;
    private Button btn_back;
    private Button bt_up_page01;
    private Button bt_next_page02;
    private TextView tv_guide;


    /**
     * Starts as the Intent that launched this page; nextPage replaces it with the Intent sent to
     * the skill page, so later reads and writes go to that one.
     */
    Intent intent;
    /**
     * Extras built up for the skill page; onActivityResult swaps it for the bundle returned by
     * that page, and a later nextPage adds onto it.
     */
    Bundle bundle = new Bundle();

    private TextView report_relatives_one;
    private TextView report_relatives_one_name;
    private TextView report_relatives_one_phonenumber;
    /**
     * Dictionary id of the relationship shown in report_relatives_one; the label shows only the
     * name, so the id is kept here to be passed on with it.
     */
    private String report_relatives_one_id;
    private TextView report_relatives_two;
    private TextView report_relatives_two_name;
    private TextView report_relatives_two_phonenumber;
    private String report_relatives_two_id;


    /**
     * Form object passed between pages under "majorBeans"; stays null unless a caller or the next
     * page supplies one, and is forwarded only when non-null.
     */
    ReportOnlineBean reportOnlineBean;
    /**
     * relative_one and relative_sec are only distinct markers; choiced_type holds one of them to
     * say which relative the chooser's pick is written to.
     */
    private int relative_one = 11;
    private int relative_sec = 22;
    private int choiced_type = relative_one;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_relationship_society);
        intent = getIntent();
        // initView must run first because initDate writes into the views it looks up.
        initView();
        initDate();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("亲属关系");
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        /**
         * 亲属关系1
         * */
        report_relatives_one = (TextView) findViewById(R.id.report_relatives_one);
        report_relatives_one_name = (TextView) findViewById(R.id.report_relatives_one_name);
        report_relatives_one_phonenumber = (TextView) findViewById(R.id.report_relatives_one_phonenumber);

        /**
         * 亲属关系2
         * */
        report_relatives_two = (TextView) findViewById(R.id.report_relatives_two);
        report_relatives_two_name = (TextView) findViewById(R.id.report_relatives_two_name);
        report_relatives_two_phonenumber = (TextView) findViewById(R.id.report_relatives_two_phonenumber);

        // Only the two relationship labels open the chooser; name and phone fields get no listener
        // here.
        report_relatives_one.setOnClickListener(this);
        report_relatives_two.setOnClickListener(this);
        //上一页
        bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
        bt_next_page02 = (Button) findViewById(R.id.bt_next_page02);
        bt_up_page01.setOnClickListener(this);
        bt_next_page02.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
    }

    /**
     * Relationship dictionary entries, used both for the default labels and as the chooser's list.
     */
    public List<TRelationToMe> list_tRelationToMe;

    //关系
    private void initDate() {
        // Loads the relationship list, sets defaults, then lets values from the launching Intent
        // win, so a page reopened with saved data shows what the user entered.
        list_tRelationToMe = new DictionaryDao(this).getRelationsToMe();

        // Requires at least two entries; the first is the default for relative one and the second
        // for relative two, with their ids kept alongside.
        report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
        report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
        report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
        report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();

        // Each extra replaces its default only when present, so a missing key keeps the dictionary
        // default or the empty view text.
        if (intent.hasExtra("onecall")) {
            report_relatives_one.setText(intent.getStringExtra("onecall"));
        }
        if (intent.hasExtra("onecall_id")) {
            report_relatives_one_id = intent.getStringExtra("onecall_id");
        }
        if (intent.hasExtra("onename")) {
            report_relatives_one_name.setText(intent.getStringExtra("onename"));
        }
        if (intent.hasExtra("onephone")) {
            report_relatives_one_phonenumber.setText(intent.getStringExtra("onephone"));
        }
        if (intent.hasExtra("twocall")) {
            report_relatives_two.setText(intent.getStringExtra("twocall"));
        }
        if (intent.hasExtra("twocall_id")) {
            report_relatives_two_id = intent.getStringExtra("twocall_id");
        }
        if (intent.hasExtra("twoname")) {
            report_relatives_two_name.setText(intent.getStringExtra("twoname"));
        }
        if (intent.hasExtra("twophone")) {
            report_relatives_two_phonenumber.setText(intent.getStringExtra("twophone"));
        }
        // Restores the shared form object when the previous page sent one.
        if (intent.hasExtra("majorBeans")) {
            reportOnlineBean = (ReportOnlineBean) intent.getSerializableExtra("majorBeans");
        }
    }


    //页面点击监听
    @Override
    public void onClick(View v) {
        // The page's back button, the previous-page button and the system back key all lead to
        // upBack, so each of them returns the current values.
        switch (v.getId()) {
            case R.id.bt_up_page01:
                upBack();
                break;
            case R.id.bt_next_page02:
                nextPage();
                break;
            case R.id.report_relatives_one:
                // The slot must be set before the dialog opens, because the dialog's listener
                // reads it when an item is picked.
                choiced_type = relative_one;
                showDialog(list_tRelationToMe);
                break;
            case R.id.report_relatives_two:
                choiced_type = relative_sec;
                showDialog(list_tRelationToMe);
                break;
            case R.id.btn_back:
                upBack();
                break;
        }
    }



    //选择关系后写入当前选中的亲属
    public void showDialog(Object obj) {
        // Takes the list as Object and casts it to a raw List for the dialog; the listener writes
        // the picked entry's id and name into the relative chosen by choiced_type.
        List list = (List) obj;
        LeaveSimpleDialog simpleDialog = new LeaveSimpleDialog(this, list);

        simpleDialog
                .setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
                    @Override
                    public void onItemSelected(Object obj) {
                        // Picks that are not TRelationToMe are ignored, and a choiced_type
                        // matching neither marker changes nothing.
                        if (obj instanceof TRelationToMe) {
                            TRelationToMe leave = (TRelationToMe) obj;
                            if(choiced_type == relative_one) {

                                report_relatives_one_id = leave.getTRTMID();
                                report_relatives_one.setText(leave.getTRTMNAME());

                            }else if (choiced_type == relative_sec){
                                report_relatives_two_id = leave.getTRTMID();
                                report_relatives_two.setText(leave.getTRTMNAME());
                            }
                        }
                    }
                });
        // Shows the dialog only if it is not already showing.
        if (!simpleDialog.isShowing()) {
            simpleDialog.show();
        }
    }


    @Override
    public void onBackPressed() {
        // Routes the system back key through upBack so the values are handed back instead of lost.
        upBack();
    }


    /**
     * Writes both relatives' labels, ids, names and phones onto intent under the same keys
     * initDate reads, so the previous page can reopen this one with them.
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

        // Only a non-null form object is put back, so the receiver's "majorBeans" extra is absent
        // rather than null when none exists.
        if(reportOnlineBean!=null) {
            intent.putExtra("majorBeans",reportOnlineBean);
        }

        // Result code 0 carries the data back; finish follows so the caller receives it at once.
        setResult(0, intent);
        finish();
    }

    /**
     * 跳转到技能专长页面
     */
    private void nextPage() {
        // Copies every form field of earlier pages from intent into bundle unchanged, so the skill
        // page and those after it receive the whole form.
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
        bundle.putString("base_s_province", intent.getStringExtra("base_s_province"));
        bundle.putString("base_s_city", intent.getStringExtra("base_s_city"));
        bundle.putString("base_s_county", intent.getStringExtra("base_s_county"));
        bundle.putString("base_s_street", intent.getStringExtra("base_s_street"));
        bundle.putString("base_s_shequ", intent.getStringExtra("base_s_shequ"));
        bundle.putString("base_detailed_address", intent.getStringExtra("base_detailed_address"));
        bundle.putString("base_sleep_type", intent.getStringExtra("base_sleep_type"));
        bundle.putString("isTyUser", intent.getStringExtra("isTyUser"));
        bundle.putString("isZzUser", intent.getStringExtra("isZzUser"));
        bundle.putString("tip_url", intent.getStringExtra("tip_url"));
        bundle.putString("caseType", intent.getStringExtra("caseType"));
        bundle.putString("flag", intent.getStringExtra("flag"));

        bundle.putString("webURL_Card", intent.getStringExtra("webURL_Card"));
        bundle.putString("validation_date", intent.getStringExtra("validation_date"));
        bundle.putString("id_birth_place", intent.getStringExtra("id_birth_place"));
        bundle.putString("id_signed_organization", intent.getStringExtra("id_signed_organization"));
        bundle.putString("minority_group_name", intent.getStringExtra("minority_group_name"));

        bundle.putString("COMPANY_NAME", intent.getStringExtra("COMPANY_NAME"));//上家公司名称
        bundle.putString("JOB", intent.getStringExtra("JOB"));
        bundle.putString("JOIN_TIME", intent.getStringExtra("JOIN_TIME"));//入职时间
        bundle.putString("END_TIME", intent.getStringExtra("END_TIME"));
        bundle.putString("WORK_ADDR", intent.getStringExtra("WORK_ADDR"));//工作地点
        bundle.putString("WORK_EXPERENCE", intent.getStringExtra("WORK_EXPERENCE"));

        System.out.println(intent.getStringExtra("COMPANY_NAME") + "-----------亲属关系--------------");

        /**
         * 亲属关系1
         * */
        bundle.putString("onecall", report_relatives_one.getText().toString());
        bundle.putString("onecall_id", report_relatives_one_id);
        bundle.putString("onename", report_relatives_one_name.getText().toString());
        bundle.putString("onephone", report_relatives_one_phonenumber.getText().toString());
        /**
         * 亲属关系2
         * */
        bundle.putString("twocall", report_relatives_two.getText().toString());
        bundle.putString("twocall_id", report_relatives_two_id);
        bundle.putString("twoname", report_relatives_two_name.getText().toString());
        bundle.putString("twophone", report_relatives_two_phonenumber.getText().toString());


        /**
         * 亲戚
         * */
        bundle.putString("relativesAccount0", intent.getStringExtra("relativesAccount0"));
        bundle.putString("relativesName0", intent.getStringExtra("relativesName0"));
        bundle.putString("relatives0", intent.getStringExtra("relatives0"));
        bundle.putString("relatives_id0", intent.getStringExtra("relatives_id0"));

        bundle.putString("relativesAccount1", intent.getStringExtra("relativesAccount1"));
        bundle.putString("relativesName1", intent.getStringExtra("relativesName1"));
        bundle.putString("relatives1", intent.getStringExtra("relatives1"));
        bundle.putString("relatives_id1", intent.getStringExtra("relatives_id1"));

        bundle.putString("relativesAccount2", intent.getStringExtra("relativesAccount2"));
        bundle.putString("relativesName2", intent.getStringExtra("relativesName2"));
        bundle.putString("relatives2", intent.getStringExtra("relatives2"));
        bundle.putString("relatives_id2", intent.getStringExtra("relatives_id2"));

        // Expects isTyUser to be present; getStringExtra returns null for a missing key and equals
        // would then throw. address and type are passed only when the value is "1".
        if (intent.getStringExtra("isTyUser").equals("1")) {
            bundle.putString("address", intent.getStringExtra("address"));
            bundle.putString("type", intent.getStringExtra("type"));
        }

        // Previous-job fields also come from later pages and are sent back to them so they reopen
        // filled in.
        bundle.putString("report_company_name", intent.getStringExtra("report_company_name"));
        bundle.putString("report_position", intent.getStringExtra("report_position"));
        bundle.putString("report_work_address", intent.getStringExtra("report_work_address"));
        bundle.putString("et_start_date", intent.getStringExtra("et_start_date"));
        bundle.putString("et_end_date", intent.getStringExtra("et_end_date"));
        bundle.putString("report_leave_reason", intent.getStringExtra("report_leave_reason"));
        bundle.putString("report_leave_reason_id", intent.getStringExtra("report_leave_reason_id"));
        bundle.putString("WORK_EXPERENCE", intent.getStringExtra("WORK_EXPERENCE"));

        // The field is replaced here on purpose: the new Intent holds every extra from bundle, so
        // later getStringExtra calls still find them and upBack returns them.
        intent = new Intent(this, AtyReportOnlineInputSkillExpertiseSociety.class);
        intent.putExtras(bundle);

        // Passes the form object forward under the same key as upBack uses, only when non-null.
        if(reportOnlineBean!=null) {
            intent.putExtra("majorBeans",reportOnlineBean);
        }
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 1 from the skill page; other request codes fall through with no
        // effect.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                switch (resultCode) {

                    /**
                     * 下一页返回时保存其填写的数据
                     * */
                    case 1:
                        // Result code 1 means the next page went back with its data; data is
                        // expected non-null, since getExtras is called on it directly.
                        bundle = data.getExtras();

                        // Takes the form object from the returned bundle, which may set it to null
                        // if the next page did not include one.
                        reportOnlineBean = (ReportOnlineBean) bundle.getSerializable("majorBeans");

                        //亲戚信息1
                        intent.putExtra("relativesAccount0", bundle.getString("relativesAccount0"));
                        intent.putExtra("relativesName0", bundle.getString("relativesName0"));
                        intent.putExtra("relatives0", bundle.getString("relatives0"));
                        intent.putExtra("relatives_id0", bundle.getString("relatives_id0"));
                        //亲戚信息2
                        intent.putExtra("relativesAccount1", bundle.getString("relativesAccount1"));
                        intent.putExtra("relativesName1", bundle.getString("relativesName1"));
                        intent.putExtra("relatives1", bundle.getString("relatives1"));
                        intent.putExtra("relatives_id1", bundle.getString("relatives_id1"));
                        //亲戚信息3
                        intent.putExtra("relativesAccount2", bundle.getString("relativesAccount2"));
                        intent.putExtra("relativesName2", bundle.getString("relativesName2"));
                        intent.putExtra("relatives2", bundle.getString("relatives2"));
                        intent.putExtra("relatives_id2", bundle.getString("relatives_id2"));


                        // Reads isTyUser from intent, which nextPage filled from the earlier
                        // extras, so the same "1" check decides whether address and type are kept.
                        if (intent.getStringExtra("isTyUser").equals("1")) {
                            intent.putExtra("address", bundle.getString("address"));
                            intent.putExtra("type", bundle.getString("type"));
                        }

                        // Previous-job fields are merged the same way; WORK_EXPERENCE is
                        // overwritten with the returned value.
                        intent.putExtra("report_company_name", bundle.getString("report_company_name"));
                        intent.putExtra("report_position", bundle.getString("report_position"));
                        intent.putExtra("report_work_address", bundle.getString("report_work_address"));
                        intent.putExtra("et_start_date", bundle.getString("et_start_date"));
                        intent.putExtra("et_end_date", bundle.getString("et_end_date"));
                        intent.putExtra("report_leave_reason", bundle.getString("report_leave_reason"));
                        intent.putExtra("report_leave_reason_id", bundle.getString("report_leave_reason_id"));
                        intent.putExtra("WORK_EXPERENCE", bundle.getString("WORK_EXPERENCE"));

                        break;

                    //结束当前页面并返回结果 100
                    case 101:
                        // Result 101 from the next page closes this page with result 100, passing
                        // completion back to the page that opened this one.
                        setResult(100);
                        finish();
                        break;


                }
                break;

        }
    }
}
