/*
 * Collects one previous job (company, position, work address, start and end dates, leave reason)
 * as the last step of an online onboarding form, then posts it with every earlier step's values in
 * one encrypted request. The earlier values arrive as string extras and a serialized bean on the
 * launching intent. onCreate reads them in initView, and initData picks a default leave reason
 * from the local database. Back navigation writes the form back into the same intent and returns
 * it as a result. Submit chains into getNDACode, which on a parsed reply opens a signing or
 * success screen and finishes this one, with result codes chosen by whether isTyUser equals "1".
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

/**
 * 上线流程工作经历 
**/


	public class AtyReportOnlineInputWorkInfo extends AtyBase implements View.OnClickListener {

	/**
	 * Passed as the tag of both network requests this screen sends.
	 */
	private static final String TAG = AtyReportOnlineInputWorkInfo.class.getSimpleName();
	/**
	 * The launching intent, kept because upBack writes the form back into this same object and
	 * returns it with setResult.
	 */
	Intent intent;
	private TextView title;
	private TextView tv_guide;
	private Button submit;//工作经历-提交按钮
	private Button bt_up_page01;
	private Button btn_back;
	private EditText report_company_name;
	private EditText report_company_name2;
	private EditText report_position;
	private EditText report_work_address;
	private EditText report_position2;
	private EditText report_work_address2;
	/**
	 * Shows only the chosen reason's name; the matching id, which is what gets submitted, is held
	 * in report_leave_reason_id.
	 */
	private TextView report_leave_reason;// 离职原因（下拉选中）
	private TextView report_leave_reason2;
	/**
	 * Replaced in initView by the list inside the serialized majorBeans extra; submit joins its
	 * ids into the three spe strings.
	 */
	private List<MajorFieldBean> majorBeans = new ArrayList<>();
	/**
	 * Overwritten on every date pick with the parsed result and used only to produce the formatted
	 * text.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	private ProgressDialog progressDialog;
	
	private TextView et_start_date;
	private TextView et_end_date;
	private TextView et_start_date2;
	private TextView et_end_date2;
	private String base_name;//基本信息姓名
	private String base_account;//基本信息工号
	private String base_education_background;//基本信息学历
	private String base_education_background_id;//基本信息学历id
	private String base_education_school;//基本信息毕业学校
	private String base_education_time;//基本信息毕业时间
	private String base_education_professional;//基本信息所学专业
	private String base_phone_number;//基本信息手机
	private String base_marital_status;//基本信息婚姻状况
	private String base_marital_status_id;//基本信息婚姻状况id
	private String base_spouse_name;//基本信息配偶姓名
	private String base_spouse_ID;//基本信息配偶身份证号码
	private String base_emergency_name;//基本信息紧急联络人姓名
	private String base_emergency_ralation;//基本信息紧急联络人与本人关系
	private String base_emergency_ralation_id;//基本信息紧急联络人与本人关系id
	private String base_emergency_phonenumber;//基本信息紧急联系人电话
	private String base_qq_number;//基本信息qq号
	private String base_weixin_number;//基本信息微信号
	/**
	 * Compared with "1" to choose the result codes (4 or 3 on back, 104 or 103 after submit) and
	 * whether address and type are read; it is also forwarded to the next screen.
	 */
	private String isTyUser;
	private String isZzUser;
	private String tip_url;
	private String caseType;
	private String flag;
	private String webURL_Card;
	private String onecall;//基本信息(第一联系人)关系
	private String onecall_id;//基本信息(第一联系人)关系ID
	private String onename;//基本信息(第一联系人)姓名
	private String onephone;//基本信息(第一联系人)联系电话
	private String twocall;//基本信息(第二联系人)关系
	private String twocall_id;//基本信息(第二联系人)关系ID
	private String twoname;//基本信息(第二联系人)姓名
	private String twophone;//基本信息(第二联系人)联系电话
	private String address;
	private String type;
	private ReportOnlineBean reportOnlineBean;
	private String relativesName0;
	private String relativesAccount0;
	private String relativesName1;
	private String relativesAccount1;
	private String relativesName2;
	private String relativesAccount2;
	private String relatives0;
	private String relatives_id0;
	private String relatives1;
	private String relatives_id1;
	private String relatives2;
	private String relatives_id2;
	/**
	 * memberNo, relation_id and the three spe fields are rebuilt on each submit from the relatives
	 * and major data.
	 */
	private String memberNo = "";
	private String relation_id = "";
	private String speType = "";
	private String speName = "";
	private String speDes = "";
	/**
	 * Set from the intent, by initData from the first stored reason, or by the chooser; sent as
	 * LeaveReason.
	 */
	private String report_leave_reason_id;
	/**
	 * Loaded in initData; the same list is what the leave-reason chooser shows.
	 */
	public List<TLastWorkLeaveReason> tLastWorkLeaveReason;
	/**
	 * ID card number from the IDCARD extra; sent as IdCardNo in the NDA lookup and forwarded to
	 * whichever screen follows.
	 */
	private String idCard;
	/**
	 * Lets the anonymous Volley listeners reach the activity, since this inside them refers to the
	 * listener.
	 */
	private Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_work_info_item);
		intent = getIntent();
		idCard = intent.getStringExtra("IDCARD");
		// initView must run before initData, because initData writes into report_leave_reason,
		// which initView looks up.
		initView();
		initData();
	}

	/**
	 * Looks up and wires the views, restores the work fields from an earlier round trip, then
	 * copies the earlier steps' extras into fields for submit.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("工作经历");
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		et_start_date = (TextView) findViewById(R.id.et_start_date);
		et_end_date = (TextView) findViewById(R.id.et_end_date);
		report_leave_reason = (TextView) findViewById(R.id.report_leave_reason);
		et_start_date.setOnClickListener(this);
		et_end_date.setOnClickListener(this);
		report_leave_reason.setOnClickListener(this);
		// These keys are the ones upBack writes, so opening the screen again with a returned
		// intent restores what was typed and picked.
		if (intent.hasExtra("et_start_date")) {
			et_start_date.setText(intent.getStringExtra("et_start_date"));
		}
		if (intent.hasExtra("et_end_date")) {
			et_end_date.setText(intent.getStringExtra("et_end_date"));
		}
		if (intent.hasExtra("report_leave_reason")) {
			report_leave_reason.setText(intent.getStringExtra("report_leave_reason"));
		}
		if (intent.hasExtra("report_leave_reason_id")) {
			report_leave_reason_id = intent.getStringExtra("report_leave_reason_id");
		}
		
		report_company_name = (EditText) findViewById(R.id.report_company_name);
		report_position = (EditText) findViewById(R.id.report_position);
		report_work_address = (EditText) findViewById(R.id.report_work_address);
		if (intent.hasExtra("report_company_name")) {
			report_company_name.setText(intent.getStringExtra("report_company_name"));
		}
		if (intent.hasExtra("report_position")) {
			report_position.setText(intent.getStringExtra("report_position"));
		}
		if (intent.hasExtra("report_work_address")) {
			report_work_address.setText(intent.getStringExtra("report_work_address"));
		}
		bt_up_page01 = (Button) findViewById(R.id.bt_up_page01);
		btn_back = (Button) findViewById(R.id.btn_back);
		submit = (Button) findViewById(R.id.submit);

		bt_up_page01.setOnClickListener(this);
		submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		// The earlier-step values are only stored and echoed unchanged into the submit request;
		// none of them is shown on this screen.
		base_name = intent.getStringExtra("base_name");
		System.out.println(base_name+"-------base_name-----");
		base_account = intent.getStringExtra("base_account");
		System.out.println(base_account+"-------base_account-----");
		base_education_background = intent.getStringExtra("base_education_background");
		System.out.println(base_education_background+"-------base_education_background-----");
		base_education_background_id = intent.getStringExtra("base_education_background_id");
		System.out.println(base_education_background_id+"-------base_education_background_id-----");
		base_education_school = intent.getStringExtra("base_education_school");
		System.out.println(base_education_school+"-------base_education_school-----");
		base_education_time = intent.getStringExtra("base_education_time");
		System.out.println(base_education_time+"-------base_education_time-----");
		base_education_professional = intent.getStringExtra("base_education_professional");
		System.out.println(base_education_professional+"-------base_education_professional-----");
		base_phone_number = intent.getStringExtra("base_phone_number");
		System.out.println(base_phone_number+"-------base_phone_number-----");
		base_marital_status = intent.getStringExtra("base_marital_status");
		System.out.println(base_marital_status+"-------base_marital_status-----");
		base_marital_status_id = intent.getStringExtra("base_marital_status_id");
		System.out.println(base_marital_status_id+"-------base_marital_status_id-----");
		base_spouse_name = intent.getStringExtra("base_spouse_name");
		System.out.println(base_spouse_name+"-------base_spouse_name-----");
		base_spouse_ID = intent.getStringExtra("base_spouse_ID");
		System.out.println(base_spouse_ID+"-------base_spouse_ID-----");
		base_emergency_name = intent.getStringExtra("base_emergency_name");
		System.out.println(base_emergency_name+"-------base_emergency_name-----");
		base_emergency_ralation = intent.getStringExtra("base_emergency_ralation");
		System.out.println(base_emergency_ralation+"-------base_emergency_ralation-----");
		base_emergency_ralation_id = intent.getStringExtra("base_emergency_ralation_id");
		System.out.println(base_emergency_ralation_id+"-------base_emergency_ralation_id-----");
		base_emergency_phonenumber = intent.getStringExtra("base_emergency_phonenumber");
		System.out.println(base_emergency_phonenumber+"-------base_emergency_phonenumber-----");
		base_qq_number = intent.getStringExtra("base_qq_number");
		System.out.println(base_qq_number+"-------base_qq_number-----");
		base_weixin_number = intent.getStringExtra("base_weixin_number");
		System.out.println(base_weixin_number+"-------base_weixin_number-----");
		
		isTyUser = intent.getStringExtra("isTyUser");
		System.out.println(isTyUser+"-------isTyUser-----");
		isZzUser = intent.getStringExtra("isZzUser");
		System.out.println(isZzUser+"-------isZzUser-----");
		tip_url = intent.getStringExtra("tip_url");
		System.out.println(tip_url+"-------tip_url-----");
		caseType = intent.getStringExtra("caseType");
		System.out.println(caseType+"-------caseType-----");
		flag = intent.getStringExtra("flag");
		System.out.println(flag+"-------flag-----");
		webURL_Card = intent.getStringExtra("webURL_Card");
		System.out.println(webURL_Card+"-------webURL_Card-----");
		//=========第一联系人信息============
		onecall = intent.getStringExtra("onecall");
		System.out.println(onecall+"-------onecall-----");
		onecall_id = intent.getStringExtra("onecall_id");
		System.out.println(onecall_id+"-------onecall_id-----");
		onename = intent.getStringExtra("onename");
		System.out.println(onename+"-------onename-----");
		onephone = intent.getStringExtra("onephone");
		System.out.println(onephone+"-------onephone-----");
		
		//=========第二联系人信息============
		twocall = intent.getStringExtra("twocall");
		System.out.println(twocall+"-------twocall-----");
		twocall_id = intent.getStringExtra("twocall_id");
		System.out.println(twocall_id+"-------twocall_id-----");
		twoname = intent.getStringExtra("twoname");
		System.out.println(twoname+"-------twoname-----");
		twophone = intent.getStringExtra("twophone");
		System.out.println(twophone+"-------twophone-----");
		
		// Casts the serializable extra; majorBeans then refers to the bean's own list.
		reportOnlineBean = (ReportOnlineBean)intent.getSerializableExtra("majorBeans");
		majorBeans = reportOnlineBean.getMajorFieldBeans_list();
		
		relativesAccount0 = intent.getStringExtra("relativesAccount0");
		System.out.println(relativesAccount0+"-------relativesAccount0-----");
		relativesName0 = intent.getStringExtra("relativesName0");
		System.out.println(relativesName0+"-------relativesName0-----");
		relatives0 = intent.getStringExtra("relatives0");
		System.out.println(relatives0+"-------relatives0-----");
		relatives_id0 = intent.getStringExtra("relatives_id0");
		System.out.println(relatives_id0+"-------relatives_id0-----");
		relativesAccount1 = intent.getStringExtra("relativesAccount1");
		System.out.println(relativesAccount1+"-------relativesAccount1-----");
		relativesName1 = intent.getStringExtra("relativesName1");
		System.out.println(relativesName1+"-------relativesName1-----");
		relatives1 = intent.getStringExtra("relatives1");
		System.out.println(relatives1+"-------relatives1-----");
		relatives_id1 = intent.getStringExtra("relatives_id1");
		System.out.println(relatives_id1+"-------relatives_id1-----");
		relativesAccount2 = intent.getStringExtra("relativesAccount2");
		System.out.println(relativesAccount2+"-------relativesAccount2-----");
		relativesName2 = intent.getStringExtra("relativesName2");
		System.out.println(relativesName2+"-------relativesName2-----");
		relatives2 = intent.getStringExtra("relatives2");
		System.out.println(relatives2+"-------relatives2-----");
		relatives_id2 = intent.getStringExtra("relatives_id2");
		System.out.println(relatives_id2+"-------relatives_id2-----");
		
		// address and type are read only in this case; otherwise they stay null, and org.json's
		// put with a null value leaves RprTyaddress and RprTypeid out of the request.
		if (intent.getStringExtra("isTyUser").equals("1")) {
			address = intent.getStringExtra("address");
			type = intent.getStringExtra("type");
		}
	}

	/**
	 * Selects the first stored leave reason unless one came back in the intent, so a leave
	 * reason id is set before the chooser is ever opened.
	 */
	private void initData() {
		LocalDatabaseDao localDatabaseDao=new LocalDatabaseDao(this);
		tLastWorkLeaveReason = localDatabaseDao.getLastWorkLeaveReasons();
		// Tests the raw extra rather than the field, so a non-empty id passed back in keeps its
		// restored name and id instead of the default.
		if (TextUtils.isEmpty(intent.getStringExtra("report_leave_reason_id"))) {
			report_leave_reason.setText(tLastWorkLeaveReason.get(0).getTLWLRName());
			report_leave_reason_id = tLastWorkLeaveReason.get(0).getTLWLRId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The page button, the back button and the system back key all go through upBack, so these
		// back paths hand the form back before finishing.
		case R.id.bt_up_page01:
			upBack();
			break;
		case R.id.btn_back:
			upBack();
			break;
		case R.id.et_start_date:
			selectDate(R.id.et_start_date);
			break;
		case R.id.et_end_date:
			selectDate(R.id.et_end_date);
			break;
		case R.id.report_leave_reason:
			showDialog(tLastWorkLeaveReason);
			break;
		case R.id.submit:
			submit();
			break;
		default:
			break;
		}

	}

	/**
	 * Takes an Object and casts it to a raw List for the chooser; only a TLastWorkLeaveReason
	 * selection updates the name and id, and any other object is ignored.
	 */
	public void showDialog(Object object) {
		List list = (List) object;
		LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(this, list);
		dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object sendData) {
				if (sendData instanceof TLastWorkLeaveReason) {
					TLastWorkLeaveReason sourceName = (TLastWorkLeaveReason) sendData;
					report_leave_reason_id = sourceName.getTLWLRId();
					report_leave_reason.setText(
							sourceName.getTLWLRName());
				}
			}
		});

		// A new dialog is built on every click, so this check passes each time.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * viewId tells the callback which of the two date fields to fill, via setData.
	 */
	private void selectDate(final int viewId) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setListener(new DatePickerDialog.DateSelectListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				// Picker values are joined as year/month/day without padding, so month 3 and day 5
				// become ".../3/5"; DateUtil parses that text and re-renders it with the
				// yyyy/MM/dd pattern, and the field gets the formatter's output.
				StringBuilder builder = new StringBuilder();
				String days = builder.append(Integer.toString(year))
						.append("/")
						.append(Integer.toString(month))
						.append("/")
						.append(Integer.toString(day)).toString();
				newCalendar = DateUtil.parseDate(days);
				String t = DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM/dd");
				setData(viewId,t);
			}
		});
		dialog.show();
	}

	/**
	 * Any id other than the two date fields is ignored.
	 */
	private void setData(int viewId, String t) {
		switch (viewId) {
			case R.id.et_start_date:
				et_start_date.setText(t);
				break;
			case R.id.et_end_date:
				et_end_date.setText(t);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		upBack();
	}

	/**
	 * Values typed here go back under the same keys initView reads, plus the leave reason id, so
	 * the caller can restore this page later.
	 */
	private void upBack() {
		intent.putExtra("report_company_name", report_company_name.getText().toString());
		intent.putExtra("report_position", report_position.getText().toString());
		intent.putExtra("report_work_address", report_work_address.getText().toString());
		intent.putExtra("et_start_date", et_start_date.getText().toString());
		intent.putExtra("et_end_date", et_end_date.getText().toString());
		intent.putExtra("report_leave_reason", report_leave_reason.getText().toString());
		intent.putExtra("report_leave_reason_id", report_leave_reason_id);

		// 4 when isTyUser is "1", otherwise 3; these differ from the 104 or 103 set after a
		// successful submission, so the caller can tell a back step from completion.
		if (isTyUser.equals("1")) {
			setResult(4, intent);
		}else{
			setResult(3, intent);
		}

		this.finish();
	}

	private void submit() {
		// Joins the non-empty relative accounts with "|" and drops the trailing separator.
		// Accounts "A", empty, "C" build "A|C|", whose last bar is at 3, so memberNo becomes
		// "A|C"; with only "A" the buffer "A|" has its bar at 1 and is trimmed to "A"; with none
		// the buffer is empty, lastIndexOf is -1, and memberNo is "".
		StringBuffer tmpMemberNoBuffer = new StringBuffer("");
		if (!TextUtils.isEmpty(relativesAccount0)) {
			tmpMemberNoBuffer.append(relativesAccount0);
			tmpMemberNoBuffer.append("|");
		}
		if (!TextUtils.isEmpty(relativesAccount1)) {
			tmpMemberNoBuffer.append(relativesAccount1);
			tmpMemberNoBuffer.append("|");
		}
		if (!TextUtils.isEmpty(relativesAccount2)) {
			tmpMemberNoBuffer.append(relativesAccount2);
			tmpMemberNoBuffer.append("|");
		}
		if (tmpMemberNoBuffer.toString().lastIndexOf("|") > 0) {
			memberNo = tmpMemberNoBuffer.toString().substring(0, tmpMemberNoBuffer.length() - 1);
		} else {
			memberNo = tmpMemberNoBuffer.toString();
		}

		// Same join rule for the relation ids, skipping empty ones independently of the accounts.
		StringBuffer tmpRelationIdBuffer = new StringBuffer("");
		if (!TextUtils.isEmpty(relatives_id0)) {
			tmpRelationIdBuffer.append(relatives_id0);
			tmpRelationIdBuffer.append("|");
		}
		if (!TextUtils.isEmpty(relatives_id1)) {
			tmpRelationIdBuffer.append(relatives_id1);
			tmpRelationIdBuffer.append("|");
		}
		if (!TextUtils.isEmpty(relatives_id2)) {
			tmpRelationIdBuffer.append(relatives_id2);
			tmpRelationIdBuffer.append("|");
		}
		if (tmpRelationIdBuffer.toString().lastIndexOf("|") > 0) {
			relation_id = tmpRelationIdBuffer.toString().substring(0, tmpRelationIdBuffer.length() - 1);
		} else {
			relation_id = tmpRelationIdBuffer.toString();
		}
		System.out.println(memberNo+"-------memberNo-----");
		System.out.println(relation_id+"-------relation-----");
		
		// 每次提交重新拼接专业信息
		speType = "";
		speName = "";
		speDes = "";
		// Each bean adds one id and a trailing "|" to each string, so two beans with category ids
		// c1 and c2 give "c1|c2|", trimmed below to "c1|c2"; an empty list leaves all three empty
		// and the trims are skipped.
		if (majorBeans.size() > 0) {
			for (MajorFieldBean majorBean : majorBeans) {
				speType = speType + majorBean.getMajorCateId() + "|";
				speName = speName + majorBean.getMajorNameId() + "|";
				speDes = speDes + majorBean.getMajorDescId() + "|";
			}
		}

		if (!TextUtils.isEmpty(speType)) {
			speType = speType.substring(0, speType.length() - 1);
		}
		if (!TextUtils.isEmpty(speName)) {
			speName = speName.substring(0, speName.length() - 1);
		}
		if (!TextUtils.isEmpty(speDes)) {
			speDes = speDes.substring(0, speDes.length() - 1);
		}

		// Dismissed in either Volley callback, and in the success case before getNDACode is
		// called.
		progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();

		JSONObject joRequest = new JSONObject();
		JSONObject joEncrypted = new JSONObject();
		try {
			// Func names the server action; every field goes into one plain object that
			// AppUtils.encryptJson turns into the posted body.
			joRequest.put("Func", "Register-SubmitAppBaseInfo");
			joRequest.put("EmpNo", base_account);
			joRequest.put("EmpEduid", base_education_background_id);
			joRequest.put("SchoolName", base_education_school);
			joRequest.put("DateGra", base_education_time);
			joRequest.put("SpecilName", base_education_professional);
			joRequest.put("EmpPhone", base_phone_number);
			joRequest.put("IsMarried", base_marital_status_id);
			joRequest.put("SpouseName", base_spouse_name);
			joRequest.put("SpouseIdCard", base_spouse_ID);
			joRequest.put("VitalRelator", base_emergency_name);
			joRequest.put("VitalRelationship", base_emergency_ralation_id);
			joRequest.put("VitalRelatorPhone", base_emergency_phonenumber);
			joRequest.put("Qqno", base_qq_number);
			joRequest.put("Weixin", base_weixin_number);
			joRequest.put("RealtionShip1", onecall_id);
			joRequest.put("RealtionName1", onename);
			joRequest.put("RealtionPhone1", onephone);
			joRequest.put("RealtionShip2", twocall_id);
			joRequest.put("RealtionName2", twoname);
			joRequest.put("RealtionPhone2", twophone);
			// Sent as an empty string on each submit.
			joRequest.put("ExperienceBatchno", "");
			joRequest.put("RprTyaddress", address);
			joRequest.put("RprTypeid", type);
			
			// Work fields are read straight from the views at submit time; the dates are the
			// picker-formatted text or whatever was restored from the intent.
			joRequest.put("CompanyName", report_company_name.getText().toString());
			joRequest.put("FactoryAddr", report_work_address.getText().toString());
			joRequest.put("LeaveReason", report_leave_reason_id);
			joRequest.put("StartDate", et_start_date.getText().toString());
			joRequest.put("EndDate", et_end_date.getText().toString());
			joRequest.put("Position", report_position.getText().toString());
			
			joRequest.put("MemberNo", memberNo);
			joRequest.put("Relation", relation_id);
			joRequest.put("Spetype", speType);
			joRequest.put("Spename", speName);
			joRequest.put("Spedes", speDes);

			// Only the encrypted object is posted; if any put throws, the trace is printed and
			// joEncrypted remains the empty object created above.
			joEncrypted = AppUtils.encryptJson(joRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jrTmp = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, joEncrypted,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						// isOk "0" shows the server's message and keeps the form open, "1" moves
						// on to the NDA lookup, and any other value or a null result only closes
						// the progress dialog.
						CommonResult result = ResponseParser.parseResponse(jo).toCommonResultRaw();
						progressDialog.dismiss();

						if (result != null) {
							String isOk = result.getIsOk();
							String msg = result.getMsg();

							if ("0".equals(isOk)) {
								ToastUtils.showToast(context, msg);
							} else if ("1".equals(isOk)) {
								getNDACode();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						// The form stays open after a failure, so the user can submit again.
						ErrorHandler.handleError(error, context);
					}
				});

		// Hands the request to app with TAG; the listeners run later, so submit returns before any
		// reply arrives.
		app.addRequest(jrTmp, TAG);
	}

	/**
	 * Reached only after the submit reply has isOk "1"; asks the server for signing data for this
	 * ID card and picks the next screen from the reply.
	 */
	private void getNDACode() {

		JSONObject joRequest = new JSONObject();
		JSONObject joEncrypted = new JSONObject();
		try {
			joRequest.put("Func", "NDA-GetNDAWebUrl");
			joRequest.put("IdCardNo", idCard);
			joEncrypted = AppUtils.encryptJson(joRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jrTmp = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, joEncrypted,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						// With isOk "1", a non-empty getList opens AtyNDASign, otherwise a
						// non-empty getList2 opens AtyARPASign, otherwise AtyReportOnlineSuccess;
						// any other isOk also opens the success screen. Each target gets IDCARD,
						// isTyUser and EmpPhone, and the two signing screens also get the parsed
						// object under NDA.
						NDAAndARPA ndaList = ResponseParser.parseResponse(jo).toNDAAndARPA();

						if (ndaList != null) {
							if (TextUtils.equals(ndaList.getIsOk(), "1")) {
								if (ndaList.getList() != null && ndaList.getList().size() > 0) {
									Intent intent = new Intent(context, AtyNDASign.class);
									intent.putExtra("NDA", ndaList);
									intent.putExtra("IDCARD", idCard);
									intent.putExtra("isTyUser",isTyUser);
									intent.putExtra("EmpPhone", base_phone_number);
									startActivity(intent);
								} else if (ndaList.getList2() != null && ndaList.getList2().size() > 0) {
									Intent intent = new Intent(context, AtyARPASign.class);
									intent.putExtra("NDA", ndaList);
									intent.putExtra("IDCARD", idCard);
									intent.putExtra("isTyUser",isTyUser);
									intent.putExtra("EmpPhone", base_phone_number);
									startActivity(intent);
								} else {
									Intent intent = new Intent(AtyReportOnlineInputWorkInfo.this, AtyReportOnlineSuccess.class);
									intent.putExtra("IDCARD", idCard);
									intent.putExtra("isTyUser",isTyUser);
									intent.putExtra("EmpPhone", base_phone_number);
									startActivity(intent);
								}
							} else {
								Intent intent = new Intent(AtyReportOnlineInputWorkInfo.this, AtyReportOnlineSuccess.class);
								intent.putExtra("IDCARD", idCard);
								intent.putExtra("isTyUser",isTyUser);
								intent.putExtra("EmpPhone", base_phone_number);
								startActivity(intent);
							}

							// 返回到填信息界面
							if(isTyUser.equals("1"))
							{
								// 104 when isTyUser is "1", else 103, both sent without form data
								// because the flow has moved past this screen.
								setResult(104);
							}else{
								setResult(103);
							}
							finish();
						} else {
							// A null parse keeps this screen open with a server error toast and no
							// result set.
							ToastUtils.showToastDuration(context, getString(R.string.server_error), 0);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The progress dialog was already dismissed before this request, so only
						// the error handler runs here.
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(jrTmp, TAG);
	}
}
