/*
 * Shows the social-insurance step of the online registration flow and lets the user pick two
 * dictionary values: the place the social-insurance relationship is transferred to, and the
 * household registration type. Both choices live in two TextViews. The screen carries every extra
 * from earlier steps forward to the work-info screen with request code 4. When that screen returns
 * with result 4, this screen restores its own fields and keeps the work data for the trip back.
 * The back paths return the current choices with result 3. Result 104 from the next screen is
 * passed up as 103.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.TTYSSHukouAddress;
import com.zentaria.irecruit.bean.TTYSSHukouType;
import com.zentaria.irecruit.dao.DictionaryDao;
import com.zentaria.irecruit.view.LeaveSimpleDialog;

import java.util.List;

/**
 * 社会招聘--填写社保信息
 */
@SuppressLint({"InlinedApi", "SimpleDateFormat", "SetJavaScriptEnabled"})
public class AtyReportOnlineInputSocialSecuritySociety extends AtyBase implements View.OnClickListener {
    private Button btn_back;
    private TextView report_social_security_address;
    private TextView report_social_security_type;
    private Button bt_next_page02_security, bt_up_page01_security;
    // Dictionary rows loaded in initDate. showDialog offers these lists as choices, and their
    // first entries are the defaults.
    private List<TTYSSHukouAddress> list_tTYSSHukouAddress;
    private List<TTYSSHukouType> list_tTYSSHukouType;
    // Name of the chosen address, set from the default row and from each dialog pick. upBack and
    // nextPage forward the TextView text, not these fields.
    private String ty_hukou = "";
    private String ty_hukou_type = "";
    private TextView title;
    private TextView tv_guide;
    private WebView wv_desc;

    // Holds the launching intent at first. nextPage replaces it with the intent for the next
    // screen, so later result handling and upBack read and return that newer object.
    Intent intent;
    // Collects the extras that nextPage sends. onActivityResult replaces it with the extras the
    // next screen returns.
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aty_report_online_input_social_security_society);
        intent = getIntent();
        // initView must run before initDate, because initDate writes into the TextViews that
        // initView looks up.
        initView();
        initDate();

    }

    // Binds the views and click handlers, then loads the help page named by the "tip_url" extra
    // into the WebView.
    private void initView() {
        report_social_security_address = (TextView) findViewById(R.id.report_social_security_address);
        report_social_security_type = (TextView) findViewById(R.id.report_social_security_type);
        report_social_security_address.setOnClickListener(this);
        report_social_security_type.setOnClickListener(this);

        // 如果是返回的界面
        System.out.println(intent.getStringExtra("tip_url") + "----------------------");
        // A screen reached by going back gets its earlier choices through these extras. initDate
        // overwrites them with defaults and then applies them again, so these values win.
        if (intent.hasExtra("address")) {
            report_social_security_address.setText(intent.getStringExtra("address"));
        }
        if (intent.hasExtra("type")) {
            report_social_security_type.setText(intent.getStringExtra("type"));
        }

        bt_up_page01_security = (Button) findViewById(R.id.bt_up_page01_security);
        bt_next_page02_security = (Button) findViewById(R.id.bt_next_page02_security);
        bt_up_page01_security.setOnClickListener(this);
        bt_next_page02_security.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("社会保险信息");
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        tv_guide.setVisibility(View.GONE);
        // 初始化
        wv_desc = (WebView) findViewById(R.id.wv_desc);
        // JavaScript and file-URL access are turned on, and the page can reach this activity
        // through the name "Android". The page is always fetched fresh because caching is off.
        wv_desc.setWebChromeClient(new WebChromeClient());
        wv_desc.getSettings().setJavaScriptEnabled(true);
        wv_desc.getSettings().setAllowFileAccessFromFileURLs(true);
        wv_desc.addJavascriptInterface(this, "Android");
        wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Mixed-content mode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            wv_desc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 移除系统默认注入的接口
        wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
        wv_desc.removeJavascriptInterface("accessibility");
        wv_desc.removeJavascriptInterface("accessibilityTraversal");
        System.out.println(intent.getStringExtra("tip_url") + "----------------------");
        // If the extra is absent, the URL passed here is null.
        wv_desc.loadUrl(intent.getStringExtra("tip_url"));
    }

    // Both DictionaryDao lists must be non-empty, because get(0) throws IndexOutOfBoundsException
    // on an empty list. The first address and the first type become the defaults until an extra or
    // a dialog pick replaces them.
    private void initDate() {
        list_tTYSSHukouType = new DictionaryDao(AtyReportOnlineInputSocialSecuritySociety.this).getHukouTypes();
        list_tTYSSHukouAddress = new DictionaryDao(AtyReportOnlineInputSocialSecuritySociety.this)
                .getHukouAddresses();
        report_social_security_address.setText(list_tTYSSHukouAddress.get(0).getTAName());
        ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
        report_social_security_type.setText(list_tTYSSHukouType.get(0).getTTName());
        ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
        // This is applied after the defaults so that a returning user keeps the earlier choice.
        // For example, an "address" extra replaces the first dictionary name shown above.
        if (intent.hasExtra("address")) {
            report_social_security_address.setText(intent.getStringExtra("address"));
        }
        if (intent.hasExtra("type")) {
            report_social_security_type.setText(intent.getStringExtra("type"));
        }
    }

    // Both the on-screen up button and the title-bar back button call upBack, so they return the
    // same result as the system back key.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_social_security_address:
                showDialog(list_tTYSSHukouAddress); // 社保关系转入所在地
                break;
            case R.id.report_social_security_type:
                showDialog(list_tTYSSHukouType); // 户口类型
                break;
            case R.id.bt_up_page01_security:
                upBack();
                break;
            case R.id.bt_next_page02_security:
                nextPage();
                break;
            case R.id.btn_back:
                upBack();
                break;
        }
    }

    // The caller passes a List of TTYSSHukouAddress or TTYSSHukouType rows. The raw cast leaves
    // the type check to the listener, which branches on the class of the selected item.
    @SuppressWarnings("unchecked")
    public void showDialog(Object obj) {
        List list = (List) obj;
        final LeaveSimpleDialog dialog = new LeaveSimpleDialog(AtyReportOnlineInputSocialSecuritySociety.this, list);
        dialog.setItemSelectedListener(new LeaveSimpleDialog.OnLeaveItemSelectedListener() {
            @Override
            public void onItemSelected(Object obj) {
                // A selection changes only the field and TextView that match its class. An item of
                // any other class is ignored.
                if (obj instanceof TTYSSHukouAddress) {// 保存户口地址
                    TTYSSHukouAddress tTYSSHukouAddress = (TTYSSHukouAddress) obj;
                    ty_hukou = tTYSSHukouAddress.getTAName();
                    report_social_security_address.setText(tTYSSHukouAddress.getTAName());// 显示户口所在地
                } else if (obj instanceof TTYSSHukouType) { // 保存户口性质
                    TTYSSHukouType tTYSSHukouType = (TTYSSHukouType) obj;
                    ty_hukou_type = tTYSSHukouType.getTTName();
                    report_social_security_type.setText(tTYSSHukouType.getTTName());// 显示户口类型
                }
            }
        });
        // The dialog is new on every call, so in practice this check always lets show run. A
        // dialog is built on each tap.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // The system back key is routed through upBack, so the current choices are returned instead of
    // being discarded.
    @Override
    public void onBackPressed() {
        upBack();
    }

    // Writes the displayed address and type into the current intent. Result code 3 tells the
    // caller that the user went back with these values. After a trip to the next screen, this
    // intent also carries the work fields saved in onActivityResult.
    private void upBack() {
        intent.putExtra("address", report_social_security_address.getText().toString());
        intent.putExtra("type", report_social_security_type.getText().toString());
        this.setResult(3, intent);
        this.finish();
    }

    // Copies each earlier-step extra by name into the bundle field. The keys must match what
    // AtyReportOnlineInputWorkInfoSociety reads. A missing extra is stored as null rather than
    // being left out.
    private void nextPage() {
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
        bundle.putString("COMPANY_NAME", intent.getStringExtra("COMPANY_NAME"));
        bundle.putString("JOB", intent.getStringExtra("JOB"));
        bundle.putString("JOIN_TIME", intent.getStringExtra("JOIN_TIME"));
        bundle.putString("END_TIME", intent.getStringExtra("END_TIME"));
        bundle.putString("WORK_ADDR", intent.getStringExtra("WORK_ADDR"));
        bundle.putString("WORK_EXPERENCE", intent.getStringExtra("WORK_EXPERENCE"));
        System.out.println(intent.getStringExtra("COMPANY_NAME") + "-----------社会招聘--------------");
        bundle.putString("onecall", intent.getStringExtra("onecall"));
        bundle.putString("onecall_id", intent.getStringExtra("onecall_id"));
        bundle.putString("onename", intent.getStringExtra("onename"));
        bundle.putString("onephone", intent.getStringExtra("onephone"));
        bundle.putString("twocall", intent.getStringExtra("twocall"));
        bundle.putString("twocall_id", intent.getStringExtra("twocall_id"));
        bundle.putString("twoname", intent.getStringExtra("twoname"));
        bundle.putString("twophone", intent.getStringExtra("twophone"));
        // majorBeans is passed as a Serializable rather than a String, so it is copied with the
        // serializable getter and putter.
        bundle.putSerializable("majorBeans", intent.getSerializableExtra("majorBeans"));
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
        // These two keys hold this screen's own output, read from the TextViews so that dialog
        // picks and restored values are both included.
        bundle.putString("address", report_social_security_address.getText().toString());
        bundle.putString("type", report_social_security_type.getText().toString());
        // 以下是社会招聘需要传递的参数
        bundle.putString("report_company_name", intent.getStringExtra("report_company_name"));
        bundle.putString("report_position", intent.getStringExtra("report_position"));
        bundle.putString("report_work_address", intent.getStringExtra("report_work_address"));
        bundle.putString("et_start_date", intent.getStringExtra("et_start_date"));
        bundle.putString("et_end_date", intent.getStringExtra("et_end_date"));
        bundle.putString("report_leave_reason", intent.getStringExtra("report_leave_reason"));
        bundle.putString("report_leave_reason_id", intent.getStringExtra("report_leave_reason_id"));
        bundle.putString("WORK_EXPERENCE", intent.getStringExtra("WORK_EXPERENCE"));
        // Replacing the field here means onActivityResult and upBack later act on this outgoing
        // intent, not on the one that started the screen.
        intent = new Intent(this, AtyReportOnlineInputWorkInfoSociety.class);
        intent.putExtras(bundle);
        // Request code 4 pairs with the requestCode case in onActivityResult.
        startActivityForResult(intent, 4);
    }

    // Only request 4 is handled. Any other request code, and any other result code for request 4
    // (including a cancel), leaves the screen as it is.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                switch (resultCode) {
                    case 4:
                        // Result 4 is expected to include "address" and "type".
                        // bundle.get(...).toString() would throw NullPointerException if either
                        // key were absent.
                        bundle = data.getExtras();
                        report_social_security_address.setText(bundle.get("address").toString());
                        report_social_security_type.setText(bundle.get("type").toString());
                        // The work-info values are kept on the intent so that a later nextPage
                        // sends them forward again and upBack returns them to the earlier screen.
                        intent.putExtra("report_company_name", bundle.getString("report_company_name"));
                        intent.putExtra("report_position", bundle.getString("report_position"));
                        intent.putExtra("report_work_address", bundle.getString("report_work_address"));
                        intent.putExtra("et_start_date", bundle.getString("et_start_date"));
                        intent.putExtra("et_end_date", bundle.getString("et_end_date"));
                        intent.putExtra("report_leave_reason", bundle.getString("report_leave_reason"));
                        intent.putExtra("report_leave_reason_id", bundle.getString("report_leave_reason_id"));
                        intent.putExtra("WORK_EXPERENCE", bundle.getString("WORK_EXPERENCE"));
                        break;
                    // 104 means the later step completed the flow. This screen closes and reports
                    // 103 to its own caller, so the whole chain of screens unwinds.
                    case 104:
                        setResult(103);
                        finish();
                        break;
                }
                break;

        }
    }

}
