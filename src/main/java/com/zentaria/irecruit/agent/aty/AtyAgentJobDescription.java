/*
 * Shows an agent the details of one job and lets them act on it. onCreate reads the job id, order
 * id and a flag from the intent, builds the bottom action bar, attaches a header to the list and
 * posts an encrypted detail request; the response fills the header and the adapter's rows. Each of
 * the four actions checks a control value from the loaded result against whether an order id
 * exists, then opens another screen, opens the share board, or shows a claim dialog whose success
 * stores the new order id and reloads. Sharing first fetches the page to share through a second
 * request, then hands it to the share helper. A floating menu is loaded when the intent carries
 * item info, and getCode opens a Bluetooth card reader whose polling thread reports to a
 * main-thread Handler through message codes.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentJobDesc;
import com.zentaria.irecruit.agent.bean.AgentJobResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyDispatchMap;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.RecruitBranch;
import com.zentaria.irecruit.bean.ShareWebpages;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.bean.WebPage;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.service.LoadMenuStarter;
import com.zentaria.irecruit.share.ShareHelper;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ClipboardHelper;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ShareStatusUpdater;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.WxShareHelper;
import com.zentaria.irecruit.view.GetJobDialog;
import com.zentaria.irecruit.view.SharePopup;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.identity.globalEnum;
import com.identity.Shell;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inflation with a null parent is used for both the list header and the rows, hence the suppressed
 * lint; the callback interfaces let the share helper, share popup, clipboard helper and claim
 * dialog call back into this activity.
 */
@SuppressLint("InflateParams")
public class AtyAgentJobDescription extends AtyBase implements View.OnClickListener, ShareHelper.ShareCallback,
		ClipboardHelper.ClipChangeListener, GetJobDialog.OnJobSuccessListener, SharePopup.ShareCallback {

	/**
	 * Tags every request this screen puts on the request queue.
	 */
	private static final String TAG = AtyAgentJobDescription.class.getSimpleName();
	/**
	 * Created lazily by showProgressDialog and reused by every reload; hideProgressDialog is only
	 * called from getData's callbacks, after the dialog has been shown.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Shown by showLoadingDialog while share information is fetched, and dismissed by the
	 * callbacks of requestShareInfo and shareWebPage.
	 */
	private ProgressDialog shareDialog;
	/**
	 * Set to the activity in initView; getCode replaces it with the application context before
	 * building the card reader Shell.
	 */
	private Context context;
	private ListView listView;
	private TextView title;
	private TextView jobName, companyName, remainTime, subAddress, location, tv_brief, tv_page, tv_shelf;
	private Button btn_back;
	/**
	 * Null until the first detail response arrives and replaced by every later response; the
	 * adapter's count and all four action clicks read it.
	 */
	private AgentJobResult jobResult;
	/**
	 * Overwritten in onCreate by the JOB_ID extra, which getStringExtra returns as null when the
	 * extra is absent.
	 */
	private String jobID = "1";
	/**
	 * When this is null or empty and an action's control value is "1", the click opens the claim
	 * dialog instead of the action; onGetJobSuccess fills it in.
	 */
	private String orderID = "";

	private JobDescriptionAdapter adapter;
	private View header;
	private TextView tv_enroll;
	private View view_01;
	private LayoutInflater inflater;
	private ImageView iconAddress;
	private LinearLayout llCompanyAddress;
	/**
	 * A shared helper instance; onCreate registers this activity as a listener and onDestroy
	 * removes it, so the two calls must stay paired.
	 */
	private ClipboardHelper clipBoard = ClipboardHelper.getInstance();
	/**
	 * Becomes "1" whenever a FLAG extra is present, whatever its value, and "0" otherwise;
	 * initView greys out and leaves unwired all four actions for "1".
	 */
	private String flag = "";
	private TextView tv_suspend;
	private ImageView img_suspend;
	/**
	 * Only when this carries both a row type and a menu id does onCreate call initMoreMenu, which
	 * sends both values.
	 */
	private GridViewItemInfo itemInfo;

	ShareWebpages.Webpage webPage;
	/**
	 * shareWeb records the start of a share with the page title and recipient, and
	 * onActivityResult records its end with the stored record and the result code.
	 */
	ShareStatusUpdater recordTheNumberofWXShare = new ShareStatusUpdater(this);// 获取第三方微信等分享的记录
	/**
	 * Items for the TabList popup; replaced only when the menu response carries a non-empty list.
	 */
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
	/**
	 * Stays false until the menu response has IsOk "1" and IsShow "Y"; toClass does nothing while
	 * it is false.
	 */
	private boolean isShow = false;
	/**
	 * Selects the toClass branch: "TabList" opens the popup list, "ToInfo" opens a linked screen,
	 * any other value does nothing.
	 */
	private String showType = "";
	/**
	 * Starts as an empty bean, but toClass reads it only after isShow is true, which the menu
	 * response sets in the same step that assigns this field.
	 */
	private SuspendBean beanSuspend = new SuspendBean();

    /**
     * Picked by getCode from the bonded devices; when several names match, the last one iterated
     * wins.
     */
    private BluetoothDevice mDevice = null;
    private Shell shell = null;
    private BluetoothAdapter mAdapter;
    /**
     * The card reader loop keeps polling while this is false.
     */
    private boolean bStop = false;
    private boolean bInitial = false;
    private boolean bConnected = false;
    /**
     * The second and millisecond fields are sampled before and after the connection in getCode to
     * log how long it took.
     */
    private Calendar startCalendar;
    private static final int REQUEST_ENABLE_BT = 2;
    private String packageName;
    private int m_sec1, m_msec1, m_sec2, m_msec2;


	/**
	 * Order matters: the flag must be read before initView branches on it, initView must find the
	 * list before addHeaderView uses it, and the adapter must exist before getData's response
	 * calls notifyDataSetChanged on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_job_descriptions);

		jobID = getIntent().getStringExtra("JOB_ID");
		orderID = getIntent().getStringExtra("ORDER_ID");
		flag = getIntent().getStringExtra("FLAG") == null ? "0" : "1";
		initView();
		addHeaderView();
		getData();

		// From now on OnPrimaryClipChanged receives clipboard changes until onDestroy removes this
		// listener.
		clipBoard.addListener((ClipboardHelper.ClipChangeListener) this);


        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Both fields are checked because initMoreMenu puts them into its request.
        if (itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null) {
            initMoreMenu();
        }
	}

	/**
	 * A fresh share helper with this activity as callback is built on every resume; the tv_page
	 * click and shareWeb both use it through the uMengShare field declared further down.
	 */
	@Override
	protected void onResume() {
		super.onResume();
        uMengShare = new ShareHelper(this, "0");
        uMengShare.setCallback(this);



	}

    /**
     * Builds the bottom action bar in one of two states: with flag "1" the four actions get grey
     * text, default icons and no click listeners; with flag "0" they get this activity as
     * listener, red text and a white-on-yellow enroll button. The back button and the two
     * floating-menu views are wired in both states.
     */
    @SuppressLint("ResourceAsColor")
	private void initView() {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
		// These views act only once toClass finds isShow set by the menu response.
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);

		// addHeaderView relies on this field to get the layout inflater, so it must be assigned
		// here first.
		context = this;
		title = (TextView) findViewById(R.id.title);
		view_01 = findViewById(R.id.view_01);
		listView = (ListView) findViewById(R.id.listView);
		tv_shelf = (TextView) findViewById(R.id.tv_shelf);

		tv_brief = (TextView) findViewById(R.id.tv_brief);
		tv_page = (TextView) findViewById(R.id.tv_page);
		tv_enroll = (TextView) findViewById(R.id.tv_enroll);
		btn_back = (Button) findViewById(R.id.btn_back);
		// The title text means "job details".
		title.setText("职位详情");

		if (flag.equals("1")) {
			view_01.setVisibility(View.VISIBLE);
			tv_shelf.setClickable(false);
			tv_brief.setClickable(false);
			tv_page.setClickable(false);
			tv_enroll.setClickable(false);
			
			tv_shelf.setTextColor(Color.parseColor("#7f7f7f"));
			tv_brief.setTextColor(Color.parseColor("#7f7f7f"));
			tv_page.setTextColor(Color.parseColor("#7f7f7f"));
			tv_enroll.setTextColor(Color.parseColor("#7f7f7f"));

			tv_enroll.setBackgroundResource(R.color.white);
			
			Drawable u = getResources().getDrawable(R.drawable.icon_shelf_default);
			// setCompoundDrawables draws with the drawable's own bounds, so bounds are set to the
			// intrinsic minimum size first; without them the icon would have zero size.
			u.setBounds(0, 0, u.getMinimumWidth(), u.getMinimumHeight());
			tv_shelf.setCompoundDrawables(null, u, null, null);

			Drawable u2 = getResources().getDrawable(R.drawable.icon_abstract_default);
			u2.setBounds(0, 0, u2.getMinimumWidth(), u2.getMinimumHeight());
			tv_brief.setCompoundDrawables(null, u2, null, null);

			Drawable u3 = getResources().getDrawable(R.drawable.icon_page_default);
			u3.setBounds(0, 0, u3.getMinimumWidth(), u3.getMinimumHeight());
			tv_page.setCompoundDrawables(null, u3, null, null);

			Drawable u4 = getResources().getDrawable(R.drawable.hand_cursor_default);
			u4.setBounds(0, 0, u4.getMinimumWidth(), u4.getMinimumHeight());
			tv_enroll.setCompoundDrawables(null, u4, null, null);
			
		}else{
			view_01.setVisibility(View.GONE);
			tv_shelf.setClickable(true);
			tv_brief.setClickable(true);
			tv_page.setClickable(true);
			tv_enroll.setClickable(true);
			tv_shelf.setOnClickListener(this);
			tv_brief.setOnClickListener(this);
			tv_page.setOnClickListener(this);
			tv_enroll.setOnClickListener(this);
			
			tv_shelf.setTextColor(Color.parseColor("#de2526"));
			tv_brief.setTextColor(Color.parseColor("#de2526"));
			tv_page.setTextColor(Color.parseColor("#de2526"));
			tv_enroll.setTextColor(Color.parseColor("#FFFFFF"));
			
			tv_enroll.setBackgroundResource(R.color.yellow_bg_color);
		}
		btn_back.setOnClickListener(this);
	}

	/**
	 * Inflates the header that shows job name, company, time left and address, and attaches it to
	 * the list before the adapter is set.
	 */
	@SuppressLint("InflateParams")
	private void addHeaderView() {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		header = inflater.inflate(R.layout.job_list_header, null);
		jobName = (TextView) header.findViewById(R.id.jobName);
		companyName = (TextView) header.findViewById(R.id.companyName);
		subAddress = (TextView) header.findViewById(R.id.subAddress);
		remainTime = (TextView) header.findViewById(R.id.remainTime);
		location = (TextView) header.findViewById(R.id.companyAddress);
		iconAddress = (ImageView) header.findViewById(R.id.iconAddress);
		llCompanyAddress = (LinearLayout) header.findViewById(R.id.llCompanyAddress);

		// A tap on the address row goes to the llCompanyAddress case of onClick, which opens the
		// map when coordinates are known.
		llCompanyAddress.setOnClickListener(this);

		// Passing false makes the header unselectable as a list item; on older platform versions a
		// header must be added before setAdapter, which is why the adapter is set after this.
		listView.addHeaderView(header, null, false);

		adapter = new JobDescriptionAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Posts the encrypted detail request; on a valid response with IsOk "1" the header texts are
	 * filled and the rows redrawn, IsOk "0" shows the server message, and an unparseable response
	 * shows a server error. It runs on create and again after a job is claimed.
	 */
	private void getData() {
		showProgressDialog();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Func", "Agent-GetJobDetailV1014");
			jsonObject.put("UserId", App.getInstance().getUserId());
			jsonObject.put("JobId", jobID);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(context, "数据转换出错");
		}
		JSONObject postJsonObject = AppUtils.encryptJson(jsonObject);
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, postJsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						hideProgressDialog();
						// jobResult is replaced before the null check, so an unparseable response
						// leaves the list empty through getCount returning 0.
						jobResult = ResponseParser.parseResponse(response).toAgentJobResult();
						// Notifying before the IsOk check makes the list reflect the new result
						// even when the server reports a failure.
						adapter.notifyDataSetChanged();
						if (jobResult != null) {
							if (TextUtils.equals("1", jobResult.getIsOk())) {
								jobName.setText(jobResult.getJobName());
								companyName.setText(jobResult.getCompanyName());
								remainTime.setText(jobResult.getSurplusTimes());
								location.setText(jobResult.getCompanyAdd());
								subAddress.setText(jobResult.getCompanyCity());
								adapter.notifyDataSetChanged();
							} else if (TextUtils.equals("0", jobResult.getIsOk())) {
								ToastUtils.showToast(context, jobResult.getMsg());
							}
						} else {
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, context);
						hideProgressDialog();
					}
				});
		app.addRequest(jr, TAG);
	}

	/**
	 * The holo light theme constant needs API 11, hence the target annotation; reusing one dialog
	 * keeps reloads from stacking dialogs.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("正在加载中...");
		progressDialog.show();
	}

	private void hideProgressDialog() {
		progressDialog.dismiss();
	}

	/**
	 * The four action cases share one gate on their control value: "0" runs the action, "1" with
	 * an order id runs it, "1" without an order id shows the claim dialog, and any other value
	 * does nothing. For example, control3 "1" and orderID "" opens the claim dialog; once
	 * onGetJobSuccess stores the returned order id, the same tap opens the share board.
	 */
	@Override
	public void onClick(View arg0) {
		// One intent is created up front and each case sets its target class and extras.
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_brief:
			// Without a loaded result there are no control values to test, so the click is
			// ignored.
			if (jobResult == null) break;
			if ("0".equals(jobResult.getControl2())|| ("1".equals(jobResult.getControl2())&&!TextUtils.isEmpty(orderID))) {

				// The QR screen opens only when the result carries an outward job id, and it gets
				// the whole result object as "obj".
				if (jobResult != null && jobResult.getJobIdOut() != null) {
					intent.setClass(context, AtyAgentQrCode.class);
					intent.putExtra(AtyAgentQrCode.TAG, 1);
					intent.putExtra("obj", jobResult);
					startActivity(intent);
				}
			} else if("1".equals(jobResult.getControl2())&&TextUtils.isEmpty(orderID)){
				showGetJobDialog();
			}
			break;
		case R.id.tv_page:
			if (jobResult == null) break;
			if ("0".equals(jobResult.getControl3())
					|| ("1".equals(jobResult.getControl3()) && !TextUtils.isEmpty(orderID))) {

				// 分享
				uMengShare.showShareBoard();
			} else if("1".equals(jobResult.getControl3())&&TextUtils.isEmpty(orderID)){
				showGetJobDialog();
			}

			break;
		case R.id.tv_shelf:
			// Any exception in this case, including one from a result that has not loaded yet, is
			// caught and the click then does nothing.
			try {
				if ("0".equals(jobResult.getControl1())
						|| ("1".equals(jobResult.getControl1()) && !TextUtils.isEmpty(orderID))) {
					if (jobResult != null && jobResult.getJobIdOut() != null) {
						intent.setClass(context, AtyAgentImage.class);
						intent.putExtra(AtyAgentImage.TAG, 0);
						intent.putExtra("obj", jobResult);
						intent.putExtra("ORDER_ID", orderID);
						startActivity(intent);
					}
				} else if("1".equals(jobResult.getControl1())&&TextUtils.isEmpty(orderID)){
					showGetJobDialog();
				}
			} catch (Exception e) {
			}

			break;
		case R.id.tv_enroll:
			if (jobResult == null) break;
			if ("0".equals(jobResult.getControl4())
					|| ("1".equals(jobResult.getControl4()) && !TextUtils.isEmpty(orderID))) {

				// The enroll screen gets the order id, job id and the device requirement, whatever
				// screen is chosen below.
				intent.putExtra("ORDER_ID", orderID);
				intent.putExtra("JOB_ID", jobID);
				intent.putExtra("NeedDevice", jobResult.getIsNeedDevice());
				// IsNeedDevice chooses the screen, ignoring case: "S" the newer enroll screen, "O"
				// the one without company, "Y" the Bluetooth one, and any other value, null
				// included, the plain one. Only "S" and "O" also pass the three booleans for
				// editing, photo and native recognition.
				if ("S".equalsIgnoreCase(jobResult.getIsNeedDevice())) {
					intent.setClass(context, AtyAgentHelpHeEnrollNew.class);
					intent.putExtra("IsAllowEdit", jobResult.getIsAllowEdit().equals("Y"));
					intent.putExtra("IsAllowPhoto", jobResult.getIsAllowPhoto().equals("Y"));
					intent.putExtra("OcrType", jobResult.getOcrType().equals("native"));
				} else if("O".equalsIgnoreCase(jobResult.getIsNeedDevice())){
					intent.setClass(context, AtyAgentHelpHeEnrollWithoutCompany.class);
					intent.putExtra("IsAllowEdit", jobResult.getIsAllowEdit().equals("Y"));
					intent.putExtra("IsAllowPhoto", jobResult.getIsAllowPhoto().equals("Y"));
					intent.putExtra("OcrType", jobResult.getOcrType().equals("native"));
				}else if ("Y".equalsIgnoreCase(jobResult.getIsNeedDevice())) {
					intent.setClass(context, AtyAgentHelpHeEnrollBluetooth.class);
				} else {
					intent.setClass(context, AtyAgentHelpHeEnroll.class);
				}
				startActivity(intent);

			} else if("1".equals(jobResult.getControl4())&&TextUtils.isEmpty(orderID)){
				showGetJobDialog();
			}

			break;
		case R.id.llCompanyAddress:
			try {
				// The map opens only when both longitude and latitude are non-empty strings.
				if (jobResult != null && !TextUtils.isEmpty(jobResult.getLongitude())
						&& !TextUtils.isEmpty(jobResult.getLatitude())) {
					RecruitBranch root = new RecruitBranch();
					// Branch is an inner class, so an outer RecruitBranch instance is needed to
					// create it; the company name goes in as the branch address and the
					// coordinates are passed both inside the branch and as separate extras.
					RecruitBranch.Branch branch = root.new Branch();
					branch.setOrgAddress(jobResult.getCompanyName());
					branch.setOrgLatitude(jobResult.getLatitude());
					branch.setOrgLongitude(jobResult.getLongitude());
					branch.setOrgName("");

					intent = new Intent(context, AtyDispatchMap.class);
					intent.putExtra("ORG_CITY", "");
					intent.putExtra("GEO_Latitude", jobResult.getLatitude());
					intent.putExtra("GEO_Longitude", jobResult.getLongitude());
					intent.putExtra(RecruitBranch.Branch.class.getSimpleName(), branch);
					startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
        // Both floating-menu views lead to the same handler.
        case R.id.img_suspend:
            toClass();
            break;
        case R.id.tv_suspend:
            toClass();
            break;
		default:
			break;
		}

	}

	/**
	 * Called back by the share popup; hands the loaded job's company name and link to the
	 * clipboard helper, so a result must already be loaded.
	 */
	@Override
	public void copy() {
		clipBoard.setPlainText(jobResult.getCompanyName(), jobResult.getLinkTo());
	}

	@Override
	public void downLoad() {
	}

	/**
	 * Nothing is shared yet: requestShareInfo fetches the page, and its response calls shareWeb
	 * with the same platform and recipient.
	 */
	@Override
	public void shareToOther(SHARE_MEDIA mYou, String touser) {
		requestShareInfo(1, mYou, touser);
	}

	@Override
	public void shareToWX(int scene) {
	}

	/**
	 * Copies the fetched page into the WebPage type the share helper takes; it needs webPage set
	 * by requestShareInfo first. The share start is recorded only when the network is available,
	 * otherwise a toast is shown and nothing is shared.
	 */
	private void shareWeb(SHARE_MEDIA mYou, String touser) {
		WebPage webPage2 = new WebPage();
		webPage2.setDes(webPage.getDes());
		webPage2.setIconUrl(webPage.getIconUrl());
		webPage2.setLinkUrl(webPage.getLinkUrl());
		webPage2.setTitle(webPage.getTitle());
		if (getNetworkstate()) {
			recordTheNumberofWXShare.updateShareStart("", webPage.getTitle(), touser);
			uMengShare.shareWebPage(mYou, webPage2);
		} else {
			ToastUtils.showToast(this, "网络不给力");
		}
	}


    /**
     * 调用分享
     */
    private ShareHelper uMengShare;

	/**
	 * The share SDK must see the activity result to finish its flow; afterwards both branches
	 * record the share end with the stored record and the result code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(AtyAgentJobDescription.this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10103 && resultCode == 0) {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        } else {
            recordTheNumberofWXShare.updateShareEnd(AppPreferences.getRecord(this), resultCode + "");
        }


	}

	/**
	 * 显示领取职位对话框
	 */
	private void showGetJobDialog() {
		// The dialog gets the job id and calls onGetJobSuccess with the new order id when claiming
		// succeeds.
		GetJobDialog dialog = new GetJobDialog(context, jobID);
		dialog.setJobSuccessListener(this);
		dialog.show();
	}

	/**
	 * Shows the share popup at the bottom of the root layout; its copy and share choices come back
	 * through copy, downLoad and shareToWX.
	 */
	private void showDialogFrBottom() {
		SharePopup mPopupWindow = new SharePopup(this,jobResult.getCompanyName());
		mPopupWindow.setCallback((SharePopup.ShareCallback) this);
		mPopupWindow.showAtLocation((View) findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onBackPressed() {
		// The superclass call finishes the activity; the activity is then removed from the app's
		// list.
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * Called by the clipboard helper while this activity is registered, that is between onCreate
	 * and onDestroy.
	 */
	@Override
	@SuppressLint("NewApi")
	public void OnPrimaryClipChanged(ClipboardManager clipboard) {
		// Shows the label of the new clip as a toast, but only when StringUtils.isEmpty returns false for it.
		if (!StringUtils.isEmpty(clipboard.getPrimaryClipDescription().getLabel())) {
			ToastUtils.showToast(context, clipboard.getPrimaryClipDescription().getLabel());
		}
	}

	/**
	 * Requests the share page for this job and order; the first entry of a non-empty list with
	 * IsOk "1" becomes webPage and is shared at once, while an empty list or other IsOk shows the
	 * server message. The puts come before showLoadingDialog, so a JSONException skips both the
	 * dialog and the request.
	 */
	private void requestShareInfo(int scene, SHARE_MEDIA mYou, String touser) {
		JSONObject json = new JSONObject();
		try {
			json.put("Func", "Agent-GetShare");
			json.put("UserId", App.getInstance().getUserId());
			json.put("JobId", jobID);
			json.put("OrderId", orderID);

			showLoadingDialog();
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl,
					AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Dismissing first closes the dialog for every outcome of the
							// response.
							shareDialog.dismiss();
							ShareWebpages shareWebpages = ResponseParser.parseResponse(response).toShareWebpages();
							if (shareWebpages == null) {
								ToastUtils.showToastRes(context, R.string.server_error);
							} else if ("1".equals(shareWebpages.getIsOk()) && shareWebpages.getWebpageList().size() > 0) {
								webPage = shareWebpages.getWebpageList().get(0);

								shareWeb(mYou, touser);
							} else {
								ToastUtils.showToast(context, shareWebpages.getMsg());
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ErrorHandler.handleError(error, context);
							shareDialog.dismiss();
						}
					});
			;
			App.getInstance().addRequest(request, TAG);
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(context, "参数错误");
		}

	}

	/**
	 * Loads the page icon and passes it, with link, title, description and scene, to the share
	 * helper. An empty icon URL shows a toast and sends nothing; max width and height of 0 make
	 * the image request decode at full size. Both callbacks dismiss shareDialog, so it is expected
	 * to be showing.
	 */
	private void shareWebPage(final int scene, final ShareWebpages.Webpage webpage) {
		if (TextUtils.isEmpty(webpage.getIconUrl())) {
			ToastUtils.showToast(context, "参数错误");
		} else {
			ImageRequest imgRequest = new ImageRequest(webpage.getIconUrl(), new Response.Listener<Bitmap>() {

				@Override
				public void onResponse(Bitmap bitmap) {
					shareDialog.dismiss();
					if (bitmap == null) {
						ToastUtils.showToastRes(context, R.string.server_error);
					} else {
						WxShareHelper.getInstance().shareWebpage(webpage.getLinkUrl(), bitmap, webpage.getTitle(),
								webpage.getDes(), scene, null);

					}
				}
			}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					shareDialog.dismiss();
					ErrorHandler.handleError(error, context);
				}
			});
			App.getInstance().addRequest(imgRequest, TAG);
		}
	}

	/**
	 * Supplies one row per job description entry of the loaded result.
	 */
	class JobDescriptionAdapter extends BaseAdapter {

		@Override
		public Object getItem(int arg0) {
			return getItemAt(arg0);
		}

		@Override
		public int getCount() {
			// Returns 0 while the result or its list is missing, so the list shows only the header
			// before the first response.
			return jobResult != null && jobResult.getList() != null ? jobResult.getList().size() : 0;
		}

		/**
		 * Called only for positions below getCount, which is 0 unless the list exists.
		 */
		public AgentJobDesc getItemAt(int position) {
			return jobResult.getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled row when given one and looks up its views on every call. Visibility
		 * is set in both branches because a recycled row keeps the visibility of the row it last
		 * showed.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			final AgentJobDesc desc = getItemAt(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.job_list_item, null, false);
			}
			TextView jobTitle = (TextView) convertView.findViewById(R.id.jobTitle);
			TextView jobSubTitle = (TextView) convertView.findViewById(R.id.jobSubTitle);
			TextView jobDesc = (TextView) convertView.findViewById(R.id.jobDesc);
			ImageView copyIcon = (ImageView) convertView.findViewById(R.id.copyIcon);

			if (desc.getTitle().isEmpty()) {
				jobTitle.setVisibility(View.GONE);
			} else {
				jobTitle.setVisibility(View.VISIBLE);
				// Html.fromHtml treats newlines as plain whitespace, so they become line breaks
				// first: "a\nb" turns into "a<br/>b" and shows on two lines.
				jobTitle.setText(Html.fromHtml(desc.getTitle().replaceAll("\n", "<br/>")));
			}

			if (desc.getSubTitle().isEmpty()) {
				jobSubTitle.setVisibility(View.GONE);
			} else {
				jobSubTitle.setVisibility(View.VISIBLE);
				jobSubTitle.setText(Html.fromHtml(desc.getSubTitle().replaceAll("\n", "<br/>")));
			}
			jobDesc.setText(Html.fromHtml(desc.getInsDesc().replaceAll("\n", "<br/>")));

			copyIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Copies the row's raw description text, not the rendered HTML; desc is final
					// so the listener can capture it.
					clipBoard.setPlainText("已复制内容到粘贴板", desc.getInsDesc());
				}
			});
			return convertView;
		}

	}

	/**
	 * Built once with a fixed message and reused by every share request.
	 */
	private void showLoadingDialog() {
		if (shareDialog == null) {
			shareDialog = new ProgressDialog(context);
			shareDialog.setMessage("正在请求需要分享的信息");
		}
		shareDialog.show();
	}

	@Override
	public void onGetJobSuccess(String orderId) {
		orderID = orderId;
		getData();
		new LoadMenuStarter(this).startLoad();
	}


    /**
     * Acts only when the menu response set isShow. TabList opens a popup of listSuspend items when
     * there are any; ToInfo with link type "W" opens the web view with the menu name, URL, menu id
     * and row type, and with link type "N" and a class present opens that class with the menu id
     * and row type. Other values do nothing.
     */
    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {

                if (listSuspend != null && listSuspend.size() > 0) {

                    SuspendMenuPopup mPopupWindow = new SuspendMenuPopup(this);
                    mPopupWindow.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

                        @Override
                        public List<SuspendMenuBean> getItems() {
                            return listSuspend;
                        }

                        @Override
                        public void onItemSelected(int position) {

                        }
                    });
                    // Dropdown with a gravity argument needs API 19, hence the NewApi suppression
                    // on this method.
                    mPopupWindow.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }

            } else if (showType.equals("ToInfo")) {


                if (beanSuspend.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo gridInfo = new GridViewItemInfo();
                    gridInfo.setFlag(1);
                    gridInfo.setMenuName(beanSuspend.getItemName());
                    gridInfo.setWebURL(beanSuspend.getLinkTo());
                    gridInfo.setMenuID(beanSuspend.getMenuId());
                    gridInfo.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", gridInfo);
                    startActivity(intent);
                } else if (beanSuspend.getLinkType().equals("N") && beanSuspend.getAndroidClass() != null) {


                    Intent intent = new Intent(this, beanSuspend.getAndroidClass());
                    GridViewItemInfo gridInfo = new GridViewItemInfo();

                    gridInfo.setMenuID(beanSuspend.getMenuId());
                    gridInfo.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", gridInfo);

                    startActivity(intent);

                }


            }
        }


    }


    /**
     * Requests the floating menu for the menu id and row type from the intent. If building the
     * JSON fails, the empty, unencrypted object is still posted. A response with IsOk "1" is kept;
     * with IsShow "Y" it turns the menu on, shows the image view when a picture URL exists or else
     * the text view with the name, and keeps a non-empty item list.
     */
    private void initMoreMenu() {

        JSONObject jsonObject = new JSONObject();
        JSONObject postJsonObject = new JSONObject();
        try {
            jsonObject.put("Func", "Frame-GetMoreList");
            jsonObject.put("AccountId", App.getInstance().getUserId());
            jsonObject.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            jsonObject.put("DeviceId", AppUtils.getStoredImei(this));
            jsonObject.put("Type", itemInfo.getRowType());
            jsonObject.put("MenuId", itemInfo.getMenuID());

            postJsonObject = AppUtils.encryptJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, postJsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        SuspendBean bean = ResponseParser.parseResponse(response).toSuspendBean();
                        if (bean != null && bean.getIsOk().equals("1")) {
                            beanSuspend = bean;
                            if (bean.getIsShow().equals("Y")) {
                                isShow = true;
                                showType = bean.getShowType();


                                //判断是否有图片
                                if (!TextUtils.isEmpty(bean.getPicUrl())) {
                                    img_suspend.setVisibility(View.VISIBLE);
                                    AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, bean.getPicUrl());
                                    // The margin is set straight on the layout params in raw
                                    // pixels.
                                    RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                                    ll.rightMargin = 25;
                                } else if (!TextUtils.isEmpty(bean.getName())) {
                                    tv_suspend.setVisibility(View.VISIBLE);
                                    tv_suspend.setText(bean.getName());
                                    RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
                                    ll.rightMargin = 25;
                                }


                                if (bean.getList() != null && bean.getList().size() > 0) {
                                    listSuspend = bean.getList();
                                }


                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handleError(error, AtyAgentJobDescription.this);

            }
        });
        app.addRequest(jr, TAG);
    }





    /**
     * 获取身份证号
     */
    private void getCode() {

        // Reads an identity card over Bluetooth: asks the user to turn Bluetooth on when it is
        // off, without waiting for the answer, picks a bonded reader, builds a Shell over it, then
        // registers and initialises the reader and, on success, starts the polling thread.
        packageName = getPackageName();


        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mAdapter.isEnabled()) { // 如果蓝牙服务不可用则提示
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }


        startCalendar = Calendar.getInstance();
        m_sec1 = startCalendar.get(Calendar.SECOND);
        m_msec1 = startCalendar.get(Calendar.MILLISECOND);


        // Nothing in this block runs when no devices are bonded; shell then stays null and the
        // second attempt below returns early for lack of a device.
        Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName().substring(0, 3);
                Log.w("pairedDevices", "device.getName().substring(0, 1) is:" + deviceName);
                // A device qualifies when its first three letters are SYN, SS- or PSB in any case,
                // or when its name is longer than nine characters and the first ten are all
                // digits: "1234567890AB" qualifies, "123456789" does not.
                if (deviceName.equalsIgnoreCase("SYN") || deviceName.equalsIgnoreCase("SS-") || deviceName.equalsIgnoreCase("PSB")) {
                    Log.w("onCreate", "device.getName() is SYNTHESIS");
                    mDevice = device;
                } else {
                    Log.w("onCreate", "device.getName() is not SYNTHESIS");
                    String Pattern_string = "[0-9]+";
                    if (device.getName().length() > 9 && device.getName().substring(0, 10).matches(Pattern_string))
                        mDevice = device;
                }
                System.out.println(device.getName() + "====" + device.getAddress());

            }


            // The Shell constructor is the call in this block that can throw IOException, which is
            // only logged.
            try {
                mAdapter.cancelDiscovery();
                // The application context is used for the Shell from here on, and this also
                // replaces the activity stored in the field.
                context = getApplicationContext();
                if (mDevice != null) {
                    shell = new Shell(context, mDevice);

                }

                startCalendar = Calendar.getInstance();
                m_sec2 = startCalendar.get(Calendar.SECOND);
                m_msec2 = startCalendar.get(Calendar.MILLISECOND);

                // Differences wrap by 60 seconds and 1000 milliseconds: start 59.100 and end
                // 00.300 give -59 + 60 = 1 and 200, printed as "1.200s"; start 10.200 and end
                // 12.450 give "2.250s".
                int m_sec = m_sec2 - m_sec1;
                int m_msec = m_msec2 - m_msec1;

                if (m_sec < 0) {
                    m_sec = m_sec + 60;
                }
                if (m_msec < 0) {
                    m_msec = m_msec + 1000;

                }
                System.out.println("connect timeee is:  " + m_sec + "." + m_msec + "s");

            } catch (IOException e1) {
                e1.printStackTrace();
                Log.w("test", "Socket connect error！");
                System.out.println("与机具建立连接失败，请尝试重新启动应用程序!");
            }

            Log.w("test", "Socket connect OK！");

        }


        globalEnum fc = globalEnum.NONE;
        Log.w("TestJarActivity", "In ButtonInitOnClick shell 00");

        System.out.println("ButtonInitOnClick");

        // Second chance to build the Shell when the first attempt failed or was skipped; without a
        // device the method returns here.
        if (shell == null) {
            Log.w("TestJarActivity", "In ButtonInitOnClick shell is null");
            try {
                if (mDevice == null) {
                    System.out.println("与机具建立连接失败，请检查蓝牙配置");
                    Log.w("TestJarActivity", "In ButtonInitOnClick shell 212");
                    return;
                }

                shell = new Shell(context, mDevice);
                Log.w("TestJarActivity", "In ButtonInitOnClick shell 11");
            } catch (Exception e) {
                Log.w("TestJarActivity", "In ButtonInitOnClick shell 22");
                e.printStackTrace();
            }
        }

        try {
            // Register must succeed before Init is tried; only INITIAL_SUCCESS sets the flags and
            // starts the reader thread, while any other Init result ends the communication.
            if (shell.Register()) {
                System.out.println("取机具编号成功！");
                if (shell.Init() == globalEnum.INITIAL_SUCCESS) {
                    bInitial = true;
                    System.out.println("建立连接成功！");
                    bConnected = true;
                    new Thread(new CardReaderTask()).start();
                } else {
                    shell.EndCommunication();
                    System.out.println("与机具建立连接失败，请检查蓝牙配置");
                }
            } else {
                System.out.println("222与机具建立连接失败，请检查蓝牙配置");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Runs on its own thread: after a 2 s wait it loops until bStop, each pass posting code 71 and
     * then walking SearchCard, SelectCard and ReadCardWithFinger, posting 4, 5 or 6 when a step
     * fails. A full read formats the card text by type flag, posts it as code 0 and then tries the
     * photo; after it the loop goes on polling.
     */
    private class CardReaderTask implements Runnable {
        /**
         * Replaced by the bytes from GetCardInfoBytes once a card has been read.
         */
        private byte[] cardData = new byte[256];
        private int retryCount = 0;
        private Message statusMessage;
        private String cardInfo;
        private String statusText = "";
        private String detailText = "";
        private boolean cardReady = false;

        public CardReaderTask() {
        }

        @Override
        public void run() {
            globalEnum fc = globalEnum.GetIndentiyCardData_GetData_Failed;
            try {
                Thread.sleep(2000);
                fc = globalEnum.NONE;
                long starttime = System.currentTimeMillis();
                while (!bStop) {
                    cardInfo = null;
                    // The handler takes this message as the start time of a pass.
                    statusMessage = handler.obtainMessage(71, cardInfo);
                    handler.sendMessage(statusMessage);
                    cardReady = shell.SearchCard();
                    if (cardReady) {
                        cardInfo = null;
                        statusMessage = handler.obtainMessage(1, cardInfo);
                        handler.sendMessage(statusMessage);
                        cardReady = shell.SelectCard();
                        if (cardReady) {
                            cardInfo = null;
                            statusMessage = handler.obtainMessage(2, cardInfo);
                            handler.sendMessage(statusMessage);
                            int fingerType = shell.ReadCardWithFinger();// 1:正常返回，不包含指纹
                            // Any positive result counts as a read; the value 2 also fetches the
                            // fingerprint data into fp.
                            if (fingerType > 0)
                            {
                                cardInfo = null;
                                byte[] fp = new byte[1024];
                                byte[] pic_buff = new byte[1024];

                                if (fingerType == 2) {
                                    cardReady = shell.GetFingerData(fp);// 读取指纹
                                }

                                statusMessage = handler.obtainMessage(3,
                                        cardInfo);
                                handler.sendMessage(statusMessage);
                                cardData = shell.GetCardInfoBytes();

                                // Flag 0 is formatted with the fields of the first layout and flag
                                // 1 with the English and Chinese name fields of the second; any
                                // other flag posts code 6 and ends the thread through the return.
                                if (shell.GetCardTypeFlag(cardData) == 0)// 中国身份证
                                {
                                    cardInfo = String
                                            .format("姓名：%s 性别：%s 民族：%s 出生日期：%s 住址：%s 身份证号：%s 签发机关：%s 有效期：%s-%s",
                                                    shell.GetName(cardData),
                                                    shell.GetGender(cardData),
                                                    shell.GetNational(cardData),
                                                    shell.GetBirthday(cardData),
                                                    shell.GetAddress(cardData),
                                                    shell.GetIndentityCard(cardData),
                                                    shell.GetIssued(cardData),
                                                    shell.GetStartDate(cardData),
                                                    shell.GetEndDate(cardData));

                                    if (fingerType == 2)// 包含指纹
                                        cardInfo += "\r\n指纹特征值已读取";
                                    else if (fingerType == 1)// 不包含指纹
                                        cardInfo += "\r\n不包含指纹";

                                } else if (shell.GetCardTypeFlag(cardData) == 1) {
                                    cardInfo = String
                                            .format("英文名字：%s 中文名字：%s 性别：%s 国籍代码：%s 国籍名称：%s 出生日期：%s 身份证号：%s 签发机关：%s 有效期：%s-%s",
                                                    shell.GetFEName(cardData),
                                                    shell.GetFCName(cardData),
                                                    shell.GetFGender(cardData),
                                                    shell.GetFCountryCode(cardData),
                                                    shell.GetFCountryName(cardData),
                                                    shell.GetFBirthday(cardData),
                                                    shell.GetFIndentityCard(cardData),
                                                    shell.GetFIssued(cardData),
                                                    shell.GetFStartDate(cardData),
                                                    shell.GetFEndDate(cardData));

                                    if (fingerType == 2)// 包含指纹
                                        cardInfo += "\r\n指纹特征值已读取";
                                    else if (fingerType == 1)// 不包含指纹
                                        cardInfo += "\r\n不包含指纹";
                                } else {
                                    statusMessage = handler.obtainMessage(6,
                                            cardInfo);
                                    handler.sendMessage(statusMessage);
                                    return;
                                }

                                statusMessage = handler.obtainMessage(0,
                                        cardInfo);
                                handler.sendMessage(statusMessage);

                                // Photo decoding writes into this buffer; GetPicByBuff's result 1
                                // decodes it into a bitmap posted as 100, -5 posts 101, -1 posts
                                // 102, and other results post nothing.
                                byte[] outbuf = new byte[38862];
                                boolean getpicres = shell.GetWltData(pic_buff);
                                if (getpicres) {
                                    Log.w("ComShell", "packageName is :"
                                            + packageName);
                                    int nRet = shell.GetPicByBuff(packageName, pic_buff,
                                            outbuf);
                                    Log.w("ComShell", "GetPicByBuff nRet is:"
                                            + nRet);
                                    if (nRet == 1) {
                                        Bitmap bmp = BitmapFactory
                                                .decodeByteArray(outbuf, 0,
                                                        outbuf.length);
                                        if (bmp != null) {
                                            statusMessage = handler
                                                    .obtainMessage(100, bmp);
                                            handler.sendMessage(statusMessage);
                                        }

                                    } else if (nRet == -5) {
                                        statusMessage = handler.obtainMessage(
                                                101, cardInfo);
                                        handler.sendMessage(statusMessage);
                                    } else if (nRet == -1) {
                                        statusMessage = handler.obtainMessage(
                                                102, cardInfo);
                                        handler.sendMessage(statusMessage);
                                    }
                                }

                            } else {
                                statusMessage = handler.obtainMessage(6,
                                        cardInfo);
                                handler.sendMessage(statusMessage);
                            }
                        } else {
                            statusMessage = handler.obtainMessage(5, cardInfo);
                            handler.sendMessage(statusMessage);
                        }
                    } else {
                        statusMessage = handler.obtainMessage(4, cardInfo);
                        handler.sendMessage(statusMessage);
                    }
                    // A short pause between passes keeps the loop from polling the reader back to
                    // back.
                    Thread.sleep(50);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 蓝牙身份证读取handler
     */
    public Handler handler = new Handler() {
        private Bitmap bmp;
        private int sec2;
        private int msec2;
        private int sec22;
        private int msec22;
        private Calendar c2;
        private String result;

        // The no-argument Handler is built while the activity is constructed on the main thread,
        // so these messages run there and may show toasts. Code 71 stores the pass start time, 0
        // prints the card text, 100 keeps the photo bitmap, and 5, 6, 101 and 102 show toasts;
        // codes with no case, such as 1 to 4, are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 71:
                    c2 = Calendar.getInstance();
                    sec2 = c2.get(Calendar.SECOND);
                    msec2 = c2.get(Calendar.MILLISECOND);
                    break;
                case 6:
                    ToastUtils.showToast(AtyAgentJobDescription.this, "ReadCard error"); // 读卡失败！
                    break;
                case 5:
                    ToastUtils.showToast(AtyAgentJobDescription.this, "SelectCard error"); // 寻卡失败！
                    break;
                case 0:
                    result = (String) msg.obj;
                    if (result != null) {
                        c2 = Calendar.getInstance();
                        sec22 = c2.get(Calendar.SECOND);
                        msec22 = c2.get(Calendar.MILLISECOND);

                        // Elapsed time from the last pass start to the read result, split into
                        // seconds and milliseconds.
                        int m_sec = sec22 - sec2;
                        int m_msec = msec22 - msec2;

                        System.out.println(result);
                    }
                    break;
                case 100:
                    bmp = (Bitmap) msg.obj;
                    break;
                case 101:
                    ToastUtils.showToast(AtyAgentJobDescription.this, "照片解码授权文件不正确");
                    break;
                case 102:// 图像
                    ToastUtils.showToast(AtyAgentJobDescription.this, "\"照片原始数据不正确\"");
                    break;
                case 87:

                    ToastUtils.showToast(AtyAgentJobDescription.this, "读卡初始化中，请稍候..."); // 读卡初始化...

                    break;
                case 88:

                    ToastUtils.showToast(AtyAgentJobDescription.this, "机具信息监听中...");

                    break;
                default:

                    break;
            }

        }
    };

    



	/**
	 * Removes the clipboard listener added in onCreate and releases the share SDK's resources for
	 * this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clipBoard.removeListener((ClipboardHelper.ClipChangeListener) this);
		UMShareAPI.get(this).release();
	}

}
