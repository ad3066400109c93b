/*
 * Collects a person's basic details on one form screen and passes them, with values received from
 * the previous screen, to AtyReportOnlineInputRelationshipSociety. onCreate reads the "BUNDLE"
 * extra into bundle1, initView binds the views and pre-fills some of them from it, and initDate
 * loads the option lists from LocalDatabaseDao and preselects defaults. Taps are routed through
 * onClick to a choice dialog, a date picker, the accommodation buttons or the address dialog, and
 * each updates shared fields: the selected ids, the five address parts and mSleepType. nextPage
 * packs all of this into bundle and starts the next screen for a result, and onActivityResult
 * writes returned values back into the form or closes the screen.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.addressselect.AddressBean;
import com.zentaria.irecruit.addressselect.AddressSelectListener;
import com.zentaria.irecruit.addressselect.BottomDialog;
import com.zentaria.irecruit.bean.TGraduation;
import com.zentaria.irecruit.bean.TMarriageStatus;
import com.zentaria.irecruit.bean.TRelationToMe;
import com.zentaria.irecruit.dao.LocalDatabaseDao;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.TextViewUtils;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;

import java.util.Calendar;
import java.util.List;

public class AtyReportOnlineInputBaseInfoSociety extends AtyBase implements
		View.OnClickListener, AddressSelectListener {

	/**
	 * Keys for values read from bundle1 in initView: NAME and ACCOUNT fill the name and account
	 * views, and the other four fill the education views.
	 */
	private static final String NAME = "NAME";
	private static final String ACCOUNT = "ACCOUNT";
	private static final String EDU_BG = "EDU_BG";
	private static final String GRADUATE_TIME = "GRADUATE_TIME";
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL";
	private static final String MAJOR = "MAJOR";
	private TextView title;
	private Button btn_back;
	private TextView tv_report_account_input;
	private TextView report_education_background;
	private TextView report_graduation_time;
	private EditText report_graduation_school;
	private EditText report_professional;
	private EditText report_phone_number;
	private TextView report_marital_status;
	private EditText report_spouse_name;
	private EditText report_spouse_ID;
	private EditText report_emergency_name;
	private TextView report_emergency_ralation;
	private EditText report_emergency_phonenumber;
	private EditText report_qq_number;
	private EditText report_weixin_number;
	private TextView tv_guide;
	private TextView validation_date;
	private EditText id_birth_place;
	private EditText id_signed_organization;
	private EditText minority_group_name;
	private Button bt_next_page01;
	private TextView report_name;
	private LinearLayout ly_spouse;
	private TextView tv_accommodation_address;
	private EditText et_detailed_address;
	private LinearLayout ll_address_view;
	private Button btn_zhusu;
	private Button btn_waizhu;

	private LinearLayout ll_education;
	private LinearLayout ll_report_professional;

	/**
	 * Replaced each time a date is picked in selectDate and used only to turn that date into
	 * display text.
	 */
	private Calendar newCalendar = Calendar.getInstance();

	/**
	 * Keys for work-history values that this screen never shows; nextPage copies them unchanged
	 * from bundle1 into the outgoing bundle under the same keys.
	 */
	private static final String END_TIME = "END_TIME";
	private static final String JOIN_TIME = "JOIN_TIME";
	private static final String JOB = "JOB";
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE";
	private static final String COMPANY_NAME = "COMPANY_NAME";
	private static final String WORK_ADDR = "WORK_ADDR";
	/**
	 * Values read from bundle1 that are not shown on screen; nextPage forwards most of them under
	 * new keys such as "isTyUser" and "webURL_Card", while factory only chooses the argument for
	 * the address dialog.
	 */
	private String isTyUser;
	private String isZzUser;
	private String userName;
	private String userAccount;
	private String idCard;
	private String factory;
	private String webURL_Card;
	private String tip_url;
	private String caseType;
	private String flag;

	/**
	 * bundle1 is the "BUNDLE" extra of the starting intent. bundle holds outgoing values; nextPage
	 * fills it, and onActivityResult replaces it with the returned extras, so a later nextPage
	 * writes into that returned bundle.
	 */
	Bundle bundle1;
	Bundle bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_base_info_society);
		bundle1 = getIntent().getBundleExtra("BUNDLE");
		isTyUser = bundle1.getString("ISTYUSER");
		tip_url = bundle1.getString("TIPURL");

		initView();
		initDate();

	}

	/**
	 * Copies the forwarded values from bundle1 into fields, binds every view, and registers this
	 * activity as the click listener for the choice fields, the date field, both accommodation
	 * buttons, the address field and the next button.
	 */
	private void initView() {

		isZzUser = bundle1.getString("ISZZUSER");
		userName = bundle1.getString(NAME);
		userAccount = bundle1.getString(ACCOUNT);
		caseType = bundle1.getString("CASE_TYPE");
		flag = bundle1.getString("FLAG");
		webURL_Card = bundle1.getString("NEXT_ACTION");
		idCard = bundle1.getString("IDCARD");
		factory = bundle1.getString("FACTORY");

		title = (TextView) findViewById(R.id.title);
		title.setText("基本信息");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);

		report_name = (TextView) findViewById(R.id.report_name);
		report_name.setText(userName);
		tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);
		tv_report_account_input.setText(userAccount);
		report_education_background = (TextView) findViewById(R.id.report_education_background);
		// Only the text comes from the bundle; report_education_background_id stays null until an
		// item is picked in the education dialog.
		report_education_background.setText(bundle1.getString(EDU_BG));
		report_education_background.setOnClickListener(this);
		report_graduation_time = (TextView) findViewById(R.id.report_graduation_time);
		report_graduation_time.setText(bundle1.getString(GRADUATE_TIME));
		report_marital_status = (TextView) findViewById(R.id.report_marital_status);
		report_emergency_ralation = (TextView) findViewById(R.id.report_emergency_ralation);

		validation_date = (TextView) findViewById(R.id.validation_date);
		id_birth_place = (EditText) findViewById(R.id.id_birth_place);
		id_signed_organization = (EditText) findViewById(R.id.id_signed_organization);
		minority_group_name = (EditText) findViewById(R.id.minority_group_name);

		btn_waizhu = (Button) findViewById(R.id.btn_waizhu);
		btn_zhusu = (Button) findViewById(R.id.btn_zhusu);
		tv_accommodation_address = (TextView) findViewById(R.id.tv_accommodation_address);
		et_detailed_address = (EditText) findViewById(R.id.et_detailed_address);
		ll_address_view = (LinearLayout) findViewById(R.id.ll_address_view);

		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		report_emergency_phonenumber = (EditText) findViewById(R.id.report_emergency_phonenumber);
		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);

		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		report_graduation_school.setText(bundle1.getString(GRADUATE_SCHOOL));
		report_professional = (EditText) findViewById(R.id.report_professional);
		report_professional.setText(bundle1.getString(MAJOR));
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		ll_education = (LinearLayout) findViewById(R.id.ll_education);
		ll_report_professional = (LinearLayout) findViewById(R.id.ll_report_professional);
		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
		validation_date.setOnClickListener(this);
		report_marital_status.setOnClickListener(this);
		report_emergency_ralation.setOnClickListener(this);
		tv_accommodation_address.setOnClickListener(this);
		btn_waizhu.setOnClickListener(this);
		btn_zhusu.setOnClickListener(this);

		bt_next_page01 = (Button) findViewById(R.id.bt_next_page01);
		bt_next_page01.setOnClickListener(this);

	}

	/**
	 * Preselects the first relation and the first marital status and stores their ids, so nextPage
	 * has ids for both even if those dialogs are never opened; education gets no default here.
	 */
	private void initDate() {

		list_tRelationToMe = new LocalDatabaseDao(this).getRelations();
		list_tGraduation = new LocalDatabaseDao(this).getGraduations();
		list_tMaritalStatus = new LocalDatabaseDao(this).getMarriageStatuses();

		report_emergency_ralation.setText(list_tRelationToMe.get(0)
				.getTRTMNAME());
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();
		report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_status.setText(list_tMaritalStatus.get(0).getTMSName());
	}

	/**
	 * Sends each registered view's click to its handler; unknown ids fall through to default and
	 * do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();

			break;
		case R.id.report_education_background:
			showDialog(list_tGraduation);
			break;
		case R.id.validation_date:
			selectDate(R.id.validation_date);
			break;
		case R.id.report_emergency_ralation:
			// This is the only place choiced_type is set to relative_three. The dialog callback
			// applies a relation choice only when the two values match.
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_marital_status:
			showDialog(list_tMaritalStatus);
			break;
		// Selecting type "0" hides the address area and clears the shown address, the typed detail
		// and all five address parts, so nextPage then sends empty strings for them. The check
		// skips the reset when "0" is already selected.
		case R.id.btn_zhusu:
			if (!mSleepType.equals("0")) {
				mSleepType = "0";
				changeSleepButton(0);
				ll_address_view.setVisibility(View.GONE);
				tv_accommodation_address.setText("");
				et_detailed_address.setText("");
				s_province = "";
				s_city = "";
				s_county = "";
				s_street = "";
				s_shequ = "";

			}
			break;
		// Type "1" only shows the address area; the address itself is filled later through
		// showAccommodationAddress and onAddressSelected.
		case R.id.btn_waizhu:
			if (!mSleepType.equals("1")) {
				mSleepType = "1";
				changeSleepButton(1);
				ll_address_view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_accommodation_address:
			showAccommodationAddress();
			break;
		case R.id.bt_next_page01:
			// 进入下一个页面
			nextPage();

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * choiced_type starts at 11, not relative_three (33), so a relation choice counts only after
	 * onClick has made the two equal.
	 */
	private int relative_three = 33;
	private int choiced_type = 11;
	public List<TRelationToMe> list_tRelationToMe;
	public List<TGraduation> list_tGraduation;
	public List<TMarriageStatus> list_tMaritalStatus;
	/**
	 * Ids of the chosen options are kept apart from the names shown in the views, and nextPage
	 * sends both.
	 */
	private String report_emergency_ralation_id;
	private String report_education_background_id;
	private String report_marital_satus_id;

	/**
	 * Shows any of the three option lists in a LeaveChoiceDialogView and handles the picked item
	 * by its class, not by which field was tapped: TRelationToMe sets the emergency relation,
	 * TGraduation the education background, and TMarriageStatus the marital status. The list
	 * passed in must therefore match the tapped field.
	 */
	public void showDialog(Object mList) {
		List choiceList = (List) mList;
		LeaveChoiceDialogView mDialogView = new LeaveChoiceDialogView(this,
				choiceList);
		mDialogView
				.setListener(new LeaveChoiceDialogView.ChoiceListener() {
					@Override
					public void onChoiceSelected(Object type) {
						if (type instanceof TRelationToMe) {
							TRelationToMe trm = (TRelationToMe) type;

							if (choiced_type == relative_three) {
								report_emergency_ralation_id = trm.getTRTMID();
								report_emergency_ralation.setText(trm
										.getTRTMNAME());

							}
						} else if (type instanceof TGraduation) {
							TGraduation trm = (TGraduation) type;
							report_education_background_id = trm.getTDId();
							report_education_background.setText(trm
									.getTDName());
							// The ids "424", "425" and "426" hide the major row, and any other
							// education id shows it. For example, picking an item with id "425"
							// sets ll_report_professional to GONE, but any major already typed is
							// still sent by nextPage.
							if(report_education_background_id.equals("425")
									||report_education_background_id.equals("426")
									||report_education_background_id.equals("424")){
								ll_report_professional.setVisibility(View.GONE);
							}else{
								ll_report_professional.setVisibility(View.VISIBLE);
							}
							
						} else if (type instanceof TMarriageStatus) {
							TMarriageStatus trm = (TMarriageStatus) type;
							report_marital_satus_id = trm.getTMSId();
							report_marital_status.setText(trm.getTMSName());
							// Only the id "647" shows the spouse fields, and every other status
							// hides them. Hidden spouse text is kept and still sent by nextPage.
							if (report_marital_satus_id.equals("647")) {
								ly_spouse.setVisibility(View.VISIBLE);
							} else {
								ly_spouse.setVisibility(View.GONE);
							}
						}

					}
				});
		// Shows a dialog only if it is not already showing.
		if (!mDialogView.isShowing()) {
			mDialogView.show();
		}
	}

	/**
	 * Joins the picked parts with "/" (for example 2020, 3, 5 becomes "2020/3/5"), parses that
	 * with DateUtil.parseDate, and formats the result as "yyyy/MM/dd" before handing it to setData
	 * with the view id that opened the picker.
	 */
	private void selectDate(final int viewId) {
		DatePickerDialog mDatePickerDialog = new DatePickerDialog(this);
		mDatePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
			@Override
			public void onDateSelected(int year, int month, int date) {
				String string_date = Integer.toString(year) + "/"
						+ Integer.toString(month) + "/"
						+ Integer.toString(date);
				newCalendar = DateUtil.parseDate(string_date);
				String viewDate = DateUtil.formatMillis(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd");
				setData(viewId, viewDate);
			}
		});
		mDatePickerDialog.show();
	}

	/**
	 * Only validation_date is handled; dates for any other view id are dropped.
	 */
	private void setData(int viewId, String string_date) {
		if (viewId == R.id.validation_date) {
			validation_date.setText(string_date);
		}
	}

	/**
	 * Holds "" until an accommodation button is pressed, then "0" or "1"; nextPage forwards it as
	 * "base_sleep_type".
	 */
	public String mSleepType = "";
	Intent intent;

	/**
	 * Copies the current text of every form field, the selected ids, the five address parts and
	 * mSleepType into bundle. It then adds the work-history values and the forwarded flags from
	 * bundle1 and starts the relationship screen with request code 0, which onActivityResult
	 * checks.
	 */
	private void nextPage() {
		bundle.putString("IDCARD", idCard);
		bundle.putString("base_name", report_name.getText().toString());
		bundle.putString("base_account", tv_report_account_input.getText()
				.toString());
		bundle.putString("base_education_background",
				report_education_background.getText().toString());
		bundle.putString("base_education_background_id", report_education_background_id);
		bundle.putString("base_education_school",
				report_graduation_school.getText().toString());
		bundle.putString("base_education_time", report_graduation_time
				.getText().toString());
		bundle.putString("base_education_professional", report_professional
				.getText().toString());
		bundle.putString("base_phone_number", report_phone_number.getText()
				.toString());
		bundle.putString("base_marital_status", report_marital_status.getText()
				.toString());
		bundle.putString("base_marital_status_id", report_marital_satus_id);

		bundle.putString("base_spouse_name", report_spouse_name.getText()
				.toString());
		bundle.putString("base_spouse_ID", report_spouse_ID.getText()
				.toString());
		bundle.putString("base_emergency_name", report_emergency_name.getText()
				.toString());
		bundle.putString("base_emergency_ralation",
				report_emergency_ralation.getText().toString());
		bundle.putString("base_emergency_ralation_id", report_emergency_ralation_id);

		bundle.putString("base_emergency_phonenumber",
				report_emergency_phonenumber.getText().toString());
		bundle.putString("base_qq_number", report_qq_number.getText()
				.toString());
		bundle.putString("base_weixin_number", report_weixin_number.getText()
				.toString());

		bundle.putString("base_s_province", s_province);
		bundle.putString("base_s_city", s_city);
		bundle.putString("base_s_county", s_county);
		bundle.putString("base_s_street", s_street);
		bundle.putString("base_s_shequ", s_shequ);
		// The detailed address is trimmed through TextViewUtils, while the other fields are sent
		// as typed.
		bundle.putString("base_detailed_address",
				TextViewUtils.getTrimmedText(et_detailed_address));
		bundle.putString("base_sleep_type", mSleepType);

		bundle.putString("validation_date", validation_date.getText()
				.toString());
		bundle.putString("id_birth_place", id_birth_place.getText().toString());
		bundle.putString("id_signed_organization", id_signed_organization
				.getText().toString());
		bundle.putString("minority_group_name", minority_group_name.getText()
				.toString());

		// These values come straight from bundle1 under the same keys, so this screen only passes
		// them on.
		bundle.putString(COMPANY_NAME, bundle1.getString(COMPANY_NAME));
		bundle.putString(JOB, bundle1.getString(JOB));
		bundle.putString(JOIN_TIME, bundle1.getString(JOIN_TIME));
		bundle.putString(END_TIME, bundle1.getString(END_TIME));
		bundle.putString(WORK_ADDR, bundle1.getString(WORK_ADDR));
		bundle.putString(WORK_EXPERENCE, bundle1.getString(WORK_EXPERENCE));

		System.out.println(bundle1.getString(COMPANY_NAME) + "-----------基本信息--------------");

		bundle.putString("isTyUser", isTyUser);
		bundle.putString("isZzUser", isZzUser);
		bundle.putString("tip_url", tip_url);
		bundle.putString("caseType", caseType);
		bundle.putString("flag", flag);
		bundle.putString("webURL_Card", webURL_Card);
		intent = new Intent(this, AtyReportOnlineInputRelationshipSociety.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * For request 0, result code 0 writes each returned "base_..." value back into the form by
	 * key, so the returned extras must hold every key read here. Result code 100 closes this
	 * screen as well, and any other code does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			case 0:
				bundle = data.getExtras();
				report_name.setText(bundle.get("base_name").toString());
				tv_report_account_input.setText(bundle.get("base_account")
						.toString());
				report_education_background.setText(bundle.get(
						"base_education_background").toString());
				report_graduation_school.setText(bundle.get(
						"base_education_school").toString());
				report_graduation_time.setText(bundle.get("base_education_time")
						.toString());
				report_professional.setText(bundle.get(
						"base_education_professional").toString());
				report_phone_number.setText(bundle.get("base_phone_number")
						.toString());
				report_marital_status.setText(bundle.get("base_marital_status")
						.toString());
				report_marital_satus_id = bundle.get("base_marital_status_id")
						.toString();
				report_spouse_name.setText(bundle.get("base_spouse_name")
						.toString());
				report_spouse_ID
						.setText(bundle.get("base_spouse_ID").toString());
				report_emergency_name.setText(bundle.get("base_emergency_name")
						.toString());
				report_emergency_ralation.setText(bundle.get(
						"base_emergency_ralation").toString());
				report_emergency_ralation_id = bundle.get("base_emergency_ralation_id")
						.toString();

				report_emergency_phonenumber.setText(bundle.get(
						"base_emergency_phonenumber").toString());
				report_qq_number.setText(bundle.get("base_qq_number")
						.toString());
				report_weixin_number.setText(bundle.get("base_weixin_number")
						.toString());

				validation_date.setText(bundle.get("validation_date")
						.toString());
				id_birth_place.setText(bundle.get("id_birth_place").toString());

				// The five returned address parts are joined with no separator for display, the
				// same way onAddressSelected builds the text.
				tv_accommodation_address.setText(String.format(
						"%s%s%s%s%s",
						bundle.get("base_s_province").toString(),
						bundle.get("base_s_city").toString(),
						bundle.get("base_s_county").toString(),
						bundle.get("base_s_street").toString(),
						bundle.get("base_s_shequ").toString()));

				et_detailed_address.setText(bundle.get("base_detailed_address")
						.toString());
				// Restores the button styling for type "0" or "1"; any other value leaves the
				// buttons as they are.
				if (bundle.get("base_sleep_type").toString().equals("0")) {
					changeSleepButton(0);
				} else if (bundle.get("base_sleep_type").toString().equals("1")) {
					changeSleepButton(1);
				}

				break;
			case 100:
				finish();
				break;
			}
			break;
		}
	}

	/**
	 * Maps a factory id to the string given to BottomDialog: each of the four listed ids has a
	 * fixed result, for example "46" gives "121". An empty, null or unlisted id gives "".
	 */
	private String factoryIDCorrespondingRelations(String factoryId) {
		if (TextUtils.isEmpty(factoryId)) {
			return "";
		}

		if ("45".equals(factoryId)) {
			return "4466";
		} else if ("47".equals(factoryId)) {
			return "5537";
		} else if ("46".equals(factoryId)) {
			return "121";
		} else if ("726".equals(factoryId)) {
			return "120";
		}
		return "";
	}

	/**
	 * Clears the five address parts and the shown text before opening the dialog, so a dismissed
	 * dialog leaves no earlier selection. A new BottomDialog is built each time from factory's
	 * mapped value, and the choice comes back through onAddressSelected.
	 */
	private void showAccommodationAddress() {
		s_province = "";
		s_city = "";
		s_county = "";
		s_street = "";
		s_shequ = "";
		tv_accommodation_address.setText("");
		addressDialog = new BottomDialog(this, factoryIDCorrespondingRelations(factory));
		addressDialog.setSelectListener(this);
		addressDialog.show();

	}

	private BottomDialog addressDialog;

	private String s_province = "";
	private String s_city = "";
	private String s_county = "";
	private String s_street = "";
	private String s_shequ = "";

	/**
	 * Stores the description of each of the five levels and shows them joined with no separator;
	 * for example, parts "A", "B", "C", "D", "E" show as "ABCDE". It then closes the dialog held
	 * in addressDialog.
	 */
	@Override
	public void onAddressSelected(AddressBean.AddressItem provinceItem,
								  AddressBean.AddressItem cityItem, AddressBean.AddressItem countyItem,
								  AddressBean.AddressItem streetItem, AddressBean.AddressItem shequItem) {
		s_province = provinceItem.getCodeDesc();
		s_city = cityItem.getCodeDesc();
		s_county = countyItem.getCodeDesc();
		s_street = streetItem.getCodeDesc();
		s_shequ = shequItem.getCodeDesc();
		tv_accommodation_address.setText(String.format("%s%s%s%s%s",
				s_province, s_city, s_county, s_street, s_shequ));
		addressDialog.dismiss();

	}

	/**
	 * Swaps backgrounds and text colors so the button for the chosen type gets bg_waizhu with
	 * "#B80013" and the other gets bg_zhusu with "#666666"; a type other than 0 or 1 changes
	 * nothing.
	 */
	public void changeSleepButton(int type) {
		if (type == 0) {
			btn_zhusu.setBackgroundResource(R.drawable.bg_waizhu);
			btn_zhusu.setTextColor(Color.parseColor("#B80013"));
			btn_waizhu.setBackgroundResource(R.drawable.bg_zhusu);
			btn_waizhu.setTextColor(Color.parseColor("#666666"));

		} else if (type == 1) {
			btn_waizhu.setBackgroundResource(R.drawable.bg_waizhu);
			btn_waizhu.setTextColor(Color.parseColor("#B80013"));
			btn_zhusu.setBackgroundResource(R.drawable.bg_zhusu);
			btn_zhusu.setTextColor(Color.parseColor("#666666"));
		}
	}
}
