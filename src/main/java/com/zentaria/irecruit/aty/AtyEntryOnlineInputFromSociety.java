/*
 * Collects a candidate's ID-card details, phone numbers, marital status, emergency contact, two
 * relatives, leave reason and, for users flagged "1" in ISTYUSER, a household address and type,
 * then posts them as one encrypted JSON request through Volley. onCreate reads the launch bundle,
 * initView binds views and sets up the tip WebView, and initData loads the choice lists from
 * LocalDatabaseDao and fills defaults and values passed in the bundle. Picker fields open a shared
 * choice dialog whose listener writes both the shown text and a hidden id field; submit later
 * reads those id fields. Choosing marital status "647" shows the spouse section and makes the
 * spouse name required. A reply with IsOK "1" opens AtyReportOnlineSuccess and closes this screen.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.TLeaveReason;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.bean.TTYSSHukouAddress;
import com.zentaria.irecruit.bean.TTYSSHukouType;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint warning is suppressed because initView turns on JavaScript for wv_desc.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AtyEntryOnlineInputFromSociety extends AtyBase implements
		View.OnClickListener {
	/**
	 * Tag passed with every request queued through app.addRequest, and also to
	 * removeActivityAndCancel in onBackPressed.
	 */
	private static final String TAG = AtyEntryOnlineInputFromSociety.class
			.getSimpleName();
	/** title */
	private TextView title;
	/**
	 * Required by submit and sent under the key "RprAddress".
	 */
	private EditText id_birth_place;
	
	/**
	 * Required by submit and sent under the key "IdCardAddress".
	 */
	private EditText id_signed_organization;
	
	/** 民族*/
	private EditText minority_group_name;
	/**身份证有效期*/
	private EditText validation_date;
	/** 工号，account */
	private TextView tv_report_account_input;
	/** 员工姓名 */
	private TextView report_name;
	/** 学历 */
	private EditText report_education_background;
	/** 毕业学校 */
	private EditText report_graduation_school;
	/** 毕业时间 */
	private EditText report_graduation_time;
	/** 专业 */
	private EditText report_major;
	/** 手机号 */
	private EditText report_phone_number;
	/** QQ号 */
	private EditText report_qq_number;
	/** 微信号 */
	private EditText report_weixin_number;
	/** 婚姻状况 */
	private EditText report_marital_status;
	/** 婚姻状况Id */
	private String report_marital_status_id;
	/** 配偶姓名 */
	private EditText report_spouse_name;
	/** 配偶身份证号码 */
	private EditText report_spouse_ID;
	/** 紧急联系人姓名 */
	private EditText report_emergency_name;
	/** 紧急联系人电话 */
	private EditText report_emergency_phone_number;
	/** 紧急联系人关系 */
	private EditText report_emergency_ralation;
	/** 紧急联系人关系Id */
	private String report_emergency_ralation_id;
	/** 与本人关系，关系1Id */
	private String report_relatives_one_id;
	/** 与本人关系1 */
	private EditText report_relatives_one;
	/** 亲戚1姓名 */
	private EditText report_relatives_one_name;
	/** 亲戚电话1 */
	private EditText report_relatives_one_phone_number;
	/** 与本人关系，关系2Id */
	private String report_relatives_two_id;
	/** 与本人关系2 */
	private EditText report_relatives_two;
	/** 亲戚2姓名 */
	private EditText report_relatives_two_name;
	/** 亲戚电话2 */
	private EditText report_relatives_two_phone_number;
	/** 工作经验内容 */
	private EditText et_experence_content;
	/** 服务公司名称 */
	private EditText report_worked_company;
	/** 服务岗位 */
	private EditText report_job_duty;
	/** 入职时间，开始时间 */
	private EditText report_start_time;
	/** 入职时间，结束时间 */
	private EditText report_end_time;
	/** 离职原因Id */
	private String report_out_reason_id;
	/** 工作地点 */
	private EditText report_work_addr;
	/** 离职原因 */
	private EditText report_out_reason;
	/** 返回按钮，提交按钮 */
	private Button btn_back, report_submit;
	/** 日历时间 */
	private Calendar newCalendar = Calendar.getInstance();
	/** 离职原因集合 */
	public List<TLeaveReason> list_tLeaveReason;
	/** 关系集合 */
	public List<TRelationToMe> list_tRelationToMe;
	/** 婚姻状况集合 */
	public List<TMarriageStatus> list_tMaritalStatus;
	/** 户籍类型集合 */
	private List<TTYSSHukouType> list_tTYSSHukouType;
	/** 户籍地址集合 */
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;
	/** 指南 */
	private TextView tv_guide;
	/** 指南图片 */
	private ImageView img_guide;
	
	/**
	 * Keys read from the "BUNDLE" extra in initData; they must match the keys the launching screen
	 * used, or the matching field is filled with whatever getString returns for a missing key.
	 */
	private static final String ACCOUNT = "ACCOUNT";
	private static final String NAME = "NAME";
	private static final String EDU_BG = "EDU_BG";
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL";
	private static final String GRADUATE_TIME = "GRADUATE_TIME";
	private static final String MAJOR = "MAJOR";
	private static final String WORK_ADDR = "WORK_ADDR";
	private static final String COMPANY_NAME = "COMPANY_NAME";
	private static final String JOB = "JOB";
	private static final String JOIN_TIME = "JOIN_TIME";
	private static final String END_TIME = "END_TIME";
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE";
	
	/** 当前选择的关系类型 */
	private int relative_one = 11;
	/**
	 * These three tags only need to differ from each other; onClick stores one of them in
	 * choiced_type so the shared relation dialog knows which of its three targets to update.
	 */
	private int relative_sec = 22;
	private int relative_three = 33;
	/**
	 * Read only when a TRelationToMe item is picked; other pickers tell their lists apart with
	 * instanceof instead.
	 */
	private int choiced_type = relative_one;
	/**
	 * Only when the bundle's "FLAG" equals "1" is webUrl taken from "NEXT_ACTION"; otherwise
	 * webUrl stays "" and that empty string is what the success screen receives.
	 */
	private String flag = "";
	/** 提交成功后跳转的网址 */
	private String webUrl = "";
	
	// 户籍地址
	private EditText report_social_security_address;
	// 户籍类型
	private EditText report_social_security_type;
	/** 户籍地址 */
	private String ty_hukou = "";
	/** 户籍类型 */
	private String ty_hukou_type = "";
	/** 说明网页 */
	private WebView wv_desc;
	/** 是否TY用户 */
	private String isTyUser;
	/** 说明网页地址 */
	private String tip_url;
	
	/**
	 * Its visibility is changed only in the marital status branch of the choice listener; until
	 * then it keeps the value from the layout.
	 */
	private LinearLayout ly_spouse;
	
	/**
	 * Set to visible only for users whose ISTYUSER value is "1"; otherwise it keeps the visibility
	 * from the layout.
	 */
	private LinearLayout ll_is_ty_user;
	
	/**
	 * The launch intent must carry a "BUNDLE" extra with a non-null "ISTYUSER" entry, because
	 * getBundleExtra's result and isTyUser are dereferenced without checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView calls findViewById, or every lookup returns null.
		setContentView(R.layout.aty_entry_company_online_society);
		app = App.getInstance();
		app.addActivity(this);
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		// isTyUser and tip_url have to be read before initView, which checks isTyUser and loads
		// tip_url.
		isTyUser = bundle.getString("ISTYUSER");
		tip_url = bundle.getString("TIPURL");
		initView();
		// Runs after initView because it writes defaults into the views initView bound.
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		//设置title 
		title = (TextView) findViewById(R.id.title);
		// Clears the title text.
		title.setText("");
		/** 员工姓名 */
		report_name = (TextView) findViewById(R.id.report_name);
		/** 工号 */
		tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);
		// 户籍地
		id_birth_place = (EditText) findViewById(R.id.id_birth_place);
		// 签发机构
		id_signed_organization = (EditText) findViewById(R.id.id_signed_organization);
				
		// 民族
		minority_group_name = (EditText) findViewById(R.id.minority_group_name);
		// 身份证有效期
		validation_date = (EditText) findViewById(R.id.validation_date);
		
		/** 学历 */
		report_education_background = (EditText) findViewById(R.id.report_education_background);
		/** 毕业学校 */
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		/** 毕业时间 */
		report_graduation_time = (EditText) findViewById(R.id.report_graduation_time);
		/** 专业 */
		report_major = (EditText) findViewById(R.id.report_major);
		/** 手机号 */
		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		/** QQ号 */
		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		/** 微信号 */
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);
		/** 婚姻状况 */
		report_marital_status = (EditText) findViewById(R.id.report_marital_status);
		/** 配偶姓名 */
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		/** 配偶身份证号码 */
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		/** 紧急联系人姓名 */
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		/** 紧急联系人关系 */
		report_emergency_ralation = (EditText) findViewById(R.id.report_emergency_ralation);
		/** 紧急联系人电话 */
		report_emergency_phone_number = (EditText) findViewById(R.id.report_emergency_phonenumber);
		/** 与本人关系1 */
		report_relatives_one = (EditText) findViewById(R.id.report_relatives_one);
		/** 亲戚1姓名 */
		report_relatives_one_name = (EditText) findViewById(R.id.report_relatives_one_name);
		/** 亲戚电话1 */
		report_relatives_one_phone_number = (EditText) findViewById(R.id.report_relatives_one_phonenumber);
		/** 与本人关系2 */
		report_relatives_two = (EditText) findViewById(R.id.report_relatives_two);
		/** 亲戚2姓名 */
		report_relatives_two_name = (EditText) findViewById(R.id.report_relatives_two_name);
		/** 亲戚电话2 */
		report_relatives_two_phone_number = (EditText) findViewById(R.id.report_relatives_two_phonenumber);
		/** 工作经验内容 */
		et_experence_content = (EditText) findViewById(R.id.et_experence_content);
		/** 服务公司名称 */
		report_worked_company = (EditText) findViewById(R.id.report_worked_company);
		/** 服务岗位 */
		report_job_duty = (EditText) findViewById(R.id.report_job_duty);
		/** 入职时间，开始时间 */
		report_start_time = (EditText) findViewById(R.id.report_start_time);
		/** 入职时间，结束时间 */
		report_end_time = (EditText) findViewById(R.id.report_end_time);
		/** 工作地点 */
		report_work_addr = (EditText) findViewById(R.id.work_addr);
		/** 离职原因 */
		report_out_reason = (EditText) findViewById(R.id.report_out_reason);
		
		// The spouse section that the marital status choice shows or hides.
		ly_spouse = (LinearLayout)findViewById(R.id.ly_spouse);
		btn_back = (Button) findViewById(R.id.btn_back);
		report_submit = (Button) findViewById(R.id.report_submit);
		/** 提交 */
		report_submit.setOnClickListener(this);
		/** 关闭activity */
		btn_back.setOnClickListener(this);

		// These text boxes act as pickers: a tap goes to onClick, which opens a choice dialog that
		// fills the text.
		report_relatives_one.setOnClickListener(this);
		report_relatives_two.setOnClickListener(this);
		report_emergency_ralation.setOnClickListener(this);
		report_out_reason.setOnClickListener(this);
		report_marital_status.setOnClickListener(this);
		// A tap opens the date picker, and the chosen date is written back through setData.
		validation_date.setOnClickListener(this);

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		// Also the target of the guide request sent by loadGuide when it is tapped.
		tv_guide.setText(R.string.guide_report);
		tv_guide.setOnClickListener(this);

		img_guide = (ImageView) findViewById(R.id.img_guide);
		// Tapping the image hides it for the rest of this screen.
		img_guide.setOnClickListener(this);
		
		// 户籍地址
		report_social_security_address = (EditText)findViewById(R.id.report_social_security_address);
		// 户籍类型
		report_social_security_type = (EditText)findViewById(R.id.report_social_security_type);
		// Tapping opens choice dialogs built from the household address and type lists loaded in
		// initData.
		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);
		
		/** 说明网页 */
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		// A WebChromeClient lets the page use browser UI features such as JavaScript alert
		// dialogs.
		wv_desc.setWebChromeClient(new WebChromeClient());

		WebSettings webSettings = wv_desc.getSettings();
		// Page scripts on the tip page can run, and the next lines block file-URL access from file
		// pages.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		// Exposes this Activity to page scripts under the name "Android".
		wv_desc.addJavascriptInterface(this, "Android");
        
	    // setMixedContentMode exists only from API 21, so the guard keeps older releases from
	    // calling it.
	    if (Build.VERSION.SDK_INT >= 21) {
	        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
	    }

		wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE fetches the tip page from the network each time instead of using cached
		// copies.
		wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Removes bridge objects with these names if the platform WebView registered any.
		wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_desc.removeJavascriptInterface("accessibility");
		wv_desc.removeJavascriptInterface("accessibilityTraversal");
		
		ll_is_ty_user = (LinearLayout) findViewById(R.id.ll_is_ty_user);
		// The tip page is loaded only for users flagged "1"; for others the WebView never gets a
		// URL.
		if(isTyUser.equals("1")){
			ll_is_ty_user.setVisibility(View.VISIBLE);
			wv_desc.loadUrl(tip_url);
		}
	}
	
	/** 获取数据并显示 */
	private void initData() {
		/** 新建关系选择 */
		list_tRelationToMe = new LocalDatabaseDao(this).getRelations();
		/** 新建离职原因选择 */
		list_tLeaveReason = new LocalDatabaseDao(this).getLeaveReasons();
		/** 新建婚姻状况选择 */
		list_tMaritalStatus = new LocalDatabaseDao(this).getMarriageStatuses();
		/** 获取户口类型 */
		list_tTYSSHukouType = new LocalDatabaseDao(this).getHukouTypes();
		/** 获取户口地址 */
		list_tTYSSHukouAddress = new LocalDatabaseDao(this).getHukouAddresses();

		// Defaults use index 0 of each list, so each list must be non-empty; the relation list
		// needs at least two entries because relative 2 takes index 1, or an
		// IndexOutOfBoundsException is thrown.
		report_marital_status_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_status.setText(list_tMaritalStatus.get(0).getTMSName());

		/** 设置紧急联系人关系初始值 */
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();
		// Each id is set together with its shown name, so submit sends an id even when the user
		// never opens the picker.
		report_emergency_ralation.setText(list_tRelationToMe.get(0)
				.getTRTMNAME());
		/** 设置关系1默认值 */
		report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
		report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
		/** 设置关系2默认值 */
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		// Relative 2 defaults to the second relation, so the two relatives do not start with the
		// same relation.
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		/** 设置离职原因默认值 */
		report_out_reason_id = list_tLeaveReason.get(0).getLRID();
		// This default text is written again after the bundle values are copied below.
		report_out_reason.setText(list_tLeaveReason.get(0).getLRName());
		
		// The same "BUNDLE" extra read in onCreate supplies the account and the values shown in
		// these fields.
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		/** 取员工姓名，工号，由前一个activity传过来的 */
		tv_report_account_input.setText(bundle.getString(ACCOUNT));
		report_name.setText(bundle.getString(NAME));
		report_education_background.setText(bundle.getString(EDU_BG));
		report_graduation_school.setText(bundle.getString(GRADUATE_SCHOOL));
		report_graduation_time.setText(bundle.getString(GRADUATE_TIME));
		report_major.setText(bundle.getString(MAJOR));
		
		// 服务公司名称
		report_worked_company.setText(bundle.getString(COMPANY_NAME));
		// 服务岗位
		report_job_duty.setText(bundle.getString(JOB));
		// 入职开始时间
		report_start_time.setText(bundle.getString(JOIN_TIME));
		// 入职结束时间
		report_end_time.setText(bundle.getString(END_TIME));
		// 工作地点
		report_work_addr.setText(bundle.getString(WORK_ADDR));
		// 离职原因
		report_out_reason.setText(list_tLeaveReason.get(0).getLRName());
		// 工作经验
		et_experence_content.setText(bundle.getString(WORK_EXPERENCE));
		// 如果是TY用户 设置默认户籍地址和户籍类型
		if(isTyUser.equals("1")){
			// ty_hukou and ty_hukou_type store names, not ids, and those names are what submit
			// sends; for users not flagged "1" both stay "" and are sent empty.
			report_social_security_address.setText(list_tTYSSHukouAddress.get(0).getTAName());
			ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
			report_social_security_type.setText(list_tTYSSHukouType.get(0)
					.getTTName());
			ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
		}
		// flag may be null if the bundle has no "FLAG" entry, hence the null check before equals.
		flag = bundle.getString("FLAG");
		if (flag != null && flag.equals("1")) {
			webUrl = bundle.getString("NEXT_ACTION");
		}
	}

	@Override
	public void onClick(View v) {
		// Sends each tapped view by its id; ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		// 提交报名填报信息
		case R.id.report_submit:
			submit();
			break;
		// 关闭activity
		case R.id.btn_back:
			finish();
			break;
		// 显示亲戚1信息
		case R.id.report_relatives_one:
			// choiced_type must be set before showDialog because the listener reads it only when
			// an item is picked.
			choiced_type = relative_one;
			showDialog(list_tRelationToMe);
			break;
		// 显示亲戚2信息
		case R.id.report_relatives_two:
			choiced_type = relative_sec;
			showDialog(list_tRelationToMe);
			break;
		// 显示紧急联系人关系
		case R.id.report_emergency_ralation:
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		// 显示离职原因
		case R.id.report_out_reason:
			// No choiced_type is needed here; the listener detects a TLeaveReason by its class.
			showDialog(list_tLeaveReason);
			break;
		// 显示婚姻状况
		case R.id.report_marital_status:
			showDialog(list_tMaritalStatus);
			break;
		// 显示身份证有效期
		case R.id.validation_date:
			// The view id is passed through to setData so the picked date lands in the matching
			// field.
			selectDate(R.id.validation_date);
			break;
		// 显示流程指南
		case R.id.tv_guide:
			// Sends a network request; the guide page opens only when the reply arrives with IsOk
			// "1".
			loadGuide();
			break;
		// 关闭指南
		case R.id.img_guide:
			// Only hides the image; nothing brings it back on this screen.
			img_guide.setVisibility(View.GONE);
			break;
		// 户籍地址
		case R.id.report_social_security_address:
			// These two lists are loaded for every user, but their defaults are filled in only for
			// users flagged "1".
			showDialog(list_tTYSSHukouAddress);
			break;
		// 户籍类型
		case R.id.report_social_security_type:
			showDialog(list_tTYSSHukouType);
			break;
		default:
			break;
		}
	}

	/**
	 * 日期选择器
	 */
	private void selectDate(final int viewId) {
		// This is the project's own DatePickerDialog from its view package, not the platform
		// class, and it reports the date through DateSelectListener.
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setListener(new DatePickerDialog.DateSelectListener() {

			@Override
			public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
				// If parseDate reads this slash form as given, year 2030, month 5 and day 7 give
				// "2030/5/7", which formatMillis renders as "2030/05/07"; the month value is used
				// exactly as the dialog reports it.
				String dateTime = Integer.toString(year) + "/"
						+ Integer.toString(monthOfYear) + "/"
						+ Integer.toString(dayOfMonth);
				// newCalendar is replaced by each pick, so it always holds the last date chosen.
				newCalendar = DateUtil.parseDate(dateTime);
				setData(
						viewId,
						DateUtil.formatMillis(newCalendar.getTimeInMillis(),
								"yyyy/MM/dd"));
			}
		});
		dialog.show();
	}

	/** 显示选中内容 */
	private void setData(int viewId, String dateResult) {
		// Only validation_date is handled; any other id leaves every field unchanged.
		if (viewId == R.id.validation_date) {
			validation_date.setText(dateResult);
		}
	}

	/**
	 * 提交用户填报信息
	 */
	@SuppressLint("SimpleDateFormat")
	private void submit() {
		// validate
		if(TextUtils.isEmpty(id_birth_place.getText())){
			// The else-if chain stops at the first empty field, so only one message appears per
			// tap and the request is sent only when every check passes.
			AppUtils.showToast(this, "请填写户籍地址");
		} else if(TextUtils.isEmpty(id_signed_organization.getText())){
			AppUtils.showToast(this, "请填写签发机构");
		} else if(TextUtils.isEmpty(minority_group_name.getText())){
			AppUtils.showToast(this, "请填写名族");
		} else if(TextUtils.isEmpty(validation_date.getText())){
			AppUtils.showToast(this, "请填写身份证有效期");
		} else if (TextUtils.isEmpty(report_phone_number.getText())) {
			AppUtils.showToast(this, "请填写电话号码");
		} else if(TextUtils.isEmpty(report_marital_status.getText())){
	    	AppUtils.showToast(this, "请填写婚姻状况");
	    }else if (TextUtils.isEmpty(report_spouse_name.getText()) && report_marital_status_id.equals("647")) {
			AppUtils.showToast(this, "请填写配偶姓名");
		} else if (TextUtils.isEmpty(report_emergency_name.getText())) {
			AppUtils.showToast(this, "请填紧急联系人姓名");
		} else if (TextUtils.isEmpty(report_emergency_ralation.getText())) {
			AppUtils.showToast(this, "请填写紧急联系人关系");
		} else if (TextUtils.isEmpty(report_emergency_phone_number.getText())) {
			AppUtils.showToast(this, "请填写紧急联系人电话号码");
		} else if (TextUtils.isEmpty(report_relatives_one.getText())) {
			AppUtils.showToast(this, "请填写亲属1称呼");
		} else if (TextUtils.isEmpty(report_relatives_one_name.getText())) {
			AppUtils.showToast(this, "请填写亲属1姓名");
		} else if (TextUtils
				.isEmpty(report_relatives_one_phone_number.getText())) {
			AppUtils.showToast(this, "请填写亲属1联系电话");
		} else if (TextUtils.isEmpty(report_relatives_two.getText())) {
			AppUtils.showToast(this, "请填写亲属2称呼");
		} else if (TextUtils.isEmpty(report_relatives_two_name.getText())) {
			AppUtils.showToast(this, "请填写称呼2姓名");
		} else if (TextUtils
				.isEmpty(report_relatives_two_phone_number.getText())) {
			AppUtils.showToast(this, "请填写亲属2联系电话");
		} else if(isTyUser.equals("1") && TextUtils.isEmpty(report_social_security_address.getText())){
			AppUtils.showToast(this, "请选择户籍地");
		} else if(isTyUser.equals("1") && TextUtils.isEmpty(report_social_security_type.getText())){
			AppUtils.showToast(this, "请选择户籍类别");
		} 
		else {
			// 判断网络连接
			if (getNetworkstate()) {
				// Arguments are positional and must keep the parameter order of
				// submitLeaveApplicationAsync; marital status, relations and leave reason are sent
				// as the ids held in fields, not as the shown text.
				submitLeaveApplicationAsync(
						tv_report_account_input.getText().toString().trim(),
						id_birth_place.getText().toString().trim(),
						id_signed_organization.getText().toString().trim(),
						minority_group_name.getText().toString().trim(),
						validation_date.getText().toString().trim(),
						report_phone_number.getText().toString().trim(),
						report_marital_status_id.toString().trim(),
						report_spouse_name.getText().toString().trim(),
						report_spouse_ID.getText().toString().trim(),
						report_emergency_name.getText().toString().trim(),
						report_emergency_ralation_id.toString().trim(),
						report_emergency_phone_number.getText().toString()
								.trim(), report_qq_number.getText().toString()
								.trim(), report_weixin_number.getText()
								.toString().trim(), report_relatives_one_id
								.toString().trim(), report_relatives_one_name
								.getText().toString().trim(),
						report_relatives_one_phone_number.getText().toString()
								.trim(), report_relatives_two_id.toString()
								.trim(), report_relatives_two_name.getText()
								.toString().trim(),
						report_relatives_two_phone_number.getText().toString()
								.trim(), report_out_reason_id.toString().trim(),
						ty_hukou.toString().trim(), ty_hukou_type.toString().trim());
			} else {
				// 弹出提示框
				NetworkErrorDialog networkError = new NetworkErrorDialog(this);
				// The form keeps its input, so the user can tap submit again once connected.
				networkError.show();
			}

		}

	}

	/** 显示选择对话框，处理与本人关系、离职原因、婚姻状况、户籍地址、户籍类型的选择结果 */
	public void showDialog(Object item) {
		// The argument is cast to a raw List, so any of the five choice lists can be shown; the
		// listener below sorts picks by element class.
		List list = (List) item;
		LeaveChoiceDialogView dialog = new LeaveChoiceDialogView(this,
				list);
		dialog.setListener(new LeaveChoiceDialogView.ChoiceListener() {

			@Override
			public void onChoiceSelected(Object item) {
				// Relation items go to one of three targets chosen by choiced_type; a value
				// matching none of the tags changes nothing.
				if (item instanceof TRelationToMe) {

					TRelationToMe temp = (TRelationToMe) item;
					if (choiced_type == relative_one) {
						report_relatives_one_id = temp.getTRTMID();
						report_relatives_one.setText(temp.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = temp.getTRTMID();
						report_relatives_two.setText(temp.getTRTMNAME());
					} else if (choiced_type == relative_three) {
						report_emergency_ralation_id = temp.getTRTMID();
						report_emergency_ralation.setText(temp.getTRTMNAME());
					}
				} else if (item instanceof TLeaveReason) {
					TLeaveReason temp = (TLeaveReason) item;
					report_out_reason_id = temp.getLRID();
					report_out_reason.setText(temp.getLRName());
				} else if (item instanceof TMarriageStatus) {
					TMarriageStatus temp = (TMarriageStatus) item;
					report_marital_status_id = temp.getTMSId();
					report_marital_status.setText(temp.getTMSName());
					// Shows the spouse section for id "647" and hides it for any other pick,
					// matching the spouse name check in submit.
					if(report_marital_status_id.equals("647")){
						ly_spouse.setVisibility(View.VISIBLE);
					}else{
						ly_spouse.setVisibility(View.GONE);
					}
				} else if (item instanceof TTYSSHukouAddress) {
					// The name is stored and later sent, not an id, same as the household type
					// below.
					ty_hukou = ((TTYSSHukouAddress) item).getTAName();
					report_social_security_address.setText(ty_hukou);
				} else if (item instanceof TTYSSHukouType) {
					ty_hukou_type = ((TTYSSHukouType) item).getTTName();
					report_social_security_type.setText(ty_hukou_type);
				}
			}
		});
		// The dialog is new on every call, so this check only stops show from running twice on the
		// same instance.
		if (!dialog.isShowing())
			dialog.show();
	}

	/** 提交填报信息 */
	private void submitLeaveApplicationAsync(String account,
			String hujiadizhi, 
			String qianfajigou, 
			String minzu,
			String youxiaoqi, 
			String PLTX, String MARRY, String M_PREG,
			String M_IDNO, String MERGE, String MNAME, String M_PHON,
			String QQ, String WECHAT, String K_REL1, String K_NAME1,
			String K_TELE1, String K_REL2, String K_NAME2, String K_TELE2,
			String AUSGR, String hukoudizhi, String hukouleixing) {
		// Builds the plain JSON first and then replaces jsoRequest with AppUtils.encryptJson's
		// result; if a put throws JSONException, jsoRequest stays the empty object made here and
		// is still posted.
		JSONObject jsonObjectReq = new JSONObject();
		JSONObject jsoRequest = new JSONObject();
		// encrypt the request.
		try {
			jsonObjectReq.put("Func", "Register-Submit2");
			jsonObjectReq.put("EmpNo", account);
			
			jsonObjectReq.put("RprAddress", hujiadizhi);
			jsonObjectReq.put("IdCardAddress", qianfajigou);
			jsonObjectReq.put("NationCodeId", minzu);
			jsonObjectReq.put("IdCardValidDate", youxiaoqi);
			
			jsonObjectReq.put("EmpPhone", PLTX);
			jsonObjectReq.put("IsMarried", MARRY);
			// M_PREG carries the spouse name and M_IDNO the spouse ID number, as passed by submit.
			jsonObjectReq.put("SpouseName", M_PREG);
			jsonObjectReq.put("SpouseIdCard", M_IDNO);
			// Per the call in submit, MERGE carries the emergency contact's name, MNAME the
			// relation id and M_PHON the contact's phone.
			jsonObjectReq.put("VitalRelator", MERGE);
			jsonObjectReq.put("VitalRelationship", MNAME);
			jsonObjectReq.put("VitalRelatorPhone", M_PHON);
			jsonObjectReq.put("Qqno", QQ);
			jsonObjectReq.put("Weixin", WECHAT);
			// K_REL1 and K_REL2 are relation ids taken from the picker, not the shown text.
			jsonObjectReq.put("RealtionShip1", K_REL1);
			jsonObjectReq.put("RealtionName1", K_NAME1);
			jsonObjectReq.put("RealtionPhone1", K_TELE1);
			jsonObjectReq.put("RealtionShip2", K_REL2);
			jsonObjectReq.put("RealtionName2", K_NAME2);
			jsonObjectReq.put("RealtionPhone2", K_TELE2);
			jsonObjectReq.put("LeaveReason", AUSGR);
			jsonObjectReq.put("RprTyaddress", hukoudizhi);
			jsonObjectReq.put("RprTypeid", hukouleixing);
			
			// Only the encrypted result is sent; the plain jsonObjectReq is not used after this
			// line.
			jsoRequest = AppUtils.encryptJson(jsonObjectReq);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 1 = POST
		JsonObjectRequest jsoObject = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsoRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						// Volley calls this on the main thread, so the handler can start
						// activities and show toasts directly.
						handleResponse(arg0);
					}

					public void handleResponse(JSONObject response) {
						// A null result is ignored, and an empty IsOK returns without any message
						// to the user.
						CommonResult result = ResponseParser.parseResponse(
								response).toCommonResult2();
						if (result != null) {
							if (TextUtils.isEmpty(result.getIsOK())) {
								return;
							}
							// IsOK "1" opens the success screen with ISOK, MSG and NEXT_ACTION,
							// where NEXT_ACTION is webUrl and is "" unless FLAG was "1"; finish
							// then drops this form so Back cannot return to it.
							if (TextUtils.equals(result.getIsOK(), "1")) {
								Intent intent = new Intent(
										AtyEntryOnlineInputFromSociety.this,
										AtyReportOnlineSuccess.class);
								intent.putExtra("ISOK", result.getIsOK());
								intent.putExtra("MSG", result.getMsg());
								intent.putExtra("NEXT_ACTION", webUrl);
								startActivity(intent);
								/** 关闭当前aty，进入下一个aty */
								finish();
							}

							// IsOK "0" shows the server message as a long toast and leaves the
							// form open; any other value is ignored.
							if (TextUtils.equals(result.getIsOK(), "0")) {
								ToastUtils.showLongToast(AtyEntryOnlineInputFromSociety.this, result.getMsg());
							}
						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Transport and HTTP failures go to ErrorHandler with this Activity as
						// context.
						ErrorHandler.handleError(
								arg0, AtyEntryOnlineInputFromSociety.this);
					}
				});
		// Queued under TAG, the same tag onBackPressed passes to removeActivityAndCancel.
		app.addRequest(jsoObject, TAG);
	}

	protected void dispatcherChoiceItem(Object item) {
	};

	@Override
	public void onBackPressed() {
		// Calls removeActivityAndCancel with TAG before finishing the screen.
		app.removeActivityAndCancel(this, TAG);
		finish();
	}

	/** 获取指南 */
	private void loadGuide() {
		// Same encrypt-and-post pattern as the submit request, with Func "Frame-Guiding" and Id
		// "4"; on JSONException an empty object is posted.
		JSONObject jsonObjectReq = new JSONObject();
		JSONObject jsoRequest = new JSONObject();
		// encrypt the request.
		try {
			jsonObjectReq.put("Func", "Frame-Guiding");
			jsonObjectReq.put("Id", "4");
			jsoRequest = AppUtils.encryptJson(jsonObjectReq);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 1 = POST
		JsonObjectRequest jsoObject = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, jsoRequest, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						handleResponse(arg0);
					}

					public void handleResponse(JSONObject response) {
						// This reply is parsed with toCommonResultRaw and read through getIsOk,
						// unlike the submit reply, which uses toCommonResult2 and getIsOK.
						CommonResult result = ResponseParser.parseResponse(
								response).toCommonResultRaw();
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyEntryOnlineInputFromSociety.this,
										result.getMsg());
							} else if (result.getIsOk().equals("1")) {
								// IsOk "1" opens AtyWebView with a GridViewItemInfo holding the
								// guide title string, the returned URL and flag 1.
								Intent i = new Intent(
										AtyEntryOnlineInputFromSociety.this, AtyWebView.class);

								GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
								gridViewItemInfo.setMenuName(getResources()
										.getString(R.string.guide_report));
								gridViewItemInfo.setWebURL(result.getUrl());
								gridViewItemInfo.setFlag(1);
								i.putExtra("itemInfo", gridViewItemInfo);
								startActivity(i);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ErrorHandler.handleError(
								arg0, AtyEntryOnlineInputFromSociety.this);
					}
				});
		// Queued under the same TAG as the submit request.
		App.getInstance().addRequest(jsoObject, TAG);
	}

}
