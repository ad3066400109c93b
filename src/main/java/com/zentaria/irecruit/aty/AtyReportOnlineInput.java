/*
 * Collects an onboarding report from the user: education, phone, marriage, emergency contact, two
 * relatives, optional household-registration details and a list of past jobs. It validates the
 * form and posts it as encrypted JSON to ApiUrls.iRecruitApiUrl through the app's Volley queue.
 * onCreate reads the intent extras, initView binds views and sets up the tip WebView, and
 * initEvent loads lookup lists from LocalDatabaseDao and preselects defaults. Taps go through
 * onClick to choice dialogs, the date picker, add-row, the guide or submit.
 * submitLeaveApplicationAsync sends one Register-WorkExperience request per filled job row, then
 * one Register-Submit1 request once every row is counted, and on success opens
 * AtyReportOnlineSuccess.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ReportOnlineAdapter;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.ReportOnlineInfo;
import com.zentaria.irecruit.bean.TGraduation;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences lint about inlined API constants such as ProgressDialog.THEME_HOLO_LIGHT and about
 * enabling JavaScript in wv_desc.
 */
@SuppressLint({ "InlinedApi", "SetJavaScriptEnabled" })
public class AtyReportOnlineInput extends AtyBase implements View.OnClickListener {
	// Used as the Volley tag for every request queued here and passed to the app again on back
	// press.
	private static final String TAG = AtyReportOnlineInput.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView tv_guide;
	private Button report_submit;

	// Starts at the current time and is replaced by each date picked in selectDate.
	private Calendar newCalendar = Calendar.getInstance();
	// Lookup lists filled by initEvent and handed to showDialog; the first entries also seed the
	// form's default selections.
	public List<TMarriageStatus> list_tMaritalStatus;
	public List<TRelationToMe> list_tRelationToMe;
	public List<TGraduation> list_tGraduation;
	private List<TTYSSHukouType> list_tTYSSHukouType;
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;

	private TextView report_account;
	private TextView report_name;
	private EditText report_education_background;
	private EditText report_graduation_school;
	private EditText report_graduation_time;
	private EditText report_professional;
	private EditText report_phone_number;
	private EditText report_marital_satus;
	private EditText report_spouse_name;
	private EditText report_spouse_ID;
	private EditText report_emergency_name;
	private EditText report_emergency_ralation;
	private EditText report_emergency_phone_number;
	private EditText report_qq_number;
	private EditText report_weixin_number;
	private EditText report_relatives_one;
	private EditText report_relatives_one_name;
	private EditText report_relatives_one_phone_number;
	private EditText report_relatives_two;
	private EditText report_relatives_two_name;
	
	private EditText report_social_security_address;
	private EditText report_social_security_type;
	
	private EditText report_relatives_two_phone_number;
	private ListView lv_report_work;
	private ImageView img_add;
	private LinearLayout ly_spouse;
	private LinearLayout ly_professional;
	private LinearLayout ll_is_ty_user;
	private LinearLayout ll_school_level;
	private LinearLayout ll_school;
	
	private ImageView img_guide;
	
	// rAdapter renders list, one ReportOnlineInfo per job row; submit reads the rows back through
	// rAdapter.getReports().
	private ReportOnlineAdapter rAdapter;
	private List<ReportOnlineInfo> list;
	// The id of each chosen lookup item is kept apart from the name shown in its field; submit
	// sends these ids, not the visible text.
	private String report_relatives_one_id;
	private String report_relatives_two_id;
	private String report_emergency_ralation_id;
	private ProgressDialog progressDialog;
	private String account;
	private String report_education_background_id;
	private String report_marital_satus_id;
	// Only the value "1" makes initEvent read NEXT_ACTION into webUrl; otherwise webUrl stays null
	// when it is passed to the success screen.
	private String flag;
	private String isTyUser;
	private String name;
	// Three distinct markers for choiced_type. onClick stores one before opening the shared
	// relation dialog, so the callback knows which of the three relation fields to fill.
	private int relative_one = 11;
	private int relative_sec = 22;
	private int relative_three = 33;
	private int choiced_type = relative_one;
	// WorkExperience holds the number of job rows at submit time. WorkExperience_sumit counts rows
	// already handled: blank-company rows are counted at once, filled rows on a successful
	// response. The final submit goes out when the two become equal.
	private int WorkExperience = 1;
	private int WorkExperience_sumit = 0;
	private String webUrl;
	private WebView wv_desc;
	private String tip_url;
	// Stay empty unless the user is a TY user. They are sent as RprTyaddress and RprTypeid, so
	// non-TY submissions carry empty strings.
	private String ty_hukou = "";
	private String ty_hukou_type = "";
	private String isTrainer;

	// The extras are read before initView and initEvent because both call equals on isTyUser, and
	// initEvent also does so on isTrainer and flag. ISTYUSER, ISTRAINER and FLAG must therefore be
	// present.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_report_onlin_input);
		app = App.getInstance();
		app.addActivity(this);

		isTyUser = getIntent().getStringExtra("ISTYUSER");
		tip_url = getIntent().getStringExtra("LINKURL");
		isTrainer = getIntent().getStringExtra("ISTRAINER");
		initView();
		initEvent();
	}

	// Each lookup list is read through its own LocalDatabaseDao. The default selections below need
	// at least two relations and at least one graduation and one marital status, plus one hukou
	// address and one hukou type for TY users.
	private void initEvent() {
		list_tRelationToMe = new LocalDatabaseDao(this).getRelations();
		list_tGraduation = new LocalDatabaseDao(this).getGraduations();
		list_tMaritalStatus = new LocalDatabaseDao(this).getMarriageStatuses();
		list_tTYSSHukouType = new LocalDatabaseDao(this).getHukouTypes();
		list_tTYSSHukouAddress = new LocalDatabaseDao(this).getHukouAddresses();
		
		// Relative one and the emergency contact both default to the first relation and relative
		// two to the second, so the ids submit reads are never null.
		report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		report_emergency_ralation.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();
		report_education_background.setText(list_tGraduation.get(0).getTDName());
		report_education_background_id = list_tGraduation.get(0).getTDId();
		
		report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_satus.setText(list_tMaritalStatus.get(0).getTMSName());
		
		name = getIntent().getStringExtra("NAME");
		report_name.setText(name);
		account = getIntent().getStringExtra("ACCOUNT");
		report_account.setText(account);
		// Hukou fields get defaults only for TY users; for everyone else ty_hukou and
		// ty_hukou_type keep their empty initial values.
		if(isTyUser.equals("1")){
			report_social_security_address.setText(list_tTYSSHukouAddress.get(0).getTAName());
			this.ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
			report_social_security_type.setText(list_tTYSSHukouType.get(0).getTTName());
			this.ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
		}
		flag = getIntent().getStringExtra("FLAG");
		if (flag.equals("1")) {
			webUrl = getIntent().getStringExtra("NEXT_ACTION");
		}
	
		
		// With isTrainer "0" the school rows are shown and required by submit, with "1" they are
		// hidden. Any other value leaves the layout's own visibility.
		ll_school_level = (LinearLayout)findViewById(R.id.ll_school_level);
		ll_school = (LinearLayout)findViewById(R.id.ll_school);
		if(isTrainer.equals("0")){
			ll_school_level.setVisibility(View.VISIBLE);
			ll_school.setVisibility(View.VISIBLE);
		}else if(isTrainer.equals("1")){
			ll_school_level.setVisibility(View.GONE);
			ll_school.setVisibility(View.GONE);
		}
	}

	// Binds the views and routes taps on the selector fields, buttons and guide views to onClick.
	// isTyUser must already be set, because it decides whether the tip WebView is shown.
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		report_submit = (Button) findViewById(R.id.report_submit);
		report_submit.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("线上报到");

		report_account = (TextView) findViewById(R.id.tv_report_account_input);
		report_name = (TextView) findViewById(R.id.report_name);
		report_education_background = (EditText) findViewById(R.id.report_education_background);
		report_education_background.setOnClickListener(this);
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		report_graduation_time = (EditText) findViewById(R.id.report_graduation_time);
		report_graduation_time.setOnClickListener(this);
		report_professional = (EditText) findViewById(R.id.report_professional);
		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		report_marital_satus = (EditText) findViewById(R.id.report_marital_status);
		report_marital_satus.setOnClickListener(this);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		report_emergency_ralation = (EditText) findViewById(R.id.report_emergency_ralation);
		report_emergency_ralation.setOnClickListener(this);
		report_emergency_phone_number = (EditText) findViewById(R.id.report_emergency_phonenumber);
		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);
		report_relatives_one = (EditText) findViewById(R.id.report_relatives_one);
		report_relatives_one.setOnClickListener(this);
		report_relatives_one_name = (EditText) findViewById(R.id.report_relatives_one_name);
		report_relatives_one_phone_number = (EditText) findViewById(R.id.report_relatives_one_phonenumber);
		report_relatives_two = (EditText) findViewById(R.id.report_relatives_two);
		report_relatives_two.setOnClickListener(this);
		report_relatives_two_name = (EditText) findViewById(R.id.report_relatives_two_name);
		report_relatives_two_phone_number = (EditText) findViewById(R.id.report_relatives_two_phonenumber);
		lv_report_work = (ListView) findViewById(R.id.lv_report_work);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
		ly_professional = (LinearLayout) findViewById(R.id.ly_professional);
		tv_guide = (TextView)findViewById(R.id.tv_guide);
		tv_guide.setText(R.string.guide_report);
		tv_guide.setOnClickListener(this);
		img_guide = (ImageView)findViewById(R.id.img_guide);
		img_guide.setOnClickListener(this);
				
		// Must run after lv_report_work is bound above, since it sets the adapter and sizes the
		// list.
		showWorkList();
		
		report_social_security_address = (EditText) findViewById(R.id.report_social_security_address);
		report_social_security_type = (EditText)findViewById(R.id.report_social_security_type);
		
		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);
		
		// The tip page runs with JavaScript on, no cache and high render priority. The activity
		// itself is exposed to the page's scripts under the name Android.
		wv_desc = (WebView)findViewById(R.id.wv_desc);
		wv_desc.setWebChromeClient(new WebChromeClient());
		wv_desc.getSettings().setJavaScriptEnabled(true);
		wv_desc.getSettings().setAllowFileAccessFromFileURLs(true);
		wv_desc.addJavascriptInterface(this, "Android");
		wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wv_desc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Drops these three named JavaScript bridges from wv_desc; only the Android interface
        // added above is meant to stay.
        wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
        wv_desc.removeJavascriptInterface("accessibility");
        wv_desc.removeJavascriptInterface("accessibilityTraversal");
        
        ll_is_ty_user = (LinearLayout)findViewById(R.id.ll_is_ty_user);
        // The TY section is shown only for TY users. The tip page loads only when tip_url is an
        // http or https URL as judged by URLUtil.isNetworkUrl; otherwise the WebView stays blank.
        if(isTyUser.equals("1")){
        	ll_is_ty_user.setVisibility(View.VISIBLE);
        	if (URLUtil.isNetworkUrl(tip_url)) {
        		wv_desc.loadUrl(tip_url);
        	}
        }
	}

	// The form always starts with exactly one blank job row. The height is set after the adapter
	// so the measurement sees that row.
	private void showWorkList() {
		list = new ArrayList<ReportOnlineInfo>();
		list.add(new ReportOnlineInfo());
		rAdapter = new ReportOnlineAdapter(this, list, R.layout.aty_report_online_work_item);
		lv_report_work.setAdapter(rAdapter);
		setListViewHeightBasedOnChildren(lv_report_work);
	}
	
	// Appends a blank row to the list used to build rAdapter, notifies the adapter and measures
	// again, because the ListView height is fixed by hand rather than by the layout.
	private void addWorkList() {
		
		list.add(new ReportOnlineInfo());
		rAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(lv_report_work);
	}
	

	// One dialog serves all five lookup lists: the list arrives as Object with an unchecked cast,
	// and the callback branches on the runtime type of the picked item. For TRelationToMe the
	// target field comes from choiced_type, so callers must set it first, as onClick does.
	public void showDialog(Object list_obj) {
		@SuppressWarnings("unchecked")
		List<Object> list = (List<Object>) list_obj;
		final LeaveChoiceDialogView mDialog = new LeaveChoiceDialogView(this, list);
		mDialog.setListener(new com.zentaria.irecruit.view.LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object choice) {
				if(choice instanceof TRelationToMe){
					TRelationToMe tRelationToMe = (TRelationToMe)choice;
					if(choiced_type == relative_one){
						report_relatives_one_id = tRelationToMe.getTRTMID();
						report_relatives_one.setText(tRelationToMe.getTRTMNAME());
					}else if(choiced_type == relative_sec){
						report_relatives_two_id = tRelationToMe.getTRTMID();
						report_relatives_two.setText(tRelationToMe.getTRTMNAME());
					}else if(choiced_type == relative_three){
						report_emergency_ralation_id = tRelationToMe.getTRTMID();
						report_emergency_ralation.setText(tRelationToMe.getTRTMNAME());
					}
					
				}else if(choice instanceof TGraduation){
					TGraduation tGraduation = (TGraduation)choice;
					report_education_background_id = tGraduation.getTDId();
					report_education_background.setText(tGraduation.getTDName());
					// These three education ids hide the major row. submit skips the major check
					// for the same three ids, so the two lists must be changed together.
					if(report_education_background_id.equals("425") || report_education_background_id.equals("426") || report_education_background_id.equals("424")){
						ly_professional.setVisibility(View.GONE);
					}else{
						ly_professional.setVisibility(View.VISIBLE);
					}
				}else if(choice instanceof TMarriageStatus){
					TMarriageStatus tMaritalStatus = (TMarriageStatus)choice;
					report_marital_satus_id = tMaritalStatus.getTMSId();
					report_marital_satus.setText(tMaritalStatus.getTMSName());
					// Only id "647" shows the spouse row, and submit requires a spouse name only
					// for that id. Picking another status hides the row but leaves any typed text,
					// which is still submitted.
					if(report_marital_satus_id.equals("647")){
						ly_spouse.setVisibility(View.VISIBLE);
					}else{
						ly_spouse.setVisibility(View.GONE);
					}
				}else if(choice instanceof TTYSSHukouAddress){
					TTYSSHukouAddress hukouAddress = (TTYSSHukouAddress)choice;
					ty_hukou = hukouAddress.getTAName();
					report_social_security_address.setText(hukouAddress.getTAName());
				}else if(choice instanceof TTYSSHukouType){
					TTYSSHukouType hukouType = (TTYSSHukouType)choice;
					ty_hukou_type = hukouType.getTTName();
					report_social_security_type.setText(hukouType.getTTName());
				}
			}

		});
		// Shows the dialog only if it is not already visible.
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	// Fixes the ListView height to the sum of its rows so every job row is visible at once. For
	// example, three rows measuring 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row view is built fresh, with no recycled view, only to be measured; measure(0,
			// 0) passes UNSPECIFIED specs, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	// Each relation case sets choiced_type before showDialog, because the dialog callback reads it
	// to decide which field to fill.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_add:
			addWorkList();
			break;
		case R.id.report_marital_status:
			showDialog(list_tMaritalStatus);
			break;
		case R.id.report_graduation_time:
			selectDate(R.id.report_graduation_time);
			break;
		case R.id.report_education_background:
			showDialog(list_tGraduation);
			break;
		case R.id.report_relatives_one:
			choiced_type = relative_one;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_two:
			choiced_type = relative_sec;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_emergency_ralation:
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_social_security_address:
			showDialog(list_tTYSSHukouAddress);
			break;
		case R.id.report_social_security_type:
			showDialog(list_tTYSSHukouType);
			break;
		case R.id.report_submit:
			submit();
			break;
		case R.id.tv_guide:
			loadGuide();
			break;
		// Tapping the guide image just hides it; it is not shown again on this screen.
		case R.id.img_guide:
			img_guide.setVisibility(View.GONE);
			break;
		}
	}

	// viewId is carried into the listener and given to setData, which fills the matching field;
	// only the graduation-time field uses this at present.
	private void selectDate(final int viewId) {
		DatePickerDialog datePicker = new DatePickerDialog(this);
		datePicker.setListener(new DatePickerDialog.DateSelectListener() {

			@Override
			public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
				// Joins the parts with slashes, without padding. For example, month 7 and day 5
				// become year/7/5 before DateUtil parses the string and it is formatted again as
				// yyyy/MM/dd.
				String str = Integer.toString(year) + "/" + Integer.toString(monthOfYear) + "/"
						+ Integer.toString(dayOfMonth);
				newCalendar = DateUtil.parseDate(str);
				setData(viewId, DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}
		});
		datePicker.show();
	}
	
	// Any view id other than report_graduation_time is ignored.
	private void setData(int viewId, String date) {
		switch (viewId) {
		
		case R.id.report_graduation_time:
			report_graduation_time.setText(date);
			break;
		}
	}
	// Checks the fields in a fixed order. The first failure shows one toast and stops, so the user
	// sees one problem at a time. Only when every check passes is a batch number built and the
	// upload started.
	private void submit(){
		// Education and school are required only when isTrainer is "0", the case where initEvent
		// shows those rows.
		if(TextUtils.isEmpty(report_education_background.getText()) && isTrainer.equals("0")){
			AppUtils.showToast(this, "请选择学历信息");
		}else if(TextUtils.isEmpty(report_graduation_school.getText()) && isTrainer.equals("0")){
			AppUtils.showToast(this, "请填写毕业院校");
		}else if(report_graduation_time.getText().toString().equals("请选择")){
			AppUtils.showToast(this, "请填写毕业时间");
		}else if(!report_education_background_id.equals("425") && !report_education_background_id.equals("424") && !report_education_background_id.equals("426") && TextUtils.isEmpty(report_professional.getText())){
			AppUtils.showToast(this, "请填写专业");
		}else if(TextUtils.isEmpty(report_phone_number.getText())){
			AppUtils.showToast(this, "请填写电话号码");
		}else if(TextUtils.isEmpty(report_marital_satus.getText())){
			AppUtils.showToast(this, "请填写婚姻状况");
		}else if(TextUtils.isEmpty(report_spouse_name.getText()) && report_marital_satus_id.equals("647")){
			AppUtils.showToast(this, "请填写配偶姓名");
		}else if(TextUtils.isEmpty(report_emergency_name.getText())){
			AppUtils.showToast(this, "请填紧急联系人姓名");
		}else if(TextUtils.isEmpty(report_emergency_ralation.getText())){
			AppUtils.showToast(this, "请填写紧急联系人关系");
		}else if(TextUtils.isEmpty(report_emergency_phone_number.getText())){
			AppUtils.showToast(this, "请填写紧急联系人电话号码");
		}else if(TextUtils.isEmpty(report_relatives_one.getText())){
			AppUtils.showToast(this, "请填写亲属1称呼");
		}else if(TextUtils.isEmpty(report_relatives_one_name.getText())){
			AppUtils.showToast(this, "请填写亲属1姓名");
		}else if(TextUtils.isEmpty(report_relatives_one_phone_number.getText())){
			AppUtils.showToast(this, "请填写亲属1联系电话");
		}else if(TextUtils.isEmpty(report_relatives_two.getText())){
			AppUtils.showToast(this, "请填写亲属2称呼");
		}else if(TextUtils.isEmpty(report_relatives_two_name.getText())){
			AppUtils.showToast(this, "请填写称呼2姓名");
		}else if(TextUtils.isEmpty(report_relatives_two_phone_number.getText())){
			AppUtils.showToast(this, "请填写亲属2联系电话");
		}else if("1".equals(isTyUser) && TextUtils.isEmpty(report_social_security_address.getText())){
			AppUtils.showToast(this, "请选择户籍地");
		}else if("1".equals(isTyUser) && TextUtils.isEmpty(report_social_security_type.getText())){
			AppUtils.showToast(this, "请选择户籍类别");
		}else{
			// The batch number sent is a 14-digit yyyyMMddHHmmss timestamp followed by
			// nextInt(9999), a value from 0 to 9998, so 1 to 4 more digits.
			Date dt = new Date(System.currentTimeMillis());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			System.out.println("批次号：" + sdf.format(dt) + new Random().nextInt(9999));
			// getNetworkstate comes from AtyBase. When it reports no network, only a
			// NetworkErrorDialog is shown and nothing is sent.
			if (getNetworkstate()) {
				submitLeaveApplicationAsync(report_account.getText().toString().trim(),
						report_education_background_id.toString().trim(), report_graduation_school.getText().toString().trim(),
						report_graduation_time.getText().toString().trim(), report_professional.getText().toString().trim(), 
						report_phone_number.getText().toString().trim(),
						report_marital_satus_id.toString().trim(), report_spouse_name.getText().toString().trim(),
						report_spouse_ID.getText().toString().trim(),
						report_emergency_name.getText().toString().trim(),report_emergency_ralation_id.toString().trim(),report_emergency_phone_number.getText().toString().trim(),
						report_qq_number.getText().toString().trim(),report_weixin_number.getText().toString().trim(),
						report_relatives_one_id.toString().trim(),report_relatives_one_name.getText().toString().trim(),report_relatives_one_phone_number.getText().toString().trim(),
						report_relatives_two_id.toString().trim(),report_relatives_two_name.getText().toString().trim(),report_relatives_two_phone_number.getText().toString().trim(),sdf.format(dt) + new Random().nextInt(9999),ty_hukou.toString().trim(),ty_hukou_type.toString().trim());
			} else {
				new NetworkErrorDialog(this).show();
			}
		}
	}

	// Every argument arrives trimmed. batchno is shared by all the job-row requests and the final
	// submit, which is how the server side can group them.
	private void submitLeaveApplicationAsync(final String account,
			final String empEduId, final String schoolName, final String dateGra,
			final String majorName, final String empPhone, final String isMarried,
			final String spouseName, final String spouseIdCard, final String vitalRelator,
			final String vitalRelationship, final String vitalRelatorPhone, final String qqno,
			final String weixin, final String realtionShip1, final String realtionName1,
			final String realtionPhone1, final String realtionShip2, final String realtionName2,
			final String realtionPhone2, final String batchno, final String ty_hukou, final String ty_hukou_type) {
		// Checks the rows before any dialog or request. Rows with a blank company name are skipped
		// here and never sent. For a filled row the chained ternary picks the first missing field
		// in the order start date, position, end date, address.
		for (ReportOnlineInfo rOInfo : rAdapter.getReports()) {
			if (TextUtils.isEmpty(rOInfo.getCompanyName())) continue;
			String tip = TextUtils.isEmpty(rOInfo.getStartDate()) ? "请填写工作经历开始日期"
					: TextUtils.isEmpty(rOInfo.getPosition()) ? "请填职务"
					: TextUtils.isEmpty(rOInfo.getEndDate()) ? "请填写工作经历结束日期"
					: TextUtils.isEmpty(rOInfo.getWorkAddress()) ? "请填写工作地点" : null;
			if (tip != null) {
				ToastUtils.showToast(AtyReportOnlineInput.this, tip);
				return;
			}
		}
		// Stays up until the final submit's response, any Volley error, or a failed row check or
		// row response dismisses it.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在提交，请稍候……");
		progressDialog.show();
		// Example: rows [A filled, B blank]. The loop sends A's request and counts B, giving 1 of
		// 2. A's successful response makes it 2 of 2 and sends the final submit. With two blank
		// rows the loop itself reaches 2 of 2 and submits directly.
		WorkExperience_sumit = 0;
		WorkExperience = rAdapter.getReports().size();
		for (ReportOnlineInfo rOInfo : rAdapter.getReports()) {
			if (TextUtils.isEmpty(rOInfo.getCompanyName())) {
				WorkExperience_sumit++;
				// This branch covers the case where every row from here to the end is blank, or
				// every filled row has already answered. The final submit is then sent from inside
				// the loop.
				if(WorkExperience == WorkExperience_sumit){
				JSONObject jObj = new JSONObject();
				JSONObject encryptedJObj = new JSONObject();
				try {
					jObj.put("Func", "Register-Submit1");
					jObj.put("EmpNo", account);
					jObj.put("EmpEduid", empEduId);
					jObj.put("SchoolName", schoolName);
					jObj.put("DateGra", dateGra);
					jObj.put("SpecilName", majorName);
					jObj.put("EmpPhone", empPhone);
					jObj.put("IsMarried", isMarried);
					jObj.put("SpouseName", spouseName);
					jObj.put("SpouseIdCard", spouseIdCard);
					jObj.put("VitalRelator", vitalRelator);
					jObj.put("VitalRelationship", vitalRelationship);
					jObj.put("VitalRelatorPhone", vitalRelatorPhone);
					jObj.put("Qqno", qqno);
					jObj.put("Weixin", weixin);
					jObj.put("RealtionShip1", realtionShip1);
					jObj.put("RealtionName1", realtionName1);
					jObj.put("RealtionPhone1", realtionPhone1);
					jObj.put("RealtionShip2", realtionShip2);
					jObj.put("RealtionName2", realtionName2);
					jObj.put("RealtionPhone2", realtionPhone2);
					jObj.put("ExperienceBatchno", batchno);
					jObj.put("RprTyaddress", ty_hukou);
					jObj.put("RprTypeid", ty_hukou_type);
					encryptedJObj = AppUtils.encryptJson(jObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Posts the encrypted body; the request is queued under TAG so the app can match
				// it to this activity.
				JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
						encryptedJObj, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								handleSubmitResult(jsonObject);
							}

							// Dismisses the progress dialog before parsing, so a null result just
							// returns. On IsOK "1" it opens AtyReportOnlineSuccess with webUrl and
							// finishes this screen so Back does not return to the form. Any other
							// value shows the server message.
							public void handleSubmitResult(JSONObject jObj) {
								progressDialog.dismiss();
								CommonResult ret = ResponseParser.parseResponse(jObj).toCommonResult2();
								if(ret == null) return;
								if(ret.getIsOK().equals("1")){
									Intent intent = new Intent(AtyReportOnlineInput.this, AtyReportOnlineSuccess.class);
									intent.putExtra("ISOK", "1");
									intent.putExtra("MSG", "提交成功！");
									intent.putExtra("NEXT_ACTION", webUrl);
									startActivity(intent);
									finish();
								}else
								{
									ToastUtils.showToast(AtyReportOnlineInput.this, ret.getMsg());
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								progressDialog.dismiss();
								ErrorHandler.handleError(error, AtyReportOnlineInput.this);

							}
						});
				app.addRequest(jsObjRequest, TAG);
				}
				
				
			} else {
				// Same checks as the first loop, in a different order. A failing row resets the
				// counter, hides the dialog and breaks, so no later rows are sent.
				if(TextUtils.isEmpty(rOInfo.getStartDate())){
					ToastUtils.showToast(AtyReportOnlineInput.this, "请填写工作经历开始日期");
					progressDialog.dismiss();
					WorkExperience_sumit = 0;
					break;
				}else if(TextUtils.isEmpty(rOInfo.getPosition())){
					ToastUtils.showToast(AtyReportOnlineInput.this, "请填职务");
					progressDialog.dismiss();
					WorkExperience_sumit = 0;
					break;
				}else if(TextUtils.isEmpty(rOInfo.getEndDate())){
					ToastUtils.showToast(AtyReportOnlineInput.this, "请填写工作经历结束日期");
					WorkExperience_sumit = 0;
					progressDialog.dismiss();
					break;
				}else if(TextUtils.isEmpty(rOInfo.getWorkAddress())){
					ToastUtils.showToast(AtyReportOnlineInput.this, "请填写工作地点");
					WorkExperience_sumit = 0;
					progressDialog.dismiss();
					break;
				}else{
					// One Register-WorkExperience request per filled row, each tagged with the
					// shared Batchno. Responses may arrive in any order, because only the count
					// matters.
					JSONObject jObj = new JSONObject();
					JSONObject encryptedJObj = new JSONObject();
					try {
						jObj.put("Func", "Register-WorkExperience");
						jObj.put("EmpNo", account);
						jObj.put("CompanyName", rOInfo.getCompanyName());
						jObj.put("FactoryAddr", rOInfo.getWorkAddress());
						jObj.put("LeaveReason",rOInfo.getLeaveReason());
						jObj.put("StartDate",rOInfo.getStartDate());
						jObj.put("EndDate",rOInfo.getEndDate());
						jObj.put("Position", rOInfo.getPosition());
						jObj.put("Batchno",batchno);
						encryptedJObj = AppUtils.encryptJson(jObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
							encryptedJObj, new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject jsonObject) {
									handleWorkExperienceResult(jsonObject);
								}

								// A null or not-OK result resets the counter and hides the dialog.
								// Each successful response adds one to WorkExperience_sumit.
								public void handleWorkExperienceResult(JSONObject jObj) {
									CommonResult ret = ResponseParser.parseResponse(jObj).toCommonResult2();
									
									if(ret == null){
										WorkExperience_sumit = 0;
										progressDialog.dismiss();
										return ;
									}
										if(!ret.getIsOK().equals("1")){
											WorkExperience_sumit = 0;
											progressDialog.dismiss();
											ToastUtils.showToast(AtyReportOnlineInput.this, ret.getMsg());
											return ;
										}	
										WorkExperience_sumit ++;
										// The response that brings the count up to the row total
										// sends Register-Submit1. Its body repeats the field list
										// in the direct-submit branch above, so the two must be
										// kept the same.
										if(WorkExperience == WorkExperience_sumit){
										JSONObject jObj0 = new JSONObject();
										JSONObject encryptedJObj0 = new JSONObject();
										try {
											jObj0.put("Func", "Register-Submit1");
											jObj0.put("EmpNo", account);
											jObj0.put("EmpEduid", empEduId);
											jObj0.put("SchoolName", schoolName);
											jObj0.put("DateGra", dateGra);
											jObj0.put("SpecilName", majorName);
											jObj0.put("EmpPhone", empPhone);
											jObj0.put("IsMarried", isMarried);
											jObj0.put("SpouseName", spouseName);
											jObj0.put("SpouseIdCard", spouseIdCard);
											jObj0.put("VitalRelator", vitalRelator);
											jObj0.put("VitalRelationship", vitalRelationship);
											jObj0.put("VitalRelatorPhone", vitalRelatorPhone);
											jObj0.put("Qqno", qqno);
											jObj0.put("Weixin", weixin);
											jObj0.put("RealtionShip1", realtionShip1);
											jObj0.put("RealtionName1", realtionName1);
											jObj0.put("RealtionPhone1", realtionPhone1);
											jObj0.put("RealtionShip2", realtionShip2);
											jObj0.put("RealtionName2", realtionName2);
											jObj0.put("RealtionPhone2", realtionPhone2);
											jObj0.put("ExperienceBatchno", batchno);
											jObj0.put("RprTyaddress", ty_hukou);
											jObj0.put("RprTypeid", ty_hukou_type);
											encryptedJObj0 = AppUtils.encryptJson(jObj0);
										} catch (JSONException e) {
											e.printStackTrace();
										}
										JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
												encryptedJObj0, new Response.Listener<JSONObject>() {
													@Override
													public void onResponse(JSONObject jsonObject) {
														handleSubmitResult(jsonObject);
													}

													// Works the same way as the direct-submit handler:
													// it dismisses the dialog first, and on IsOK "1"
													// opens the success screen and finishes; otherwise
													// it shows the server message.
													public void handleSubmitResult(JSONObject jObj) {
														progressDialog.dismiss();
														CommonResult ret = ResponseParser.parseResponse(jObj).toCommonResult2();
														if(ret == null) return;
														if(ret.getIsOK().equals("1")){
															Intent intent = new Intent(AtyReportOnlineInput.this, AtyReportOnlineSuccess.class);
															intent.putExtra("ISOK", "1");
															intent.putExtra("MSG", "提交成功！");
															intent.putExtra("NEXT_ACTION", webUrl);
															startActivity(intent);
															finish();
														}else{
															progressDialog.dismiss();
															AppUtils.showToast(AtyReportOnlineInput.this, ret.getMsg());
														}
													}
												}, new Response.ErrorListener() {
													@Override
													public void onErrorResponse(VolleyError error) {
														progressDialog.dismiss();
														ErrorHandler.handleError(error, AtyReportOnlineInput.this);

													}
												});
										app.addRequest(jsObjRequest, TAG);
										}

								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									progressDialog.dismiss();
									ErrorHandler.handleError(error, AtyReportOnlineInput.this);

								}
							});
					app.addRequest(jsObjRequest, TAG);
				}
				
			}
		}
	}

	// Every request here is queued under TAG, which is passed here along with the activity.
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}
	
	
	// Asks the server for guide Id "4" without a progress dialog. The result is parsed with
	// toCommonResult and getIsOk, unlike the submit handlers, which use toCommonResult2 and
	// getIsOK. "0" shows the message, "1" opens AtyWebView with the returned URL, the guide title
	// and flag 1, and any other value does nothing.
	private void loadGuide() {
		JSONObject jFrame = new JSONObject();
		JSONObject result = new JSONObject();
		try {
			jFrame.put("Func", "Frame-Guiding");
			jFrame.put("Id", "4");
			result = AppUtils.encryptJson(jFrame);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, result,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						handleGuideResult(jsonObject);
					}

					public void handleGuideResult(JSONObject jObj) {
						CommonResult ret = ResponseParser.parseResponse(jObj).toCommonResult();
						if(ret == null) return;
						if(ret.getIsOk().equals("0")){
							ToastUtils.showToast(AtyReportOnlineInput.this, ret.getMsg());
							return;
						}else if(ret.getIsOk().equals("1")){
							Intent intent = new Intent(AtyReportOnlineInput.this, AtyWebView.class);
							GridViewItemInfo itemInfo = new GridViewItemInfo();
							itemInfo.setMenuName(getResources().getString(R.string.guide_report));
							itemInfo.setWebURL(ret.getUrl());
							itemInfo.setFlag(1);
							intent.putExtra("itemInfo", itemInfo);
							startActivity(intent);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyReportOnlineInput.this);
					}
				});
		App.getInstance().addRequest(jsonRequest, TAG);
	}

	protected void dispatcherChoiceItem(Object mObj) {
		
	}

}
