/*
 * Single-page online check-in form. It fills its dropdowns from the local database and from the
 * recruitment API, then takes personal, education, family, accommodation and contact details and
 * posts them in one request. onCreate queues the Register-GetBaseSelectList request, binds views
 * in initView, then seeds defaults and queues the Register-GetBaseCode request in initDate, so
 * view lookups must stay ahead of initDate. Most pickers go through showDelectorPopup, which
 * branches on the element type of the list it gets and writes the chosen id and label into shared
 * fields; choiced_type tells it which relation slot to fill. submit posts everything, and on
 * success getNDACode opens the NDA signing, ARPA signing or success screen, sets result 104 or 103
 * and finishes.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.addressselect.AddressBean;
import com.zentaria.irecruit.addressselect.AddressSelectListener;
import com.zentaria.irecruit.addressselect.BottomDialog;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;
import com.zentaria.irecruit.bean.BaseCodeListResult;
import com.zentaria.irecruit.bean.BaseCodeListResultList;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DropDataBean;
import com.zentaria.irecruit.bean.DropDataBeanItem;
import com.zentaria.irecruit.bean.LiveAreaItemBean;
import com.zentaria.irecruit.bean.NDAAndARPA;
import com.zentaria.irecruit.bean.RegisterGetBaseSelectList;
import com.zentaria.irecruit.bean.ReportGroupRelatives;
import com.zentaria.irecruit.bean.ReportOnlineBean;
import com.zentaria.irecruit.bean.ReportOnlineBeanGroupRelatives;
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
import com.zentaria.irecruit.utils.TextViewUtils;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.CommonDialog;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.DatePopup;
import com.zentaria.irecruit.view.ItemSelectDialog;
import com.zentaria.irecruit.view.LeaveChoiceDialogView;
import com.zentaria.irecruit.view.SelectorPopup;
import com.zentaria.irecruit.view.SleepProtocolDialogView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上报到 -- 单页展示版
 */

public class AtyReportOnlineInputInfoSinglePageMode extends AtyBase implements
	    View.OnClickListener, AddressSelectListener{
	
	/**
	 * Tag attached to every request this screen adds to the app request queue.
	 */
	private static final String TAG = AtyReportOnlineInputWorkInfo.class.getSimpleName();

	private static final int MAX_ITEMS_COUNT = 3;

	/**
	 * Type code sent with Register-GetBaseCode in initDate; the items that come back become the
	 * family relation choices in majorTypeVals.
	 */
	private static final String REQUEST_TYPE_CODE = "15";
    /**
     * Optional contact fields; their trimmed text is sent by submit and is also passed as extras
     * to whichever screen getNDACode opens.
     */
    private EditText mailbox ;
    private EditText postcode ;
    private EditText  WeChat;
    private EditText  QQ;
	
	
	/**
	 * Parts of the living address set in onAddressSelected. They start null and become empty
	 * strings whenever the address picker reopens or the dormitory option is chosen; submit sends
	 * each one under its own Liveaddress key.
	 */
	private String s_province, s_city, s_county, s_street, s_shequ;
	/**
	 * Snapshot of form values taken in submit just before the request is built; getNDACode reads
	 * base_phone_number again for the EmpPhone extra.
	 */
	private String base_phone_number;
	private String base_spouse_name;
	private String base_spouse_ID;
	private String base_account;
	private String base_education_school;
	private String base_education_time;
	private String base_education_professional;
	private String onename;
	private String onephone;
	private String twoname;
	private String twophone;
	/**
	 * Page address taken from the LINKURL extra and loaded into wv_desc.
	 */
	private String tip_url;
	private WebView wv_desc;

	private LinearLayout ly_address, ly_spouse;
	private TextView tv_address;
	private ItemSelectDialog choiceDialog;
	/**
	 * pDialog is the loading spinner that showDialog and hideDialog manage for the base select
	 * list; progressDialog is a separate one created anew for each submit or submitNoticeInfo
	 * call.
	 */
	private ProgressDialog pDialog;
	private ProgressDialog progressDialog;
	/**
	 * Factory code from the FACTORY extra, mapped to an address root id each time the address
	 * picker opens.
	 */
	private String factory;
	private Context mContext;
	// 线上报到
	private TextView report_education_background;
	/**
	 * Ids of the chosen education, marital status and emergency relation. The labels sit in the
	 * matching TextViews, and submit sends the ids.
	 */
	private String report_education_background_id;
	private TextView report_graduation_time;
	private TextView report_marital_status;
	private String report_marital_satus_id;
	private TextView report_emergency_ralation;
	private String report_emergency_ralation_id;
	private TextView report_relatives_one;
	private TextView report_name;
	private TextView tv_report_account_input;
	private String report_relatives_one_id;
	private TextView report_relatives_one_name;
	private TextView report_relatives_one_phonenumber;
	private TextView report_relatives_two;
	private String report_relatives_two_id;

	private TextView report_relatives_two_name;
	private TextView report_relatives_two_phonenumber;
	private EditText report_phone_number;
	private EditText report_spouse_name;
	private EditText report_spouse_ID;
	private EditText report_qq_number;
	private EditText report_weixin_number;
	private EditText report_graduation_school;
	private EditText report_professional;
	private LinearLayout mLlSchool;
	private LinearLayout mLlTaiYuan;
	private String address;
	private String type;
	private TextView report_social_security_address;
	private TextView report_social_security_type;
	/**
	 * Local-database lists behind the education and marital pickers; showDelectorPopup recognises
	 * them by their element type.
	 */
	public List<TGraduation> list_tGraduation;
	public List<TMarriageStatus> list_tMaritalStatus;
	private CommonDialog dialog;
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * list_tRelationToMe_base feeds the emergency contact picker and list_tRelationToMe the second
	 * relative. list_tRelationToMe_one, a view of the first two rows of list_tRelationToMe, feeds
	 * the first relative.
	 */
	public List<TRelationToMe> list_tRelationToMe, list_tRelationToMe_one,
			list_tRelationToMe_base;
	// 现在选择与我关系为哪一个
	private int relative_three = 33;
	/**
	 * Distinct tags for the three relation slots; only the fact that they differ matters. onClick
	 * sets choiced_type just before a relation popup opens, and the selection callbacks read it to
	 * pick the slot that receives the choice; choiced_type_base plays the same role for
	 * showDialog.
	 */
	private int choiced_type_base = 11;
	private int relative_one = 11;
	private int relative_sec = 22;
	private int choiced_type = relative_one;

	private String userName;
	private String userAccount;
	ReportOnlineBean reportOnlineBean;
	ReportOnlineBeanGroupRelatives reportOnlineBeanGroupRelatives = new ReportOnlineBeanGroupRelatives();
	List<ReportGroupRelatives> reportGroupRelatives_list = new ArrayList<>();
	/**
	 * Family relation options built from the Register-GetBaseCode response. The list stays empty
	 * until that response arrives, so a family relation picker opened earlier shows no entries.
	 */
	private List<ActivityEnrollItemDetail> majorTypeVals = new ArrayList<>();
	private ExecutorService executor = Executors.newCachedThreadPool();

	/**
	 * Launch flags compared with "1". isTyUser and is_Trainee are dereferenced with equals, and
	 * isZzUser is too whenever isTyUser is not 1, so those extras must be present; isGlUser is
	 * compared in a null-tolerant way.
	 */
	private String isTyUser, isZzUser;
	private String isGlUser;
	private String is_Trainee;
	private LinearLayout ll_report_professional, ll_education, ll_WeChat, ll_QQ, ll_mailbox, ll_postcode;
    private View view_area_01;
	private LinearLayout ll_ss;// 社保item所在
	private String caseType;
	private String flag;
	/**
	 * idCard holds the IDCARD extra; it is sent to NDA-GetNDAWebUrl and passed on to the next
	 * screen.
	 */
	private String webURL_Card, idCard;

	//报道须知
	private TextView tv_guide;

	private Button submit, btn_back;
	private TextView title;
	private TextView tv_body_height;
	private TextView tv_clothes_num;
	private TextView tv_shoe_num;
	private TextView tv_big_gate;
	private EditText et_sleep_area;
	private EditText group_relatives_name0;
	private EditText group_relatives_account0;
	private EditText group_relatives_name1;
	private EditText group_relatives_account1;
	private EditText report_emergency_name;
	private EditText report_emergency_phonenumber;
	private EditText et_sleep_address;
	private TextView group_relatives0;
	private TextView  group_relatives1;
	private TextView  group_relatives2;
	/**
	 * Employee numbers typed for up to three family members; submit joins the non-empty ones with
	 * '|'.
	 */
	private String relativesAccount0, relativesAccount1, relativesAccount2;
	SelectorPopup dSelectorPopup;
	private String memberNo;
	/**
	 * memberNo and relation_id are the '|'-joined strings built in submit; group_relatives_str
	 * carries only the first family member's name.
	 */
	private String group_relatives_str;
	private String relation_id = "";
	/**
	 * Relation ids for the three family rows: showDelectorPopup sets relation_id0, and showDialog1
	 * and showDialog2 set relation_id1 and relation_id2. Ids never set stay null and are skipped
	 * when the rows are joined.
	 */
	private String relation_id0, relation_id1, relation_id2;
	/**
	 * Hukou address and type names set by the social security pickers; both start empty.
	 */
	private String ty_hukou="", ty_hukou_type="";
	private EditText group_relatives_account2;
	private EditText group_relatives_name2;
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;
	private List<TTYSSHukouType> list_tTYSSHukouType;

	private Button btn_waizhu,btn_zhusu;
	/**
	 * Self reference handed to SleepProtocolDialogView, so the dialog gets this activity rather
	 * than an inner listener instance.
	 */
	private AtyReportOnlineInputInfoSinglePageMode atyReportOnlineInputInfoSinglePageMode;
	private String liveaddress = "";
    private BottomDialog addressDialog;
	/**
	 * Codes chosen in the height, clothing, shoe and gate pickers. Each stays empty until the user
	 * picks one and is sent as it is in submit.
	 */
	private String idBodyHeight = "", idClothesNum = "", idShoeNum = "", idBigGate = "";
	/**
	 * Result of the Register-GetBaseSelectList call. It stays null until the response arrives, or
	 * if that response cannot be parsed, and the four size pickers check it before opening.
	 */
	RegisterGetBaseSelectList registerGetBaseSelectList = null;
	private ActivityEnrollItemDetail activityEnrollItemDetail;
	BaseCodeListResult baseCodeListResult;



	private SleepProtocolDialogView sleepProtocolDialogView;
	/**
	 * Accommodation choice: -1 until the user picks one, then 0 or 1 as set by the sleep buttons
	 * or by submitNoticeInfo. submit turns it into the Indorm value.
	 */
	public int mSleepType = -1;
	private String indorm = "";
	private List<LiveAreaItemBean> areaList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_info_single_page_mode);
		// Queued before the views are bound. The request is asynchronous, so its response arrives
		// after initView and initDate have run, and until then the size pickers show a no-data
		// toast.
		getGetBaseSelectListForRegister();
		initView();
		// Must run after initView, because it writes default labels into TextViews that initView
		// looks up.
		initDate();
		
	}

	/**
	 * Seeds the picker lists and default choices from the local database, then asks the server for
	 * the family relation codes. The relation table must hold at least two rows and the marital
	 * status table at least one, since get(0), get(1) and subList(0, 2) are called without checks.
	 */
	private void initDate() {
		// 查询列表数据作为对应的数据显示
		list_tRelationToMe_base = new LocalDatabaseDao(this)
				.getRelations();
		list_tGraduation = new LocalDatabaseDao(this).getGraduations();
		list_tMaritalStatus = new LocalDatabaseDao(this)
				.getMarriageStatuses();
		// 默认选择
		report_emergency_ralation.setText(list_tRelationToMe_base.get(0)
				.getTRTMNAME());
		report_emergency_ralation_id = list_tRelationToMe_base.get(0).getTRTMID();
		report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_status.setText(list_tMaritalStatus.get(0).getTMSName());
		list_tRelationToMe = new LocalDatabaseDao(this).getRelations();
		// subList returns a view of the first two relations, so relative one can only choose
		// between those two while relative two chooses from the whole list.
		list_tRelationToMe_one = list_tRelationToMe.subList(0, 2);
		report_relatives_one.setText(list_tRelationToMe_one.get(0).getTRTMNAME());
		report_relatives_one_id = list_tRelationToMe_one.get(0).getTRTMID();
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		// If building or encrypting the JSON throws, the request still goes out carrying the empty
		// encryptObj created here.
		JSONObject obj = new JSONObject();
		JSONObject encryptObj = new JSONObject();
		try {
			obj.put("Func",
					"Register-GetBaseCode");
			obj.put("Type",
					REQUEST_TYPE_CODE);
			encryptObj = AppUtils.encryptJson(obj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest objReq = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, encryptObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						BaseCodeListResultList result = ResponseParser
								.parseResponse(response).toBaseCodeListResultList();
						// A null parse result, or an IsOk other than 0 or 1, gives no feedback and
						// leaves majorTypeVals empty.
						if (result != null) {
							if (result.getIsOk().equals(
									"0")) {
								// 操作失败
								ToastUtils.showToast(AtyReportOnlineInputInfoSinglePageMode.this,
										result.getMsg());
							} else if (result.getIsOk().equals(
									"1")) {
								// 操作成功
								if (result.getList() != null && result.getList().size() > 0) {
									List<DropDataBean> list = new ArrayList<DropDataBean>();
									baseCodeListResult = new BaseCodeListResult();
									if (result.getList() != null && result.getList().size()>0){
										// Each server item is wrapped: the type and parent ids go
										// on the DropDataBean, and the id and name go on the
										// ActivityEnrollItemDetail shown to the user.
										for (DropDataBeanItem item: result.getList()) {
											DropDataBean dropDataBean = new DropDataBean();
											ActivityEnrollItemDetail details = new ActivityEnrollItemDetail();
											dropDataBean.setTypeId(item.getTypeId());
											dropDataBean.setParentId(item.getParentId());
											details.setId(item.getId());
											details.setName(item.getName());
											dropDataBean.setDetail(details);
											list.add(dropDataBean);
										}
										baseCodeListResult.setList(list);
									}
									// Copies details in order and stops at the first null item or
									// item without a type id, dropping everything after it; with
									// type ids A, null, B only A's detail is added.
									for(DropDataBean item: baseCodeListResult.getList()){
										if (item != null && item.getTypeId() != null)
										{
											majorTypeVals.add(item.getDetail());
										}else
											break;
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(
								error, AtyReportOnlineInputInfoSinglePageMode.this);
					}
				});
		// The hukou lists below load from the local database without waiting for this response.
		app.addRequest(objReq,
				TAG);
		// Hukou lists for the social security pickers, which are visible only inside the
		// mLlTaiYuan block.
		list_tTYSSHukouType = new LocalDatabaseDao(this).getHukouTypes();
		list_tTYSSHukouAddress = new LocalDatabaseDao(this).getHukouAddresses();
	}

	/**
	 * Binds every view, reads the launch extras, sets visibility from the user flags and loads the
	 * instructions page. A tap reaches onClick only if its view is both looked up and given this
	 * activity as click listener here.
	 */
	@SuppressLint("JavascriptInterface")
	private void initView() {
		title =  (TextView) this.findViewById(R.id.title);
		title.setText("线上报到");
		tv_guide = (TextView) this.findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		submit = (Button) this.findViewById(R.id.submit);
		btn_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		view_area_01 = this.findViewById(R.id.view_area_01);
		ll_ss = (LinearLayout) this.findViewById(R.id.ll_ss);
		tv_body_height = (TextView) findViewById(R.id.tv_body_height);
		tv_clothes_num = (TextView) findViewById(R.id.tv_clothes_num);
		tv_shoe_num = (TextView) findViewById(R.id.tv_shoe_num);
		tv_big_gate = (TextView) findViewById(R.id.tv_big_gate);
		// Kept as a field so that inner listeners and SleepProtocolDialogView get the activity
		// itself.
		atyReportOnlineInputInfoSinglePageMode = AtyReportOnlineInputInfoSinglePageMode.this;
		btn_waizhu = (Button)findViewById(R.id.btn_waizhu);
		btn_zhusu = (Button)findViewById(R.id.btn_zhusu);
		btn_waizhu.setOnClickListener(this);
		btn_zhusu.setOnClickListener(this);
	    // These three layouts are declared as fields below onClick; they must be bound here before
	    // onClick or submitNoticeInfo toggles them.
	    ll_sleep_type = (LinearLayout) findViewById(R.id.ll_sleep_type);
		ll_sleep_address = (LinearLayout) findViewById(R.id.ll_sleep_address);
		ly_address = (LinearLayout) findViewById(R.id.ly_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_sleep_area = (LinearLayout) findViewById(R.id.ll_sleep_area);
		et_sleep_area = (EditText) findViewById(R.id.et_sleep_area);
		ly_address.setOnClickListener(this);
		ll_WeChat = (LinearLayout) findViewById(R.id.ll_WeChat);
		ll_QQ = (LinearLayout) findViewById(R.id.ll_QQ);
		ll_mailbox = (LinearLayout) findViewById(R.id.ll_mailbox);
		ll_postcode = (LinearLayout) findViewById(R.id.ll_postcode);
		WeChat = (EditText)findViewById(R.id.WeChat);
		QQ = (EditText) findViewById(R.id.QQ);
		mailbox = (EditText) findViewById(R.id.mailbox);
		postcode = (EditText) findViewById(R.id.postcode);

		// Launch parameters are read once here, and later steps treat them as fixed for the life
		// of the screen.
		isGlUser = getIntent().getStringExtra("ISGLUSER");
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
		factory = getIntent().getStringExtra("FACTORY");
		report_name = (TextView) findViewById(R.id.report_name);
		report_name.setText(userName);
		tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);
		tv_report_account_input.setText(userAccount);
		// 教育背景等
		report_education_background = (TextView) findViewById(R.id.report_education_background);
		report_graduation_time = (TextView) findViewById(R.id.report_graduation_time);
		report_marital_status = (TextView) findViewById(R.id.report_marital_status);
		report_emergency_ralation = (TextView) findViewById(R.id.report_emergency_ralation);
		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		report_emergency_phonenumber = (EditText) findViewById(R.id.report_emergency_phonenumber);
		report_qq_number= (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number= (EditText) findViewById(R.id.report_weixin_number);
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);

		report_professional = (EditText) findViewById(R.id.report_professional);
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		mLlSchool = (LinearLayout) findViewById(R.id.ll_school);

		ll_education = (LinearLayout) findViewById(R.id.ll_education);
		ll_report_professional = (LinearLayout) findViewById(R.id.ll_report_professional);
		// For is_Trainee values other than 0 or 1 neither branch runs, and the school block keeps
		// its layout default.
		if (is_Trainee.equals("0")) {
			mLlSchool.setVisibility(View.VISIBLE);//学校信息，所学专业
		}else if (is_Trainee.equals("1")){
			mLlSchool.setVisibility(View.GONE);
		}


		// 配偶信息
		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
		
		report_education_background.setOnClickListener(this);
		report_graduation_time.setOnClickListener(this);
		//期号 年份
	    String s = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// The default graduation text is the current year followed by /07/01; the year picker
		// keeps the same fixed month and day suffix.
		report_graduation_time.setText(s+"/07/01");

		// 根据接口判断现在是否允许修改婚姻状态
		if (AppPreferences.getLegalAgeOfMarriage(this).equals("1")) {
			report_marital_status.setClickable(true);
			report_marital_status.setOnClickListener(this);
		} else {
			report_marital_status.setClickable(false);
		}

		report_emergency_ralation.setOnClickListener(this);
		report_relatives_one = (TextView) findViewById(R.id.report_relatives_one);
		report_relatives_one_name = (TextView) findViewById(R.id.report_relatives_one_name);
		report_relatives_one_phonenumber = (TextView) findViewById(R.id.report_relatives_one_phonenumber);
		report_relatives_two = (TextView) findViewById(R.id.report_relatives_two);
		report_relatives_two_name = (TextView) findViewById(R.id.report_relatives_two_name);
		report_relatives_two_phonenumber = (TextView) findViewById(R.id.report_relatives_two_phonenumber);
		report_relatives_one.setOnClickListener(this);
		report_relatives_two.setOnClickListener(this);
		mContext = this;

		group_relatives_account0 = (EditText) findViewById(R.id.group_relatives_account0);
		group_relatives_account1 = (EditText) findViewById(R.id.group_relatives_account1);
		group_relatives_account2 = (EditText) findViewById(R.id.group_relatives_account2);
		// When an account field loses focus, getEmpName runs with that row's index and fills in
		// the name beside it.
		group_relatives_account0.setOnFocusChangeListener(new GroupAccount0FocusListener());
		group_relatives_account1.setOnFocusChangeListener(new GroupAccount1FocusListener());
		group_relatives_account2.setOnFocusChangeListener(new GroupAccount2FocusListener());

		group_relatives_name0 = (EditText) findViewById(R.id.group_relatives_name0);
		group_relatives_name1 = (EditText) findViewById(R.id.group_relatives_name1);
		group_relatives_name2 = (EditText) findViewById(R.id.group_relatives_name2);
		group_relatives0 = (TextView) findViewById(R.id.group_relatives0);//添加 与本人关系
		group_relatives1 = (TextView) findViewById(R.id.group_relatives1);
		group_relatives2 = (TextView) findViewById(R.id.group_relatives2);
		// group_relatives0 opens a SelectorPopup, while group_relatives1 and group_relatives2 open
		// LeaveChoiceDialogView dialogs; all three offer majorTypeVals.
		group_relatives0.setOnClickListener(this);
		group_relatives1.setOnClickListener(this);
		group_relatives2.setOnClickListener(this);

		report_social_security_address = (TextView) findViewById(R.id.report_social_security_address);
		report_social_security_type = (TextView) findViewById(R.id.report_social_security_type);
		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);
		//社保的显示
		mLlTaiYuan = (LinearLayout) findViewById(R.id.ll_taiyuan);

		//加载说明页面
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		// JavaScript is on and this activity is registered under the name Android, so pages loaded
		// here can reach it through that name. With LOAD_NO_CACHE the page is fetched from the
		// network each time.
		wv_desc.setWebChromeClient(new WebChromeClient());
		wv_desc.getSettings().setJavaScriptEnabled(true);
		wv_desc.getSettings().setAllowFileAccessFromFileURLs(false);
		wv_desc.addJavascriptInterface(this, "Android");
		wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from Lollipop on, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
			wv_desc.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// Removes three named interfaces before loading; the Android interface added above stays
		// registered.
		wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_desc.removeJavascriptInterface("accessibility");
		wv_desc.removeJavascriptInterface("accessibilityTraversal");
		wv_desc.loadUrl(tip_url);


		//床位信息
		ll_sleep_type.setVisibility(View.VISIBLE);
		// The mLlTaiYuan block needs isTyUser to be exactly 1, while ll_ss depends separately on
		// isGlUser.
		if (isTyUser.equals("1")){
			mLlTaiYuan.setVisibility(View.VISIBLE);
		}else{
			mLlTaiYuan.setVisibility(View.GONE);
		}

		if ("1".equals(isGlUser)) {
			ll_ss.setVisibility(View.VISIBLE);
		} else {
			ll_ss.setVisibility(View.GONE);
		}

		tv_body_height.setOnClickListener(this);
		tv_clothes_num.setOnClickListener(this);
		tv_shoe_num.setOnClickListener(this);
		tv_big_gate.setOnClickListener(this);
	}

 	/**
 	 * Accommodation rows toggled by the sleep buttons and by submitNoticeInfo; initView binds
 	 * them.
 	 */
 	private LinearLayout ll_sleep_type,ll_sleep_address,ll_sleep_area;


	/**
	 * Routes every view registered in initView. Pickers get their list and the tapped view as
	 * anchor, and relation pickers first set choiced_type so that the shared selection callback
	 * knows which slot to fill.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_waizhu:
			// Tapping the option already chosen does nothing. If isTyUser or isZzUser is 1, the
			// screen switches to living outside at once and shows the address rows; for anyone
			// else the protocol dialog opens, and the switch waits until submitNoticeInfo
			// succeeds.
			if (mSleepType != 1) {
				if (isTyUser.equals("1")||isZzUser.equals("1")) {
					mSleepType =1;
					changeSleepButton(mSleepType);
					ly_address.setVisibility(View.VISIBLE);
					ll_sleep_area.setVisibility(View.VISIBLE);
                    view_area_01.setVisibility(View.VISIBLE);
				}else{
					sleepProtocolDialogView = new SleepProtocolDialogView(mContext,1,atyReportOnlineInputInfoSinglePageMode);
					sleepProtocolDialogView.show();
				}
			}
			break;
		case R.id.btn_zhusu:
			// Choosing the dormitory clears the chosen address and the typed area right away,
			// before the protocol dialog's outcome is known.
			if (mSleepType != 0){
				if (isTyUser.equals("1")||isZzUser.equals("1")) {
					mSleepType = 0;
					changeSleepButton(mSleepType);
					ly_address.setVisibility(View.GONE);
					ll_sleep_area.setVisibility(View.GONE);
                    view_area_01.setVisibility(View.GONE);
					//重置信息
					tv_address.setText("");
					et_sleep_area.setText("");
					s_county = "";
					s_shequ = "";
					s_street = "";
					s_city = "";
					s_province = "";
				} else {
					sleepProtocolDialogView = new SleepProtocolDialogView(mContext,0,atyReportOnlineInputInfoSinglePageMode);
					sleepProtocolDialogView.show();
					//重置信息
					tv_address.setText("");
					et_sleep_area.setText("");
					s_county = "";
					s_shequ = "";
					s_street = "";
					s_city = "";
					s_province = "";
				}
			}
			break;
		case R.id.group_relatives0:
			showDelectorPopup(majorTypeVals,v);
			break;
		case R.id.group_relatives1:
			showDialog1(majorTypeVals);
			break;
		case R.id.group_relatives2:
			showDialog2(majorTypeVals);
			break;
		case R.id.ly_address:
		// 显示地址
            s_province = "";
		    s_city = "";
		    s_county = "";
		    s_street = "";
		    s_shequ = "";
            tv_address.setText("");
            // The factory code is mapped to an address root id; an unknown or missing factory
            // passes an empty string.
            addressDialog = new BottomDialog(this, factoryIDCorrespondingRelations(factory));
            addressDialog.setSelectListener(this);
            addressDialog.show();
            break;

		case R.id.report_education_background:
			// 学历主选择
            showDelectorPopup(list_tGraduation,v);
			break;
		case R.id.report_emergency_ralation:
			// 与本人关系
			choiced_type_base = relative_three;
			choiced_type = relative_three;
			showDelectorPopup(list_tRelationToMe_base,v);
			break;
		case R.id.report_graduation_time:
			// 毕业日期 选择年份
            ShowDelectorPopupDate(v);
			break;
		case R.id.report_marital_status:
			// 婚育状况主信息 与 偶信息关联 婚姻状况
			showDelectorPopup(list_tMaritalStatus,v);
			break;
		case R.id.report_relatives_one:
			// 直系亲属1
			choiced_type = relative_one;
			showDelectorPopup(list_tRelationToMe_one,v);
			break;
		case R.id.report_relatives_two:
			// 直系亲属2
			choiced_type = relative_sec;
			showDelectorPopup(list_tRelationToMe,v);
			break;
		case R.id.report_social_security_address:
			// 社保
			showDelectorPopup(list_tTYSSHukouAddress,v);
			break;
		case R.id.report_social_security_type:
			// 户口类型
			showDelectorPopup(list_tTYSSHukouType,v);
			break;
		case R.id.submit:
			submit();
			break;
		case R.id.tv_body_height:
			//身高
			if (registerGetBaseSelectList != null && registerGetBaseSelectList.getList() != null
					&& registerGetBaseSelectList.getList().size() != 0)
				showDelectorPopup(registerGetBaseSelectList.getList(), v);
			else
				Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_clothes_num:
			if (registerGetBaseSelectList != null && registerGetBaseSelectList.getList2() != null
					&& registerGetBaseSelectList.getList2().size() != 0)
				showDelectorPopup(registerGetBaseSelectList.getList2(), v);
			else
				Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_shoe_num:
			if (registerGetBaseSelectList != null && registerGetBaseSelectList.getList3() != null
					&& registerGetBaseSelectList.getList3().size() != 0)
				showDelectorPopup(registerGetBaseSelectList.getList3(), v);
			else
				Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_big_gate:
			if (registerGetBaseSelectList != null && registerGetBaseSelectList.getList4() != null
					&& registerGetBaseSelectList.getList4().size() != 0)
				showDelectorPopup(registerGetBaseSelectList.getList4(), v);
			else
				Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
			break;

		}
	}

	/*
	更改住宿类型  0--住宿生 1  外住生
	 */
	public void changeSleepButton(int sleep_type){
		// Only 0 and 1 restyle the buttons; any other value, including the initial -1, leaves both
		// buttons as they are.
		if (sleep_type == 0){
			btn_zhusu.setBackgroundResource(R.drawable.bg_waizhu);
			btn_zhusu.setTextColor(Color.parseColor("#B80013"));
			btn_waizhu.setBackgroundResource(R.drawable.bg_zhusu);
			btn_waizhu.setTextColor(Color.parseColor("#666666"));
		}else if (sleep_type == 1){
			btn_waizhu.setBackgroundResource(R.drawable.bg_waizhu);
			btn_waizhu.setTextColor(Color.parseColor("#B80013"));
			btn_zhusu.setBackgroundResource(R.drawable.bg_zhusu);
			btn_zhusu.setTextColor(Color.parseColor("#666666"));
		}
	}

    /**
     * Opens a year wheel for the graduation date. It lists the years 1900 to 2100 as strings, so a
     * year sits at index year minus 1900, and indexOf returns -1 for a year outside that range;
     * the wheel starts on the current year. Tapping the centred entry writes that year plus /07/01
     * and hides the popup; the confirm button writes the entry at the starting index, which is the
     * current year.
     */
    public void ShowDelectorPopupDate(View anchorView) { // 毕业年份

        final List<String> items = new ArrayList<>();
        for (int i = 1900; i<=2100; i++) {
            items.add(i+"");
        }
        int yearPosition = Calendar.getInstance().get(Calendar.YEAR);
		final int selectDefault = items.indexOf(String.valueOf(yearPosition));
        final DatePopup datePopup = new DatePopup(this, (ArrayList<String>) items);
        datePopup.setGradualColor(0xfff1f1f1).setSelection(selectDefault).show();
        datePopup.showAtView(anchorView);
        //点击条目的响应事件
        datePopup.setItemClickListener(new DatePopup.DateItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
            }
        });
        //滑动监听
        datePopup.setMoveListener(new DatePopup.DateMoveListener() {
            @Override
            public void onMove(int position, String item) {
            }
        });
        //选中监听
        datePopup.setSelectListener(new DatePopup.DateSelectListener() {

            @Override
            public void onSelected(final int position, final String date, final TextView item) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report_graduation_time.setText(date+"/07/01");
                        datePopup.hide();
                    }
                });
            }
        });
        datePopup.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report_graduation_time.setText(items.get(selectDefault)+"/07/01");
                datePopup.hide();
            }
        });
    }

	/**
	 * 获取线上报到基础信息下拉框
	 */
	private void getGetBaseSelectListForRegister() {
		// Offline, the request is skipped entirely and registerGetBaseSelectList stays null, so
		// the size pickers report no data.
		if (getNetworkstate()) {
			// Both listeners below hide this loading dialog, whatever the outcome.
			showDialog();
			JSONObject obj = new JSONObject();
			try {
				obj.put("Func", "Register-GetBaseSelectList");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			JsonObjectRequest objReq = new JsonObjectRequest(1,
					ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(obj),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							hideDialog();

							// The result is stored before IsOk is checked, so the pickers work
							// with whatever lists the parsed response holds.
							registerGetBaseSelectList = ResponseParser.parseResponse(response)
									.toRegisterGetBaseSelectList();
							if (registerGetBaseSelectList == null) {
								ToastUtils.showToast(AtyReportOnlineInputInfoSinglePageMode.this, getResources().getString(R.string.server_error));
							} else if (!"1".equals(registerGetBaseSelectList.getIsOk())) {
								ToastUtils.showToast(AtyReportOnlineInputInfoSinglePageMode.this,
										"" + registerGetBaseSelectList.getMsg());
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							hideDialog();
							ErrorHandler.handleError(error, AtyReportOnlineInputInfoSinglePageMode.this);
						}
					});
			app.addRequest(objReq, TAG);
		}
	}

	/**
	 * 显示progressDialog
	 */
	private void showDialog() {
		// At most one loading dialog shows at a time; the dismiss listener clears the field so
		// that a later call can create a new one.
		if (pDialog == null) {
			pDialog = new ProgressDialog(this, 3);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
			pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					pDialog = null;
				}
			});
		}
	}
	private void hideDialog() {
		// Does nothing when no dialog is showing.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
	/**仿吊顶显示列表
	 * @param datas
	 */
	public void showDelectorPopup(Object datas,View v) {
		// Unchecked cast: callers must pass a List, and the type of its elements decides which
		// branch handles a choice. The popup opens at the first entry.
		final List<?> items = (List<?>) datas;
		dSelectorPopup = new SelectorPopup(this, (List<Object>) items);
		dSelectorPopup.setGradualColor(0xfff1f1f1).setSelection(0).show();
		dSelectorPopup.showAtView(v);
		// 点击条目的响应事件
		dSelectorPopup.setItemClickListener(new SelectorPopup.ItemClickListener() {
			@Override
			public void onItemClick(int position, Object item) {
			}
		});
		// 滑动监听
		dSelectorPopup.setMoveListener(new SelectorPopup.MoveListener() {
			@Override
			public void onMove(int position, Object item) {
				//滑过的监听.
			}
		});

		// 选中监听
		dSelectorPopup.setSelectListener(new SelectorPopup.SelectListener() {
			@Override
			public void onSelected(final int position, final Object o, final TextView item) {
				// A choice is committed only when the user taps the item TextView that the popup
				// reports as selected; scrolling alone changes nothing.
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (o instanceof TGraduation) {// 学历教育
							TGraduation obj = (TGraduation) o;
							report_education_background_id = obj.getTDId();
							report_education_background.setText(obj.getTDName());
							// Ids 424, 425 and 426 hide and clear the major field; for any other
							// education the major row comes back only when is_Trainee is 0.
							if (report_education_background_id.equals("425")
									|| report_education_background_id.equals("426")
									|| report_education_background_id.equals("424")) {
								// 高中以下时，所学专业则无效
								ll_report_professional.setVisibility(View.GONE);
								report_professional.setText("");
							} else {
								if (is_Trainee.equals("0")) {
									ll_report_professional.setVisibility(View.VISIBLE);
								}
							}
						} else if (o instanceof TMarriageStatus) {// 婚育状况
							TMarriageStatus obj = (TMarriageStatus) o;
							report_marital_satus_id = obj.getTMSId();
							report_marital_status.setText(obj.getTMSName());
							// Only id 647 shows the spouse block; any other status hides it and
							// clears the spouse name and id, so they are sent empty.
							if (report_marital_satus_id.equals("647")) {// 已婚，关联配偶信息
								ly_spouse.setVisibility(View.VISIBLE);
							} else {
								ly_spouse.setVisibility(View.GONE);
								report_spouse_name.setText("");
								report_spouse_ID.setText("");
							}
						} else if (o instanceof TRelationToMe) {// 与本人关系
							TRelationToMe obj = (TRelationToMe) o;
							// The relation goes to the slot named by choiced_type, which onClick
							// set before this popup opened.
							if (choiced_type == relative_one) {
								report_relatives_one_id = obj.getTRTMID();
								report_relatives_one.setText(obj.getTRTMNAME());
							} else if (choiced_type == relative_sec) {
								report_relatives_two_id = obj.getTRTMID();
								report_relatives_two.setText(obj.getTRTMNAME());
							} else if (choiced_type == relative_three) {
								report_emergency_ralation_id = obj.getTRTMID();
								report_emergency_ralation.setText(obj.getTRTMNAME());
							}
						} else if (o instanceof ActivityEnrollItemDetail) {// 家庭成员与本人关系
							ActivityEnrollItemDetail obj = (ActivityEnrollItemDetail) o;
							relation_id0 = obj.getId();
							group_relatives0.setText(obj.getName());
						} else if (o instanceof TTYSSHukouAddress) {
							TTYSSHukouAddress obj = (TTYSSHukouAddress) o;
							ty_hukou = obj.getTAName();
							report_social_security_address.setText(obj.getTAName());
						} else if (o instanceof TTYSSHukouType) {
							//台运户口类型
							TTYSSHukouType obj = (TTYSSHukouType) o;
							ty_hukou_type= obj.getTTName();
							report_social_security_type.setText(obj.getTTName());
						}else if (o instanceof RegisterGetBaseSelectList.ListBean) {
							//身高
							RegisterGetBaseSelectList.ListBean obj = (RegisterGetBaseSelectList.ListBean) o;
							tv_body_height.setText(obj.getHeightName());
							idBodyHeight = obj.getEmpHeight();
						}else if (o instanceof RegisterGetBaseSelectList.List2Bean) {
							RegisterGetBaseSelectList.List2Bean obj = (RegisterGetBaseSelectList.List2Bean) o;
							tv_clothes_num.setText(obj.getClothingName());
							idClothesNum = obj.getClothingSize();
						}else if (o instanceof RegisterGetBaseSelectList.List3Bean) {
							RegisterGetBaseSelectList.List3Bean obj = (RegisterGetBaseSelectList.List3Bean) o;
							tv_shoe_num.setText(obj.getShoeName());
							idShoeNum = obj.getShoeSize();
						}else if (o instanceof RegisterGetBaseSelectList.List4Bean) {
							RegisterGetBaseSelectList.List4Bean obj = (RegisterGetBaseSelectList.List4Bean) o;
							tv_big_gate.setText(obj.getGateName());
							idBigGate = obj.getInGate();
						}else if (o instanceof LiveAreaItemBean) {
							LiveAreaItemBean obj = (LiveAreaItemBean) o;
							tv_address.setText(obj.getCity());
						}
						dSelectorPopup.hide();
					}
				});
			}
		});
		// 确定监听,此监听可要可不要,要则自己设置未选中的监听
		dSelectorPopup.confirmView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//为兼容起见,未选中的赋默认值
				if (items.isEmpty()) {
					dSelectorPopup.hide();
					return;
				}
				if (items.get(0) instanceof TGraduation) {// 学历教育
					TGraduation obj = (TGraduation) items.get(0);
					report_education_background_id = obj.getTDId();
					report_education_background.setText(obj.getTDName());
					if (report_education_background_id.equals("425")
							|| report_education_background_id.equals("426")
							|| report_education_background_id.equals("424")) {
						// 高中以下时，所学专业则无效
						ll_report_professional.setVisibility(View.GONE);
						report_professional.setText("");
					} else {
						ll_report_professional.setVisibility(View.VISIBLE);
					}
				} else if (items.get(0) instanceof TMarriageStatus) {// 婚育状况
					TMarriageStatus obj = (TMarriageStatus) items.get(0);
					report_marital_satus_id = obj.getTMSId();
					report_marital_status.setText(obj.getTMSName());
					if (report_marital_satus_id.equals("647")) {// 已婚，关联配偶信息
						ly_spouse.setVisibility(View.VISIBLE);
					} else {
						ly_spouse.setVisibility(View.GONE);
						report_spouse_name.setText("");
						report_spouse_ID.setText("");
					}
				} else if (items.get(0) instanceof TRelationToMe) {// 与本人关系
					TRelationToMe obj = (TRelationToMe) items.get(0);
					if (choiced_type == relative_one) {
						report_relatives_one_id = obj.getTRTMID();
						report_relatives_one.setText(obj.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = obj.getTRTMID();
						report_relatives_two.setText(obj.getTRTMNAME());
					} else if (choiced_type == relative_three) {
						report_emergency_ralation_id = obj.getTRTMID();
						report_emergency_ralation.setText(obj.getTRTMNAME());
					}
				} else if (items.get(0) instanceof ActivityEnrollItemDetail) {// 家庭成员与本人关系
					ActivityEnrollItemDetail obj = (ActivityEnrollItemDetail) items.get(0);
					relation_id0 = obj.getId();
					group_relatives0.setText(obj.getName());
				} else if (items.get(0) instanceof TTYSSHukouAddress) {
					TTYSSHukouAddress obj = (TTYSSHukouAddress) items.get(0);
					ty_hukou = obj.getTAName();
					report_social_security_address.setText(obj.getTAName());
				} else if (items.get(0) instanceof TTYSSHukouType) {
					//台运户口类型
					TTYSSHukouType obj = (TTYSSHukouType) items.get(0);
					ty_hukou_type= obj.getTTName();
					report_social_security_type.setText(obj.getTTName());
				}else if (items.get(0) instanceof RegisterGetBaseSelectList.ListBean) {
					//身高
					RegisterGetBaseSelectList.ListBean obj = (RegisterGetBaseSelectList.ListBean) items.get(0);
					tv_body_height.setText(obj.getHeightName());
					idBodyHeight = obj.getEmpHeight();
				}else if (items.get(0) instanceof RegisterGetBaseSelectList.List2Bean) {
					RegisterGetBaseSelectList.List2Bean obj = (RegisterGetBaseSelectList.List2Bean) items.get(0);
					tv_clothes_num.setText(obj.getClothingName());
					idClothesNum = obj.getClothingSize();
				}else if (items.get(0) instanceof RegisterGetBaseSelectList.List3Bean) {
					RegisterGetBaseSelectList.List3Bean obj = (RegisterGetBaseSelectList.List3Bean) items.get(0);
					tv_shoe_num.setText(obj.getShoeName());
					idShoeNum = obj.getShoeSize();
				}else if (items.get(0) instanceof RegisterGetBaseSelectList.List4Bean) {
					RegisterGetBaseSelectList.List4Bean obj = (RegisterGetBaseSelectList.List4Bean) items.get(0);
					tv_big_gate.setText(obj.getGateName());
					idBigGate = obj.getInGate();
				}else if (items.get(0) instanceof LiveAreaItemBean) {
					LiveAreaItemBean obj = (LiveAreaItemBean) items.get(0);
					tv_address.setText(obj.getCity());
				}
				dSelectorPopup.hide();
			}
		});

	}

	/**
	 * Dialog-based picker for the same list types as showDelectorPopup; a choice is applied as
	 * soon as LeaveChoiceDialogView reports it. A TRelationToMe choice fills the emergency contact
	 * when choiced_type_base is relative_three and is otherwise ignored, and the marital branch
	 * here toggles the spouse block without clearing its fields.
	 */
	public void showDialog(Object datas) {
		final List<?> items = (List<?>) datas;
		final LeaveChoiceDialogView leaveView = new LeaveChoiceDialogView(this,
				(List<Object>) items);
		leaveView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object item) {
				if (item instanceof TRelationToMe) {
					if (choiced_type_base == relative_three) {
						// 置为默认与主体数据
						TRelationToMe temp = (TRelationToMe) item;
						report_emergency_ralation_id = temp.getTRTMID();
						report_emergency_ralation
								.setText(temp.getTRTMNAME());
					}

				} else if (item instanceof TGraduation) {
					// 学历教育
					TGraduation obj = (TGraduation) item;
					report_education_background_id = obj.getTDId();
					report_education_background.setText(obj.getTDName());
					if (report_education_background_id.equals("425")
							|| report_education_background_id.equals("426")
							|| report_education_background_id.equals("424")) {
						// 高中以下时，所学专业则无效
						ll_report_professional.setVisibility(View.GONE);
					} else {
						ll_report_professional.setVisibility(View.VISIBLE);
					}
				} else if (item instanceof TMarriageStatus) {
					// 婚育状况
					TMarriageStatus obj = (TMarriageStatus) item;
					report_marital_satus_id = obj.getTMSId();
					report_marital_status.setText(obj.getTMSName());
					if (report_marital_satus_id.equals("647")) {
						// 已婚，关联配偶信息
						ly_spouse.setVisibility(View.VISIBLE);
					} else {
						ly_spouse.setVisibility(View.GONE);
					}
				}else if (item instanceof TRelationToMe) {
					// 与本人关系
					TRelationToMe obj = (TRelationToMe) item;
					if (choiced_type == relative_one) {
						report_relatives_one_id = obj.getTRTMID();
						report_relatives_one.setText(obj.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = obj
								.getTRTMID();
						report_relatives_two.setText(obj
								.getTRTMNAME());
					}
				} else if (item instanceof ActivityEnrollItemDetail) {
					// 家庭成员与本人关系
					ActivityEnrollItemDetail obj = (ActivityEnrollItemDetail) item;
					relation_id0 = obj.getId();
					group_relatives0.setText(obj.getName());
				} else if (item instanceof TTYSSHukouAddress) {
					TTYSSHukouAddress obj = (TTYSSHukouAddress) item;
					ty_hukou = obj.getTAName();
					report_social_security_address.setText(obj.getTAName());
				} else if (item instanceof TTYSSHukouType) {
					//台运户口类型
					TTYSSHukouType obj = (TTYSSHukouType) item;
					ty_hukou_type= obj.getTTName();
					report_social_security_type.setText(obj.getTTName());
				}
			}
		});
		if (!leaveView.isShowing()) {
			leaveView.show();
		}
	}

	/**
	 * Picker for the second family row. A chosen ActivityEnrollItemDetail sets relation_id1 and
	 * the row label; other item types are ignored.
	 */
	public void showDialog1(Object datas) {
		final List<?> items = (List<?>) datas;
		final LeaveChoiceDialogView leaveView = new LeaveChoiceDialogView(this,
				(List<Object>) items);
		leaveView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object item) {
				if (item instanceof ActivityEnrollItemDetail) {
					// 家庭成员与本人关系
					ActivityEnrollItemDetail obj = (ActivityEnrollItemDetail) item;
					relation_id1 = obj.getId();
					group_relatives1.setText(obj.getName());
				}
			}
		});
		if (!leaveView.isShowing()) {
			leaveView.show();
		}
	}

	/**
	 * Works like showDialog1 for the third family row, writing relation_id2 and group_relatives2.
	 */
	public void showDialog2(Object datas) {
		final List<?> items = (List<?>) datas;
		final LeaveChoiceDialogView leaveView = new LeaveChoiceDialogView(this,
				(List<Object>) items);
		leaveView.setListener(new LeaveChoiceDialogView.ChoiceListener() {
			@Override
			public void onChoiceSelected(Object item) {
				if (item instanceof ActivityEnrollItemDetail) {
					// 家庭成员与本人关系
					ActivityEnrollItemDetail obj = (ActivityEnrollItemDetail) item;
					relation_id2 = obj.getId();
					group_relatives2.setText(obj.getName());
				}
			}
		});
		if (!leaveView.isShowing()) {
			leaveView.show();
		}
	}

	/**
	 * 选择日期 功能，可以考虑整合为一个公用类
	 *
	 * @param viewID
	 */
	private void selectDate(final int viewID) {
		// Builds a y/m/d string from the picker, parses it through DateUtil and reformats it as
		// yyyy/MM/dd, so a month of 7 and a day of 1 come out as 07 and 01. The parsed value also
		// replaces newCalendar.
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setListener(new DatePickerDialog.DateSelectListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				String date = Integer.toString(year) + "/"
						+ Integer.toString(month) + "/" + Integer.toString(day);
				newCalendar = DateUtil.parseDate(date);
				setData(viewID, DateUtil.formatMillis(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}
		});
		dialog.show();
	}

	/**
	 * 显示日期
	 *
	 * @param viewID
	 * @param value
	 */
	private void setData(int viewID, String value) {
		// Only the graduation date view is handled; other view ids are ignored.
		switch (viewID) {
		case R.id.report_graduation_time:// 毕业日期
			report_graduation_time.setText(value);
			break;
		}
	}
	@Override
	public void onAddressSelected(AddressBean.AddressItem province, AddressBean.AddressItem city,
								  AddressBean.AddressItem county, AddressBean.AddressItem street,
								  AddressBean.AddressItem shequ) {
		// Stores the description of each of the five levels and shows them joined with no
		// separator: levels P, C, D, S and Q display as PCDSQ. These parts are what submit sends,
		// and all five items must be non-null.
		s_province = province.getCodeDesc();
		s_city = city.getCodeDesc();
		s_county = county.getCodeDesc();
		s_street = street.getCodeDesc();
		s_shequ = shequ.getCodeDesc();
		tv_address.setText(String.format("%s%s%s%s%s", s_province, s_city, s_county, s_street, s_shequ));
        // Closes the dialog opened by the ly_address click, so this callback relies on
        // addressDialog having been set there.
        addressDialog.dismiss();
	}

	/**
	 * 员工姓名联想
	 */
	private void getEmpName(final String empIndex) {
		// The index 0, 1 or 2 picks which account field to read and, when the response comes back,
		// which name field to fill; any other index sends an empty employee number.
		String str="";
		if (empIndex.equals("0")){
			str = group_relatives_account0.getText().toString();
		}else if (empIndex.equals("1")){
			str = group_relatives_account1.getText().toString();
		}else if (empIndex.equals("2")){
			str = group_relatives_account2.getText().toString();
		}
		JSONObject json = new JSONObject();
		JSONObject enJson = new JSONObject();
		try {
			json.put("Func", "Register-GetEmpName");
			json.put("EmpNo", str);
			enJson=AppUtils.encryptJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The request goes out even when the field is empty. With IsOk 0 the server message is
		// shown as a toast and the name field is left as it is.
		JsonObjectRequest commonResult = new JsonObjectRequest(1, ApiUrls.iRecruitApiUrl, enJson, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
				if (result != null) {
					if (result.getIsOk().equals("0")) {
						// 操作失败
						ToastUtils.showToast(AtyReportOnlineInputInfoSinglePageMode.this, result.getMsg());
					} else if (result.getIsOk().equals("1")) {
						// 操作成功
						if (empIndex.equals("0")){
							group_relatives_name0.setText(result.getEmpName());
						}else if (empIndex.equals("1")){
							group_relatives_name1.setText(result.getEmpName());
						}else if (empIndex.equals("2")){
							group_relatives_name2.setText(result.getEmpName());
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyReportOnlineInputInfoSinglePageMode.this);
			}
		});
		// 加入队列
		app.addRequest(commonResult, TAG);
	}

	/**
	 * 点击提交按钮，提交人资资个人信息，并获取ndaurl，不需要发送验证码
	 */
	private void submit() {

		// Only the first family member's name is sent, under VitalRelatoname.
		group_relatives_str = group_relatives_name0.getText().toString();
		relativesAccount0 = group_relatives_account0.getText().toString();
		relativesAccount1 = group_relatives_account1.getText().toString();
		relativesAccount2 = group_relatives_account2.getText().toString();
		// Appends each non-empty account followed by '|': accounts A1, empty and C3 give A1|C3|.
		StringBuffer bufferSN = new StringBuffer("");
		if (!TextUtils.isEmpty(relativesAccount0)) {
			bufferSN.append(relativesAccount0).append("|");
		}
		if (!TextUtils.isEmpty(relativesAccount1)) {
			bufferSN.append(relativesAccount1).append("|");
		}
		if (!TextUtils.isEmpty(relativesAccount2)) {
			bufferSN.append(relativesAccount2).append("|");
		}
		// Removes the trailing separator, so A1|C3| becomes A1|C3. With no accounts the buffer is
		// empty, lastIndexOf returns -1, and memberNo is an empty string.
		if (bufferSN.toString().lastIndexOf("|")>0){
			memberNo = bufferSN.toString().substring(0, bufferSN.length() - 1);
		}else{
			memberNo = bufferSN.toString();
		}
		// Relation ids are joined the same way in row order. The two lists are built
		// independently, so position k in each is that list's k-th non-empty entry.
		StringBuffer bufferRelation = new StringBuffer("");
		if (!TextUtils.isEmpty(relation_id0)) {
			bufferRelation.append(relation_id0).append("|");
		}
		if (!TextUtils.isEmpty(relation_id1)) {
			bufferRelation.append(relation_id1).append("|");
		}
		if (!TextUtils.isEmpty(relation_id2)) {
			bufferRelation.append(relation_id2).append("|");
		}
		if (bufferRelation.toString().lastIndexOf("|")>0){
			relation_id = bufferRelation.toString().substring(0, bufferRelation.length() - 1);
		}else{
			relation_id = bufferRelation.toString();
		}
		System.out.println(memberNo + "-------memberNo-----");
		System.out.println(relation_id + "-------relation-----");

		// A new progress dialog is created for every submit, and both response listeners dismiss
		// it.
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();

		base_account = tv_report_account_input.getText().toString();
		base_education_school = report_graduation_school.getText().toString();
		base_education_time = report_graduation_time.getText().toString();
		base_education_professional = report_professional.getText().toString();
		base_phone_number = report_phone_number.getText().toString();
		base_spouse_name = report_spouse_name.getText().toString();
		base_spouse_ID = report_spouse_ID.getText().toString();
		onename = report_relatives_one_name.getText().toString();
		onephone = report_relatives_one_phonenumber.getText().toString();
		twoname = report_relatives_two_name.getText().toString();
		twophone = report_relatives_two_phonenumber.getText().toString();
		// Social security values are sent only when isTyUser is 1, taken from the visible labels;
		// everyone else sends empty strings.
		if (isTyUser.equals("1")){
			address = report_social_security_address.getText().toString();
			type = report_social_security_type.getText().toString();
		}else{
			address = "";
			type = "";
		}

		// Turns the accommodation state into Indorm: -1 gives an empty string, 0 gives "0" and 1
		// gives "1".
		if (mSleepType == -1){
			indorm = "";
		}else if (mSleepType == 0){
			indorm = "0";
		}else if (mSleepType == 1){
			indorm = "1";
		}

		// Under Android's org.json, putting a null value removes the key, so ids and address parts
		// still null are left out of the payload instead of being sent.
		JSONObject obj = new JSONObject();
		JSONObject encryptObj = new JSONObject();
		try {
			obj.put("Func", "Register-SubmitAppBaseInfo3");
			obj.put("EmpNo", base_account);
			obj.put("EmpEduid", report_education_background_id);
			obj.put("SchoolName", base_education_school);
			obj.put("DateGra", base_education_time);
			obj.put("SpecilName", base_education_professional);
			obj.put("EmpPhone", base_phone_number);
			obj.put("IsMarried", report_marital_satus_id);
			obj.put("SpouseName", base_spouse_name);
			obj.put("SpouseIdCard", base_spouse_ID);
			obj.put("VitalRelatono", memberNo);
			obj.put("VitalRelatoname", group_relatives_str);
			obj.put("VitalRelatoship", relation_id);
			obj.put("RealtionShip1", report_relatives_one_id);
			obj.put("RealtionName1", onename);
			obj.put("RealtionPhone1", onephone);
			obj.put("RealtionShip2", report_relatives_two_id);
			obj.put("RealtionName2", twoname);
			obj.put("RealtionPhone2", twophone);
			obj.put("RprTyaddress", address);
			obj.put("RprTypeid", type);
			//人员信息补充
			obj.put("EmpHeight", idBodyHeight);
			obj.put("ClothingSize", idClothesNum);
			obj.put("ShoeSize", idShoeNum);
			obj.put("InGate", idBigGate);
			obj.put("Indorm", indorm);
			// The address parts map to the keys in this order: county, community, free-text area,
			// street, city, province.
			obj.put("Liveaddress", s_county);
			obj.put("Liveaddress2", s_shequ);
			obj.put("Liveaddress3", TextViewUtils.getTrimmedText(et_sleep_area));
			obj.put("Liveaddress4", s_street);
			obj.put("Liveaddress5", s_city);
			obj.put("Liveaddress6", s_province);
			obj.put("Weixin", WeChat.getText().toString().trim() );
			obj.put("Qqno", QQ.getText().toString().trim());
			obj.put("Mail", mailbox.getText().toString().trim());
			obj.put("Postcode", postcode.getText().toString().trim());
			encryptObj = AppUtils.encryptJson(obj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest objReq = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, encryptObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The response is parsed before the dialog is dismissed. A null result
						// closes the dialog with no message and the form stays open.
						CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
						progressDialog.dismiss();
						if (result != null) {
							String isOk = result.getIsOk();
							String msg = result.getMsg();
							if (isOk.equals("0")) {
								// 操作失败
								ToastUtils.showToast(AtyReportOnlineInputInfoSinglePageMode.this, msg);
							} else if (isOk.equals("1")) {
								//如果成功,则获取NDA
								getNDACode();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyReportOnlineInputInfoSinglePageMode.this);
					}
				});
		// 加入对象队列
		app.addRequest(objReq, TAG);
	}

	/**
	 * 获取NDA
	 */
	private void getNDACode() {

		// The agreement lookup uses the IDCARD extra, not the account number shown on the form.
		JSONObject obj = new JSONObject();
		JSONObject encryptObj = new JSONObject();
		try {
			obj.put("Func", "NDA-GetNDAWebUrl");
			obj.put("IdCardNo", idCard);
			encryptObj = AppUtils.encryptJson(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest req = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, encryptObj,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						NDAAndARPA result = ResponseParser
								.parseResponse(response).toNDAAndARPA();
						// When IsOk is 1, a non-empty list opens NDA signing; otherwise a
						// non-empty list2 opens ARPA signing; otherwise the success page opens,
						// and so does any other IsOk. Every target gets the id card, isTyUser, the
						// phone and the four trimmed contact fields, and the two signing screens
						// also get the whole result as NDA.
						if (result != null) {
							if (TextUtils.equals(result.getIsOk(), "1")) {
								if (result.getList() != null
										&& result.getList().size() > 0) {
									Intent intent = new Intent(
											AtyReportOnlineInputInfoSinglePageMode.this,
											AtyNDASign.class);
									intent.putExtra("NDA", result);
									intent.putExtra("IDCARD",
											idCard);
									intent.putExtra("isTyUser",
											isTyUser);
									intent.putExtra("EmpPhone",
											base_phone_number);

									intent.putExtra("Weixin", WeChat.getText().toString().trim());
									intent.putExtra("Qqno", QQ.getText().toString().trim());
									intent.putExtra("Mail", mailbox.getText().toString().trim());
									intent.putExtra("Postcode", postcode.getText().toString().trim());
									startActivity(intent);
								} else {
									if (result.getList2() != null
											&& result.getList2().size() > 0) {
										Intent intent = new Intent(
												AtyReportOnlineInputInfoSinglePageMode.this,
												AtyARPASign.class);
										intent.putExtra("NDA", result);
										intent.putExtra("IDCARD",
												idCard);
										intent.putExtra("isTyUser",
												isTyUser);
										intent.putExtra("EmpPhone",
												base_phone_number);

										intent.putExtra("Weixin", WeChat.getText().toString().trim());
										intent.putExtra("Qqno", QQ.getText().toString().trim());
										intent.putExtra("Mail", mailbox.getText().toString().trim());
										intent.putExtra("Postcode", postcode.getText().toString().trim());
										startActivity(intent);
									} else {
										// 无NDA,ARPA，进入登记成功提示页面
										Intent intent = new Intent(
												AtyReportOnlineInputInfoSinglePageMode.this,
												AtyReportOnlineSuccess.class);
										intent.putExtra("IDCARD",
												idCard);
										intent.putExtra("isTyUser",
												isTyUser);
										intent.putExtra("EmpPhone",
												base_phone_number);

										intent.putExtra("Weixin", WeChat.getText().toString().trim());
										intent.putExtra("Qqno", QQ.getText().toString().trim());
										intent.putExtra("Mail", mailbox.getText().toString().trim());
										intent.putExtra("Postcode", postcode.getText().toString().trim());
										startActivity(intent);
									}
								}
							} else {
								// 无NDA,ARPA，进入登记成功提示页面
								Intent intent = new Intent(
										AtyReportOnlineInputInfoSinglePageMode.this,
										AtyReportOnlineSuccess.class);
								intent.putExtra("IDCARD", idCard);
								intent.putExtra("isTyUser", isTyUser);
								intent.putExtra("EmpPhone",
										base_phone_number);

								intent.putExtra("Weixin", WeChat.getText().toString().trim());
								intent.putExtra("Qqno", QQ.getText().toString().trim());
								intent.putExtra("Mail", mailbox.getText().toString().trim());
								intent.putExtra("Postcode", postcode.getText().toString().trim());
								startActivity(intent);
							}

							// Once one of those screens has started, the result code is 104 when
							// isTyUser is 1 and 103 otherwise, and this activity finishes. A null
							// result instead shows a server error toast and keeps the form open.
							if (isTyUser.equals("1")) {
								AtyReportOnlineInputInfoSinglePageMode.this.setResult(104);
							} else {
								AtyReportOnlineInputInfoSinglePageMode.this.setResult(103);
							}
							AtyReportOnlineInputInfoSinglePageMode.this.finish();

						} else {
							ToastUtils.showToastDuration(
									AtyReportOnlineInputInfoSinglePageMode.this,
									getString(R.string.server_error), 0);
						}

					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error here leaves the form open even though the submission
						// already succeeded, so pressing submit again resends the whole form.
						ErrorHandler.handleError(error,AtyReportOnlineInputInfoSinglePageMode.this);

					}
				});
		app.addRequest(req, TAG);
	}

	/**
	 * Posts the chosen accommodation type to Register-SubmitNoticeInfo and applies it only after
	 * the server answers IsOk 1: it then sets mSleepType, restyles the buttons, shows or hides the
	 * address rows and dismisses sleepProtocolDialogView. That last step needs the dialog field to
	 * have been assigned by a sleep button click beforehand. With IsOk 0 the server message is
	 * shown as a toast and the mode stays as it was.
	 */
	public void submitNoticeInfo(final int sleep_type){
		//上传床位类型
		progressDialog = new ProgressDialog(this, 3);
		progressDialog.setMessage("提交信息……");
		progressDialog.show();
		JSONObject obj = new JSONObject();
		JSONObject encryptObj = new JSONObject();
		try {
			obj.put("Func", "Register-SubmitNoticeInfo");
			obj.put("EmpNo", ""+userAccount);
			obj.put("Type", ""+sleep_type);
			encryptObj = AppUtils.encryptJson(obj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest objReq = new JsonObjectRequest(1,
				ApiUrls.iRecruitApiUrl, encryptObj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						CommonResult result = ResponseParser.parseResponse(response).toCommonResultRaw();
						progressDialog.dismiss();
						if (result != null) {
							String isOk = result.getIsOk();
							String msg = result.getMsg();
							if (isOk.equals("0")) {
								// 操作失败
								ToastUtils.showToast(AtyReportOnlineInputInfoSinglePageMode.this, msg);
							} else if (isOk.equals("1")) {
								// On this path the mode changes only here, so a failed request
								// leaves the previous choice highlighted.
								mSleepType = sleep_type;
								changeSleepButton(mSleepType);
								if (sleep_type == 1){
									ly_address.setVisibility(View.VISIBLE);
									ll_sleep_area.setVisibility(View.VISIBLE);
                                    view_area_01.setVisibility(View.VISIBLE);
								}else if (sleep_type == 0){
									ly_address.setVisibility(View.GONE);
									ll_sleep_area.setVisibility(View.GONE);
                                    view_area_01.setVisibility(View.GONE);
									//重置信息
									tv_address.setText("");
									et_sleep_area.setText("");
								}
								sleepProtocolDialogView.dismiss();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyReportOnlineInputInfoSinglePageMode.this);
					}
				});
		// 加入对象队列
		app.addRequest(objReq, TAG);
	}

    /**
     * 厂区ID对应的地址关联ID
     */
    private String factoryIDCorrespondingRelations(String factoryId) {
        // A null or empty factory code gives an empty id. Each of the four known codes maps to a
        // fixed address root id passed to BottomDialog, and any other code also gives an empty
        // string.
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
        } else {
            return "";
        }
    }

    /**
     * Each of these three listeners watches one account field and calls getEmpName with its row
     * index when the field loses focus; gaining focus does nothing.
     */
    private class GroupAccount0FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                getEmpName("0");
            }
        }
    }
    private class GroupAccount1FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                getEmpName("1");
            }
        }
    }
    private class GroupAccount2FocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                getEmpName("2");
            }
        }
    }

	}
