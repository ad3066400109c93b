/*
 * Runs the work-history page at the end of a multi-page online registration. It shows the last
 * job, its dates, the leave reason and the work experience, prefilled from Intent extras, and it
 * keeps every value the earlier pages passed in. Going back, by either button or the system back
 * key, writes the edited fields into the launching Intent and returns that Intent with setResult.
 * Submitting merges all the values into one JSON request. Only a server IsOk of "1" triggers a
 * second request, which picks the agreement or success screen to open next. initView must run
 * before initData, because initData writes to a view and to the leave-reason id that initView sets
 * up.
 */
package com.zentaria.irecruit.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.MajorFieldBean;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.ReportOnlineBean;
import com.zentaria.irecruit.bean.TLastWorkLeaveReason;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyReportOnlineInputWorkInfoSociety extends AtyBase implements View.OnClickListener {
	private EditText report_position2, report_company_name2, report_work_address2, et_experence_content, report_company_name, report_position, report_work_address;
	private TextView et_start_date2, et_end_date2, report_leave_reason2, et_start_date, et_end_date, report_leave_reason, tv_guide;
	private Button bt_up_page01, btn_back, submit;
	private Context context;
	private final static String TAG = AtyReportOnlineInputWorkInfoSociety.class.getSimpleName();
	/**
	 * Replaced by each date the picker returns; it is only an intermediate for reformatting the
	 * chosen date.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Sent to the server as LeaveReason. It can come from the extra, from the first stored reason
	 * in initData, or from a dialog selection, and it must stay in step with the text in
	 * report_leave_reason.
	 */
	private String report_leave_reason_id;
	private TextView title;
	/**
	 * Filled from the local database in initData and handed to the leave-reason dialog as its
	 * choices.
	 */
	public List<TLastWorkLeaveReason> tLastWorkLeaveReason;
	private String idCard;
	private String address;
	private String type;
	/**
	 * Most of these are copied from extras in initView and forwarded unchanged in the submit
	 * payload. memberNo, relation_id and the three spe* strings are rebuilt in submit.
	 */
	private String base_name, base_account, base_education_background, base_education_background_id, base_education_school, base_education_time, base_education_professional, base_phone_number, base_marital_status,
			base_marital_status_id, base_spouse_name, base_spouse_ID, base_emergency_name, base_emergency_ralation, base_emergency_ralation_id, base_emergency_phonenumber, base_qq_number, base_weixin_number,
			base_s_province, base_s_city, base_s_county, base_s_street, base_s_shequ, base_detailed_address, base_sleep_type, validation_date, id_birth_place, id_signed_organization, minority_group_name,
			isTyUser, isZzUser, tip_url, relativesAccount0, relativesName0, relatives0, relatives_id0, relativesAccount1, relativesName1, relatives1, relatives_id1, relativesAccount2, relativesName2, relatives2,
			relatives_id2, memberNo, relation_id, speType = "", speName = "", speDes = "", caseType, flag,webURL_Card;
	/**
	 * The two contacts sent as RealtionShip1/2, RealtionName1/2 and RealtionPhone1/2; the *_id
	 * values, not the labels, go to the server.
	 */
	private String onecall, twocall, onecall_id, twocall_id, onename, twoname, onephone, twophone;
	/**
	 * The launching Intent. upBack reuses it as the result Intent, so the values it puts there
	 * replace the ones received under the same keys.
	 */
	Intent intent;
	/**
	 * Replaced in initView by the list inside the serialized ReportOnlineBean; submit iterates
	 * over it.
	 */
	private List<MajorFieldBean> majorBeans = new ArrayList<MajorFieldBean>();
	private ReportOnlineBean reportOnlineBean;
	/**
	 * Created fresh on each submit and dismissed by either callback of that request.
	 */
	private ProgressDialog progressDialog;

	/**
	 * idCard is read before initView so it is available to the later agreement request. The order
	 * initView then initData matters, because initData reads views and fields that initView
	 * assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_work_info_item_society);
		context = this;
		intent = getIntent();
		idCard = intent.getStringExtra("IDCARD");
		initView();
		initData();

	}

	/**
	 * Each visible field is filled in two passes. Upper-case keys such as JOIN_TIME or
	 * COMPANY_NAME give the first value. The lower-case keys that upBack writes then override it,
	 * but only when non-empty. Example: JOIN_TIME "2018/01/01" with et_start_date "2018/03/01"
	 * shows "2018/03/01". If et_start_date is "", the first value stays.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("工作经历");
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		et_start_date = (TextView) findViewById(R.id.et_start_date);
		et_start_date.setText(intent.getStringExtra("JOIN_TIME"));
		et_end_date = (TextView) findViewById(R.id.et_end_date);
		et_end_date.setText(intent.getStringExtra("END_TIME"));
		report_leave_reason = (TextView) findViewById(R.id.report_leave_reason);
		report_leave_reason.setOnClickListener(this);
		if (intent.hasExtra("et_start_date") && !TextUtils.isEmpty(intent.getStringExtra("et_start_date"))) {
			et_start_date.setText(intent.getStringExtra("et_start_date"));
		}
		if (intent.hasExtra("et_end_date") && !TextUtils.isEmpty(intent.getStringExtra("et_end_date"))) {
			et_end_date.setText(intent.getStringExtra("et_end_date"));
		}
		// Unlike the other fields, this one is applied even when the extra is empty. initData runs
		// later and sets both the text and the id to the first stored reason only when the id extra is empty.
		if (intent.hasExtra("report_leave_reason")) {
			report_leave_reason.setText(intent.getStringExtra("report_leave_reason"));
		}
		if (intent.hasExtra("report_leave_reason_id")) {
			report_leave_reason_id = intent.getStringExtra("report_leave_reason_id");
		}
		// Debug output to standard out only; it has no effect on the screen.
		System.out.println(intent.getStringExtra("COMPANY_NAME") + "---------工作经历------");
		report_company_name = (EditText) findViewById(R.id.report_company_name);
		report_company_name.setText(intent.getStringExtra("COMPANY_NAME"));
		report_position = (EditText) findViewById(R.id.report_position);
		report_position.setText(intent.getStringExtra("JOB"));
		report_work_address = (EditText) findViewById(R.id.report_work_address);
		report_work_address.setText(intent.getStringExtra("WORK_ADDR"));
		et_experence_content = (EditText) findViewById(R.id.et_experence_content);
		et_experence_content.setText(intent.getStringExtra("WORK_EXPERENCE"));
		// Same override rule as the dates: a non-empty value that upBack wrote wins over the
		// upper-case key.
		if (intent.hasExtra("report_company_name") && !TextUtils.isEmpty(intent.getStringExtra("report_company_name"))) {
			report_company_name.setText(intent.getStringExtra("report_company_name"));
		}
		if (intent.hasExtra("report_position") && !TextUtils.isEmpty(intent.getStringExtra("report_position"))) {
			report_position.setText(intent.getStringExtra("report_position"));
		}
		if (intent.hasExtra("report_work_address") && !TextUtils.isEmpty(intent.getStringExtra("report_work_address"))) {
			report_work_address.setText(intent.getStringExtra("report_work_address"));
		}
		// WORK_EXPERENCE is both the incoming key and the key upBack writes, so a round trip reads
		// back the edited text.
		if (intent.hasExtra("WORK_EXPERENCE") && !TextUtils.isEmpty(intent.getStringExtra("WORK_EXPERENCE"))) {
			et_experence_content.setText(intent.getStringExtra("WORK_EXPERENCE"));
		}
		bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
		btn_back = (Button) findViewById(R.id.btn_back);
		submit = (Button) findViewById(R.id.submit);
		bt_up_page01.setOnClickListener(this);
		submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		// 获得上一页所传的值
		base_name = intent.getStringExtra("base_name");
		System.out.println(base_name + "-------base_name-----");
		base_account = intent.getStringExtra("base_account");
		System.out.println(base_account + "-------base_account-----");
		base_education_background = intent.getStringExtra("base_education_background");
		System.out.println(base_education_background + "-------base_education_background-----");
		base_education_background_id = intent.getStringExtra("base_education_background_id");
		System.out.println(base_education_background_id + "-------base_education_background_id-----");
		base_education_school = intent.getStringExtra("base_education_school");
		System.out.println(base_education_school + "-------base_education_school-----");
		base_education_time = intent.getStringExtra("base_education_time");
		System.out.println(base_education_time + "-------base_education_time-----");
		base_education_professional = intent.getStringExtra("base_education_professional");
		System.out.println(base_education_professional + "-------base_education_professional-----");
		base_phone_number = intent.getStringExtra("base_phone_number");
		System.out.println(base_phone_number + "-------base_phone_number-----");
		base_marital_status = intent.getStringExtra("base_marital_status");
		System.out.println(base_marital_status + "-------base_marital_status-----");
		base_marital_status_id = intent.getStringExtra("base_marital_status_id");
		System.out.println(base_marital_status_id + "-------base_marital_status_id-----");
		base_spouse_name = intent.getStringExtra("base_spouse_name");
		System.out.println(base_spouse_name + "-------base_spouse_name-----");
		base_spouse_ID = intent.getStringExtra("base_spouse_ID");
		System.out.println(base_spouse_ID + "-------base_spouse_ID-----");
		base_emergency_name = intent.getStringExtra("base_emergency_name");
		System.out.println(base_emergency_name + "-------base_emergency_name-----");
		base_emergency_ralation = intent.getStringExtra("base_emergency_ralation");
		System.out.println(base_emergency_ralation + "-------base_emergency_ralation-----");
		base_emergency_ralation_id = intent.getStringExtra("base_emergency_ralation_id");
		System.out.println(base_emergency_ralation_id + "-------base_emergency_ralation_id-----");
		base_emergency_phonenumber = intent.getStringExtra("base_emergency_phonenumber");
		System.out.println(base_emergency_phonenumber + "-------base_emergency_phonenumber-----");
		base_qq_number = intent.getStringExtra("base_qq_number");
		System.out.println(base_qq_number + "-------base_qq_number-----");
		base_weixin_number = intent.getStringExtra("base_weixin_number");
		System.out.println(base_weixin_number + "-------base_weixin_number-----");
		base_s_province = intent.getStringExtra("base_s_province");
		System.out.println(base_s_province + "-------base_s_province-----");
		base_s_city = intent.getStringExtra("base_s_city");
		System.out.println(base_s_city + "-------base_s_city-----");
		base_s_county = intent.getStringExtra("base_s_county");
		System.out.println(base_s_county + "-------base_s_county-----");
		base_s_street = intent.getStringExtra("base_s_street");
		System.out.println(base_s_street + "-------base_s_street-----");
		base_s_shequ = intent.getStringExtra("base_s_shequ");
		System.out.println(base_s_shequ + "-------base_s_shequ-----");
		base_detailed_address = intent.getStringExtra("base_detailed_address");
		System.out.println(base_detailed_address + "-------base_detailed_address-----");
		base_sleep_type = intent.getStringExtra("base_sleep_type");
		System.out.println(base_sleep_type + "-------base_sleep_type-----");
		isTyUser = intent.getStringExtra("isTyUser");
		System.out.println(isTyUser + "-------isTyUser-----");
		isZzUser = intent.getStringExtra("isZzUser");
		System.out.println(isZzUser + "-------isZzUser-----");
		tip_url = intent.getStringExtra("tip_url");
		System.out.println(tip_url + "-------tip_url-----");
		caseType = intent.getStringExtra("caseType");
		System.out.println(caseType + "-------caseType-----");
		flag = intent.getStringExtra("flag");
		System.out.println(flag + "-------flag-----");
		webURL_Card=intent.getStringExtra("webURL_Card");
		System.out.println(webURL_Card+ "-------webURL_Card-----");
		
		onecall = intent.getStringExtra("onecall");
		System.out.println(onecall + "-------onecall-----");
		onecall_id = intent.getStringExtra("onecall_id");
		System.out.println(onecall_id + "-------onecall_id-----");
		onename = intent.getStringExtra("onename");
		System.out.println(onename + "-------onename-----");
		onephone = intent.getStringExtra("onephone");
		System.out.println(onephone + "-------onephone-----");
		twocall = intent.getStringExtra("twocall");
		System.out.println(twocall + "-------twocall-----");
		twocall_id = intent.getStringExtra("twocall_id");
		System.out.println(twocall_id + "-------twocall_id-----");
		twoname = intent.getStringExtra("twoname");
		System.out.println(twoname + "-------twoname-----");
		twophone = intent.getStringExtra("twophone");
		System.out.println(twophone + "-------twophone-----");
		// The majorBeans extra must hold a ReportOnlineBean. If it is absent, the cast gives null
		// and the next line throws.
		reportOnlineBean = (ReportOnlineBean) intent.getSerializableExtra("majorBeans");
		majorBeans = reportOnlineBean.getMajorFieldBeans_list();
		relativesAccount0 = intent.getStringExtra("relativesAccount0");
		System.out.println(relativesAccount0 + "-------relativesAccount0-----");
		relativesName0 = intent.getStringExtra("relativesName0");
		System.out.println(relativesName0 + "-------relativesName0-----");
		relatives0 = intent.getStringExtra("relatives0");
		System.out.println(relatives0 + "-------relatives0-----");
		relatives_id0 = intent.getStringExtra("relatives_id0");
		System.out.println(relatives_id0 + "-------relatives_id0-----");
		relativesAccount1 = intent.getStringExtra("relativesAccount1");
		System.out.println(relativesAccount1 + "-------relativesAccount1-----");
		relativesName1 = intent.getStringExtra("relativesName1");
		System.out.println(relativesName1 + "-------relativesName1-----");
		relatives1 = intent.getStringExtra("relatives1");
		System.out.println(relatives1 + "-------relatives1-----");
		relatives_id1 = intent.getStringExtra("relatives_id1");
		System.out.println(relatives_id1 + "-------relatives_id1-----");
		relativesAccount2 = intent.getStringExtra("relativesAccount2");
		System.out.println(relativesAccount2 + "-------relativesAccount2-----");
		relativesName2 = intent.getStringExtra("relativesName2");
		System.out.println(relativesName2 + "-------relativesName2-----");
		relatives2 = intent.getStringExtra("relatives2");
		System.out.println(relatives2 + "-------relatives2-----");
		relatives_id2 = intent.getStringExtra("relatives_id2");
		System.out.println(relatives_id2 + "-------relatives_id2-----");

		// The isTyUser extra must be present, since equals is called on it directly. Only "1"
		// loads address and type. Otherwise they stay null, and org.json's put leaves RprTyaddress
		// and RprTypeid out of the payload.
		if (intent.getStringExtra("isTyUser").equals("1")) {
			address = intent.getStringExtra("address");
			type = intent.getStringExtra("type");
		}

		validation_date = intent.getStringExtra("validation_date");
		id_birth_place = intent.getStringExtra("id_birth_place");
		id_signed_organization = intent.getStringExtra("id_signed_organization");
		minority_group_name = intent.getStringExtra("minority_group_name");
	}

	/**
	 * Loads the stored leave reasons and picks a default when the caller sent no id (null or "").
	 * The list must hold at least one entry, or get(0) throws. The check reads the extra, not the
	 * field, but initView has already copied that same extra into report_leave_reason_id.
	 */
	private void initData() {
		tLastWorkLeaveReason = new LocalDatabaseDao(this).getLastWorkLeaveReasons();
		if (TextUtils.isEmpty(intent.getStringExtra("report_leave_reason_id"))) {
			report_leave_reason.setText(tLastWorkLeaveReason.get(0).getTLWLRName());
			report_leave_reason_id = tLastWorkLeaveReason.get(0).getTLWLRId();
		}
	}

	/**
	 * Dispatches clicks by view id. Both the previous-page button and the back button go through
	 * upBack, so edits are returned rather than dropped.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.report_leave_reason:
				showDialog(tLastWorkLeaveReason);
				break;
			case R.id.et_start_date:
				selectDate(R.id.et_start_date);
				break;
			case R.id.et_end_date:
				selectDate(R.id.et_end_date);
				break;
			case R.id.bt_up_page01:
				upBack();
				break;
			case R.id.btn_back:
				upBack();
				break;
			case R.id.submit:
				submit();
				break;
		}

	}

	/**
	 * The list is passed through an unchecked cast to List<Object>. Only TLastWorkLeaveReason
	 * selections are applied, and id and text are set together so the submitted id matches what is
	 * shown.
	 */
	public void showDialog(Object obj) {// 离职原因选择
		LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(this, (List<Object>) obj);
		dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {

			@Override
			public void onChoiceSelected(Object obj) {
				if (obj instanceof TLastWorkLeaveReason) {
					TLastWorkLeaveReason item = (TLastWorkLeaveReason) obj;
					report_leave_reason_id = item.getTLWLRId();
					report_leave_reason.setText(item.getTLWLRName());
				}
			}
		});
		// A new dialog is built on every call, so this check only guards the one just created.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The listener rewrites whichever date view was clicked, identified by the captured viewId.
	 */
	private void selectDate(final int viewId) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(AtyReportOnlineInputWorkInfoSociety.this);
		datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {

			@Override
			public void onDateSelected(int year, int month, int day) {
				// Built without padding. A pick of 2019, 3, 5 gives "2019/3/5" here, before
				// DateUtil parses it and formats it back with the "yyyy/MM/dd" pattern.
				String date = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
				newCalendar = DateUtil.parseDate(date);
				setData(viewId, DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}
		});
		datePickerDialog.show();
	}

	/**
	 * Ids other than the two date views are ignored.
	 */
	private void setData(int viewId, String data) {
		switch (viewId) {
			case R.id.et_start_date:
				et_start_date.setText(data);
				break;
			case R.id.et_end_date:
				et_end_date.setText(data);
				break;
			default:
				break;
		}
	}

	/**
	 * Routes the system back key through upBack instead of the default, so the page's edits are
	 * returned with a result.
	 */
	@Override
	public void onBackPressed() {
		upBack();
	}

	/**
	 * Writes the current values under the lower-case keys that initView prefers on the next
	 * launch. The result code is 4 when isTyUser is "1" and 3 otherwise. isTyUser must be non-null
	 * here.
	 */
	private void upBack() {
		intent.putExtra("report_company_name", report_company_name.getText().toString());
		intent.putExtra("report_position", report_position.getText().toString());// 岗位
		intent.putExtra("report_work_address", report_work_address.getText().toString());// 工作地点
		intent.putExtra("et_start_date", et_start_date.getText().toString());
		intent.putExtra("et_end_date", et_end_date.getText().toString());
		intent.putExtra("report_leave_reason", report_leave_reason.getText().toString());
		// May still be null if no reason was ever set; it is stored as is.
		intent.putExtra("report_leave_reason_id", report_leave_reason_id);
		intent.putExtra("WORK_EXPERENCE", et_experence_content.getText().toString());
		if (isTyUser.equals("1")) {
			setResult(4, intent);
		} else {
			setResult(3, intent);
		}
		finish();
	}

	/**
	 * 完成注册提交
	 */
	private void submit() {
		// Joins the non-empty relative accounts with "|" and drops the trailing separator.
		// Example: "A", "", "C" gives "A|C|", then "A|C". With no accounts the buffer stays "",
		// lastIndexOf returns -1, and memberNo is "". Any non-empty entry puts its "|" at index 1
		// or higher, so the > 0 test holds whenever something was appended.
		StringBuffer memberno = new StringBuffer("");
		if (!TextUtils.isEmpty(relativesAccount0)) {
			memberno.append(relativesAccount0);
			memberno.append("|");
		}
		if (!TextUtils.isEmpty(relativesAccount1)) {
			memberno.append(relativesAccount1);
			memberno.append("|");
		}
		if (!TextUtils.isEmpty(relativesAccount2)) {
			memberno.append(relativesAccount2);
			memberno.append("|");
		}
		if (memberno.toString().lastIndexOf("|") > 0) {
			memberNo = memberno.toString().substring(0, memberno.length() - 1);
		} else {
			memberNo = memberno.toString();
		}
		// Built separately from memberNo, with the same rule; each list skips only its own empty
		// entries.
		StringBuffer relationID = new StringBuffer("");
		if (!TextUtils.isEmpty(relatives_id0)) {
			relationID.append(relatives_id0);
			relationID.append("|");
		}
		if (!TextUtils.isEmpty(relatives_id1)) {
			relationID.append(relatives_id1);
			relationID.append("|");
		}
		if (!TextUtils.isEmpty(relatives_id2)) {
			relationID.append(relatives_id2);
			relationID.append("|");
		}
		if (relationID.toString().lastIndexOf("|") > 0) {
			relation_id = relationID.toString().substring(0, relationID.length() - 1);
		} else {
			relation_id = relationID.toString();
		}
		System.out.println(memberNo + "-------memberNo-----");
		System.out.println(relation_id + "-------relation-----");
		// 重新提交时不沿用上次拼接的结果
		speType = "";
		speName = "";
		speDes = "";
		// Each bean adds its category, name and description ids plus "|" to three parallel
		// strings. Example: two beans with category ids 3 and 7 give "3|7|", and the trimming
		// below makes it "3|7".
		if (majorBeans.size() > 0) {
			for (MajorFieldBean bean : majorBeans) {
				speType += bean.getMajorCateId() + "|";
				speName += bean.getMajorNameId() + "|";
				speDes += bean.getMajorDescId() + "|";
			}
		}
		// Trims only when something was appended, so an empty bean list sends "" for all three.
		if (!TextUtils.isEmpty(speType)) {
			speType = speType.substring(0, speType.length() - 1);
		}
		if (!TextUtils.isEmpty(speName)) {
			speName = speName.substring(0, speName.length() - 1);
		}
		if (!TextUtils.isEmpty(speDes)) {
			speDes = speDes.substring(0, speDes.length() - 1);
		}
		// Shown before the request is queued; both the success and the error callback dismiss it.
		progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();
		// obj holds the plain fields and jsonObj is what gets posted. If a JSONException is
		// thrown, jsonObj stays the empty object created here and that is sent.
		JSONObject obj = new JSONObject();
		JSONObject jsonObj = new JSONObject();
		try {
			obj.put("Func", "Register-SubmitAppBaseInfo2");
			obj.put("EmpNo", base_account);
			obj.put("RprAddress", id_signed_organization);
			obj.put("IdCardAddress", id_birth_place);
			obj.put("NationCodeId", minority_group_name);
			obj.put("IdCardValidDate", validation_date);
			obj.put("EmpPhone", base_phone_number);
			obj.put("IsMarried", base_marital_status_id);
			obj.put("SpouseName", base_spouse_name);
			obj.put("SpouseIdCard", base_spouse_ID);
			obj.put("VitalRelator", base_emergency_name);
			obj.put("VitalRelationship", base_emergency_ralation_id);
			obj.put("VitalRelatorPhone", base_emergency_phonenumber);
			obj.put("Qqno", base_qq_number);
			obj.put("Weixin", base_weixin_number);
			// The Liveaddress1–6 keys map to county, community, detail, street, city and province
			// in that order, not in hierarchy order, so keep each key paired with its field
			// exactly.
			obj.put("Liveaddress", base_s_county);
			obj.put("Liveaddress2", base_s_shequ);
			obj.put("Liveaddress3", base_detailed_address);
			obj.put("Liveaddress4", base_s_street);
			obj.put("Liveaddress5", base_s_city);
			obj.put("Liveaddress6", base_s_province);
			obj.put("Indorm", base_sleep_type);
			obj.put("RealtionShip1", onecall_id);
			obj.put("RealtionName1", onename);
			obj.put("RealtionPhone1", onephone);
			obj.put("RealtionShip2", twocall_id);
			obj.put("RealtionName2", twoname);
			obj.put("RealtionPhone2", twophone);
			obj.put("RprTyaddress", address);
			obj.put("RprTypeid", type);
			// The id is sent, not the displayed reason text.
			obj.put("LeaveReason", report_leave_reason_id);
			obj.put("MemberNo", memberNo);
			obj.put("Relation", relation_id);

			obj.put("Spetype", speType);
			obj.put("Spename", speName);
			obj.put("Spedes", speDes);

			jsonObj = AppUtils.encryptJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A POST to the single API URL. The Func value inside the payload selects the operation.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObj, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				parseSubmitResult(response);
			}

			public void parseSubmitResult(JSONObject jsonObject) {
				// The dialog is dismissed whatever the result. IsOk "0" shows the server message
				// and stays on the page, "1" moves on to getNDACode, and any other value or a null
				// result does nothing further.
				CommonResult result = ResponseParser.parseResponse(jsonObject).toCommonResultRaw();
				progressDialog.dismiss();
				if (result != null) {
					String state = result.getIsOk();
					String msg = result.getMsg();
					if (state.equals("0")) {
						ToastUtils.showToast(context, msg);
					} else if (state.equals("1")) {
						getNDACode();
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				progressDialog.dismiss();
				ErrorHandler.handleError(arg0, context);
			}
		});
		// Queued under TAG, shared with the agreement request below.
		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * 查询保密协议并跳转到对应页面
	 */
	private void getNDACode() {
		JSONObject obj = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			obj.put("Func", "NDA-GetNDAWebUrl");
			obj.put("IdCardNo", idCard);
			jsonObject = AppUtils.encryptJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				parseNdaResult(response);
			}

			public void parseNdaResult(JSONObject jsonObject) {
				NDAAndARPA result = ResponseParser.parseResponse(jsonObject).toNDAAndARPA();
				if (result != null) {
					if (TextUtils.equals(result.getIsOk(), "1")) {
						if (result.getList() != null && result.getList().size() > 0) {
							// This local intent shadows the field of the same name, so the
							// launching Intent is not modified.
							Intent intent = new Intent(context, AtyNDASign.class);
							intent.putExtra("NDA", result);
							intent.putExtra("IDCARD", idCard);
							intent.putExtra("isTyUser", isTyUser);
							intent.putExtra("EmpPhone", base_phone_number);
							startActivity(intent);
						} else if (result.getList2() != null && result.getList2().size() > 0) {
							Intent intent = new Intent(context, AtyARPASign.class);
							intent.putExtra("NDA", result);
							intent.putExtra("IDCARD", idCard);
							intent.putExtra("isTyUser", isTyUser);
							intent.putExtra("EmpPhone", base_phone_number);
							startActivity(intent);
						} else {
							Intent intent = new Intent(AtyReportOnlineInputWorkInfoSociety.this, AtyReportOnlineSuccess.class);
							intent.putExtra("IDCARD", idCard);
							intent.putExtra("isTyUser", isTyUser);
							intent.putExtra("EmpPhone", base_phone_number);
							startActivity(intent);
						}
					} else {
						Intent intent = new Intent(AtyReportOnlineInputWorkInfoSociety.this, AtyReportOnlineSuccess.class);
						intent.putExtra("IDCARD", idCard);
						intent.putExtra("isTyUser", isTyUser);
						intent.putExtra("EmpPhone", base_phone_number);
						startActivity(intent);
					}
					// Codes 104 and 103 differ from the 4 and 3 that upBack sets. This page
					// finishes after any non-null result.
					if (isTyUser.equals("1")) {
						setResult(104);
					} else {
						setResult(103);
					}
					finish();
				} else {
					// With no parsed result the page stays open, so the user can submit again.
					ToastUtils.showToastDuration(context, getString(R.string.server_error), Toast.LENGTH_SHORT);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// No progress dialog is open at this point; the submit callback has already
				// dismissed it.
				ErrorHandler.handleError(arg0, context);
			}
		});
		app.addRequest(jsonObjectRequest, TAG);
	}

}
