/*
 * Shows two tabs: an activity/announcement list and a job list with a search box and four filter
 * spinners. Each tab is filled by POSTing encrypted JSON to the recruit API and reading an isOk
 * status: "1" fills the list, "0" or "2" shows the server message, and "5" offers an exit dialog.
 * The job tab first loads the filter options, selects the first option of each, then requests job
 * pages. Both lists page PAGE_SIZE rows at a time, using the list's tag as a busy flag and
 * stepping the page back on failure. An optional request decides whether a floating more button
 * appears.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.Jobs;
import com.zentaria.irecruit.bean.Messages;
import com.zentaria.irecruit.bean.Selection;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.TextHighlighter;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;
import com.zentaria.irecruit.view.adapterview.ExtendedListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title buttons, the cancel button and the floating menu,
 * and as the key listener of the search box so that Enter starts a search.
 */
public class AtyDynamic extends AtyBase implements View.OnClickListener, View.OnKeyListener {

	private static final String TAG = "AtyDynamic";
	/**
	 * Kept as a string because it is sent as-is; the response handlers parse it back to 10 to tell
	 * whether a first page came back short.
	 */
	private static final String PAGE_SIZE = "10";

	/** 返回、招聘职位搜索取消、更多功能 **/
	private Button btn_back;
	/**
	 * At most one of img_suspend and tv_suspend is made visible, chosen in initMoreMenu by whether
	 * the server sent a picture URL; both open the same menu through toClass.
	 */
	private ImageView img_suspend;
	private TextView tv_cancel, tv_suspend;
	/** 左边信息、右边职位标题，职位搜索框 **/
	private TextView tv_left, tv_right;
	private EditText et_search;
	/** 职位选项 **/
	private RelativeLayout rl_select;
	private NiceSpinnerToMactch tv_job, tv_area, tv_edu, tv_salary;

	/** 职位、消息列表 **/
	private ExtendedListView lv_job, lv_msg;

	/** 职位、消息布局 **/
	private RelativeLayout rl_bg_title;
	private LinearLayout ll_bg_title_seach;

	private Context context;
	private ProgressDialog pDialog;

	/**
	 * Intent extra "FUNCTION": any non-empty value opens the screen in search mode on the job tab,
	 * while an empty or absent value opens the tab bar on the message tab.
	 */
	private String function = "";

	/**
	 * Filter option lists from the server. While all four are empty, the job tab treats the
	 * options as not yet loaded and requests them before any job page.
	 */
	private List<SimpleKeyValueBean> jobList = new ArrayList<>();
	private List<SimpleKeyValueBean> areaList = new ArrayList<>();
	private List<SimpleKeyValueBean> eduList = new ArrayList<>();
	private List<SimpleKeyValueBean> salaryList = new ArrayList<>();

	/**
	 * Filter ids sent with each job request. attachSelection sets each one to its first option's
	 * id, or to empty when that option list is empty.
	 */
	private String job = "", area = "", edu = "", salary = "";
	/**
	 * Trimmed search text. Besides being sent to the server, TestAdapter uses it to highlight
	 * matches in job titles.
	 */
	private String keyWord = "";

	/**
	 * 1-based page numbers. A load-more bumps them before the request, and failed requests step
	 * them back, but never below 1.
	 */
	private int jobPage = 1;
	private int msgPage = 1;

	/**
	 * These lists are shared by reference with the adapters, so clearing or appending here and
	 * then calling notifyDataSetChanged updates what is shown.
	 */
	private List<Jobs.Job> jobs = new ArrayList<>();
	private List<Messages.Message> msgs = new ArrayList<>();
	private MessageAdapter msgAdapter;
	private TestAdapter jAdapter;

	/** 更多功能 **/
	private GridViewItemInfo itemInfo;
	private List<SuspendMenuBean> listSuspend = new ArrayList<>();
	/**
	 * Set only when initMoreMenu's reply says the menu is shown; toClass does nothing while this
	 * is false. showType "TabList" opens a popup list, and "ToInfo" opens the target held in
	 * beanSuspend.
	 */
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean beanSuspend = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_dynamic);
		context = this;
		app.addActivity(this);
		function = getIntent().getStringExtra("FUNCTION");
		initView();

		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		if (itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null)
			initMoreMenu();
	}

	/**
	 * Binds views and listeners, then selects a tab, which at once starts that tab's first network
	 * request. The listeners must therefore be wired before the showTitle call at the end.
	 */
	private void initView() {
		// 更多功能
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		// 返回、左边信息、右边职位、搜索框、取消
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_right = (TextView) findViewById(R.id.tv_right);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		// 筛选、职位、消息列表
		rl_select = (RelativeLayout) findViewById(R.id.rl_select);
		tv_job = (NiceSpinnerToMactch) findViewById(R.id.tv_job);
		tv_area = (NiceSpinnerToMactch) findViewById(R.id.tv_area);
		tv_edu = (NiceSpinnerToMactch) findViewById(R.id.tv_edu);
		tv_salary = (NiceSpinnerToMactch) findViewById(R.id.tv_salary);
		lv_job = (ExtendedListView) findViewById(R.id.lv_job);
		lv_msg = (ExtendedListView) findViewById(R.id.lv_msg);
		rl_bg_title = (RelativeLayout) findViewById(R.id.rl_bg_title);
		ll_bg_title_seach = (LinearLayout) findViewById(R.id.ll_bg_title_seach);
		lv_msg.setVisibility(View.GONE);
		rl_select.setVisibility(View.GONE);
		// 注册监听
		btn_back.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		et_search.setOnKeyListener(this);
		tv_cancel.setOnClickListener(this);
		tv_job.addListener(new FilterSpinnerListener());
		tv_area.addListener(new FilterSpinnerListener());
		tv_edu.addListener(new FilterSpinnerListener());
		tv_salary.addListener(new FilterSpinnerListener());
		// 设置列表是否可以加载刷新
		lv_job.setEnablePullRefresh(false);
		lv_msg.setEnablePullRefresh(false);
		lv_job.setExtendedListViewListener(new JobLoadMoreListener());
		lv_msg.setExtendedListViewListener(new MessageLoadMoreListener());
		// 根据传递的参数决定选中左边还是右边
		if (TextUtils.isEmpty(function)) {
			rl_bg_title.setVisibility(View.VISIBLE);
			ll_bg_title_seach.setVisibility(View.GONE);
			showTitle("left");
		} else {
			rl_bg_title.setVisibility(View.GONE);
			ll_bg_title_seach.setVisibility(View.VISIBLE);
			showTitle("right");
		}
	}

	// ========================================================== 筛选选项请求 ========================================================

	private void optionRequest() {
		showDialog();
		JSONObject request = new JSONObject();
		try {
			request.put("UserNo", app.getUserId());
			request.put("Func", "Recruit-GetJobFilter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest optionReq = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(request),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Selection selection = ResponseParser.parseResponse(response).toSelection();
						if (selection == null) {
							closeDialog();
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
						} else {
							String isOk = selection.getIsOk();
							if ("0".equals(isOk) || "2".equals(isOk)) {
								closeDialog();
								// 发生错误提示错误信息
								ToastUtils.showToast(context, selection.getMsg());
							} else if ("1".equals(isOk)) {
								// Appends rather than replaces. Both callers only call
								// optionRequest while all four lists are empty.
								jobList.addAll(selection.getJobList());
								areaList.addAll(selection.getAreaList());
								eduList.addAll(selection.getEduList());
								salaryList.addAll(selection.getSalaryList());
								attachSelection();
							} else if ("5".equals(isOk)) {
								// 弹出对话框
								closeDialog();
								showExitDialog(selection.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialog();
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(optionReq, TAG);
	}

	/**
	 * Requests page jobPage of jobs matching the search text and the four filter ids. Callers set
	 * jobPage beforehand: 1 for a new search or filter change, or the bumped value from load-more.
	 */
	private void recruitRequest() {
		showDialog();
		// Re-read on every request, so load-more pages use the current text and TestAdapter
		// highlights with that same text.
		keyWord = et_search.getText().toString().trim();
		JSONObject request = new JSONObject();
		try {
			request.put("UserNo", app.getUserId());
			request.put("Func", "Recruit-GetJobList");
			request.put("SearchKey", keyWord);
			request.put("RcrtId", job);
			request.put("SiteId", area);
			request.put("EduId", edu);
			request.put("SalId", salary);
			request.put("PageSize", PAGE_SIZE);
			request.put("CurPage", String.valueOf(jobPage));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest optionReq = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(request),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialog();
						// 停止加载更多
						lv_job.stopLoadMore();
						Jobs jobResult = ResponseParser.parseResponse(response).toJobs();
						if (jobResult == null) {
							// 服务器异常
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
							// Stepping back lets the next load-more retry the same page. For
							// example, if page 3 fails, jobPage returns to 2 and the next scroll
							// asks for 3 again; clearing the tag lets that load start.
							if (jobPage > 1)
								jobPage--;
							lv_job.setTag("");
						} else {
							String isOk = jobResult.getIsOk();
							if ("0".equals(isOk) || "2".equals(isOk)) {
								// 发生错误提示错误信息
								ToastUtils.showToast(context, jobResult.getMsg());
								if (jobPage > 1)
									jobPage--;
								lv_job.setTag("");
							} else if ("1".equals(isOk)) {
								// 第一页需要清除信息
								if (jobPage == 1) {
									jobs.clear();
								}
								jobs.addAll(jobResult.getJobs());
								// Load-more is switched on, then off again in the end cases: an
								// empty first page, a first page of 1 to 9 jobs (for example 7,
								// fewer than PAGE_SIZE 10, so there is no next page), or a later
								// page that comes back empty.
								lv_job.setEnableLoadMore(true);
								if (jobPage == 1) {
									if (jobs.size() == 0) {
										lv_job.setEnableLoadMore(false);
										ToastUtils.showToast(context, "暂无相关招聘信息");
									} else if (jobs.size() > 0 && jobs.size() < Integer.valueOf(PAGE_SIZE)) {
										lv_job.setEnableLoadMore(false);
									}
								}
								if (jobPage > 1 && jobResult.getJobs().size() == 0) {
									lv_job.setEnableLoadMore(false);
									ToastUtils.showToast(context, "已经加载全部招聘信息");
								}
								// tv_right is unclickable exactly while the job tab is selected
								// (see showTitle). If the user has switched to the message tab,
								// the data stays in jobs and is attached when the job tab is shown
								// again.
								if (!tv_right.isClickable()) {
									if (jAdapter == null) {
										jAdapter = new TestAdapter(context, jobs);
										lv_job.setAdapter(jAdapter);
									} else {
										jAdapter.notifyDataSetChanged();
									}
									lv_job.setVisibility(View.VISIBLE);
								}
								// 加载结束控制能否拉动
								lv_job.setTag("");
							} else if ("5".equals(isOk)) {
								// On status 5 only the exit dialog is shown; the page number and
								// the list tag are left as they are.
								showExitDialog(jobResult.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure undoes the page bump and frees the tag just like a
						// failed status, then ErrorHandler reports the error.
						closeDialog();
						lv_job.stopLoadMore();
						if (jobPage > 1)
							jobPage--;
						lv_job.setTag("");
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(optionReq, TAG);
	}

	/**
	 * Uses the same paging scheme as recruitRequest, but for the message list. Besides the page it
	 * sends the user token under "Site".
	 */
	private void messageRequest() {
		showDialog();
		JSONObject request = new JSONObject();
		try {
			request.put("UserNo", app.getUserId());
			request.put("Func", "AD-ADlist");
			request.put("PageSize", PAGE_SIZE);
			request.put("CurPage", msgPage);
			request.put("Site", app.getUserToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest optionReq = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(request),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						closeDialog();
						lv_msg.stopLoadMore();
						String res = null;
						try {
							res = response.getString("r");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Unlike the other replies, this one is decoded here: the encrypted
						// payload in field "r" is decrypted and mapped onto Messages by fastjson.
						Messages msgResult = JSON.parseObject(AppUtils.decrypt(res), Messages.class);
						if (msgResult == null) {
							// 服务器异常
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
							if (msgPage > 1)
								msgPage--;
							lv_msg.setTag("");
						} else {
							String isOk = msgResult.getIsOk();
							if ("0".equals(isOk) || "2".equals(isOk)) {
								// 发生错误提示错误信息
								ToastUtils.showToast(context, msgResult.getMsg());
								if (msgPage > 1)
									msgPage--;
								lv_msg.setTag("");
							} else if ("1".equals(isOk)) {
								// 第一页需要清除信息
								if (msgPage == 1) {
									msgs.clear();
								}
								msgs.addAll(msgResult.getList());
								lv_msg.setEnableLoadMore(true);
								if (msgPage == 1) {
									if (msgs.size() == 0) {
										lv_msg.setEnableLoadMore(false);
										ToastUtils.showToast(context, "暂无相关活动信息");
									} else if (msgs.size() > 0 && msgs.size() < Integer.valueOf(PAGE_SIZE)) {
										lv_msg.setEnableLoadMore(false);
									}
								}
								if (msgPage > 1 && msgResult.getList().size() == 0) {
									lv_msg.setEnableLoadMore(false);
									ToastUtils.showToast(context, "已经加载全部活动信息");
								}
								// tv_left is unclickable exactly while the message tab is
								// selected, so the adapter is attached only when that tab is
								// showing.
								if (!tv_left.isClickable()) {
									if (msgAdapter == null) {
										// The adapter shares the msgs list, so appended pages
										// appear after notifyDataSetChanged.
										msgAdapter = new MessageAdapter(msgs);
										lv_msg.setAdapter(msgAdapter);
									} else {
										msgAdapter.notifyDataSetChanged();
									}
									lv_msg.setVisibility(View.VISIBLE);
									// Re-created on each successful page, but it holds the same
									// msgs list, so click positions map to the current items.
									lv_msg.setOnItemClickListener(new MessageItemClickListener(msgs));
								}
								// 加载结束控制能否拉动
								lv_msg.setTag("");
							} else if ("5".equals(isOk)) {
								showExitDialog(msgResult.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						closeDialog();
						lv_msg.stopLoadMore();
						if (msgPage > 1)
							msgPage--;
						lv_msg.setTag("");
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(optionReq, TAG);
	}

	/**
	 * Hands the option lists to the spinners, shows the filter bar, takes each list's first id as
	 * the current filter, then requests jobs with those filters. jobPage is not reset here.
	 */
	private void attachSelection() {
		tv_job.attachDataSource(jobList);
		tv_area.attachDataSource(areaList);
		tv_edu.attachDataSource(eduList);
		tv_salary.attachDataSource(salaryList);
		rl_select.setVisibility(View.VISIBLE);
		// 默认选择第一项
		job = jobList.size() == 0 ? "" : jobList.get(0).getId();
		area = areaList.size() == 0 ? "" : areaList.get(0).getId();
		edu = eduList.size() == 0 ? "" : eduList.get(0).getId();
		salary = salaryList.size() == 0 ? "" : salaryList.get(0).getId();
		// 请求数据
		recruitRequest();
	}

	/**
	 * "left" picks the message tab; any other string picks the job tab (onClick passes "Right",
	 * which takes that branch). Clickability doubles as the selected-tab flag read by the response
	 * handlers. Each tab loads data only until it has some; after that it just refreshes its
	 * adapter.
	 */
	private void showTitle(String title) {
		if (title.equals("left")) {
			tv_left.setClickable(false);
			tv_right.setClickable(true);
			tv_left.setTextColor(getResources().getColor(R.color.theme_blue));
			tv_left.setBackgroundResource(R.drawable.dynamic_white_radius);
			tv_right.setTextColor(getResources().getColor(R.color.white));
			tv_right.setBackgroundResource(R.drawable.dynamic_black_radius_right);
			rl_select.setVisibility(View.GONE);
			lv_job.setVisibility(View.GONE);
			lv_msg.setVisibility(View.VISIBLE);
			// A null adapter means no successful message page has been attached yet. Otherwise
			// msgAdapter is set, because it is created together with setAdapter.
			if (lv_msg.getAdapter() == null)
				messageRequest();
			else
				msgAdapter.notifyDataSetChanged();
		} else {
			tv_left.setClickable(true);
			tv_right.setClickable(false);
			tv_left.setTextColor(getResources().getColor(R.color.white));
			tv_left.setBackgroundResource(R.drawable.dynamic_black_radius_left);
			tv_right.setTextColor(getResources().getColor(R.color.theme_blue));
			tv_right.setBackgroundResource(R.drawable.dynamic_white_radius);
			rl_select.setVisibility(View.VISIBLE);
			lv_job.setVisibility(View.VISIBLE);
			lv_msg.setVisibility(View.GONE);
			// With no options loaded yet, the options request runs first and its success chains
			// the job request through attachSelection.
			if (jobList.size() == 0 && areaList.size() == 0 && eduList.size() == 0 && salaryList.size() == 0) {
				optionRequest();
			} else {
				// Options are loaded but there are no jobs yet (for example, the first request
				// failed or returned nothing), so ask again. When jobs exist, only the adapter is
				// attached or refreshed.
				if (jobs.size() == 0)
					recruitRequest();
				else if (jAdapter == null) {
					jAdapter = new TestAdapter(context, jobs);
					lv_job.setAdapter(jAdapter);
				} else
					jAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After the super call, removes this activity from the app's list and cancels requests
		// queued under TAG, the tag every request here uses. The back and cancel buttons also
		// route through here.
		super.onBackPressed();
		app.removeActivityAndCancel(this, TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回、取消
			case R.id.btn_back:
			case R.id.tv_cancel: {
				onBackPressed();
				break;
			}
			case R.id.tv_left: {
				showTitle("left");
				break;
			}
			case R.id.tv_right: {
				showTitle("Right");
				break;
			}
			case R.id.tv_suspend: {
				toClass();
				break;
			}
			case R.id.img_suspend: {
				toClass();
				break;
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			keyWord = et_search.getText().toString().trim();
			if (TextUtils.isEmpty(keyWord)) {
				ToastUtils.showToast(context, "请输入关键字");
			} else {
				// 收起输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// 重新获取数据
				jobPage = 1;
				if (jobList.size() == 0 && areaList.size() == 0 && eduList.size() == 0 && salaryList.size() == 0) {
					optionRequest();
				} else {
					recruitRequest();
				}
			}
		}
		return false;
	}

	/**
	 * Confirming cancels this screen's queued requests and closes every activity the app tracks;
	 * cancelling only dismisses the dialog.
	 */
	private void showExitDialog(String dialogMsg) {
		ExitDialog exitDialog = new ExitDialog(this, dialogMsg);
		exitDialog.setCallback(new ExitDialog.ExitCallback() {

			@Override
			public void onConfirm() {
				app.cancelRequests(TAG);
				app.finishAllActivities();
			}

			@Override
			public void onCancel() {
			}
		});
		exitDialog.show();
	}

	// 进度条(对话框)
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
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

	/**
	 * Dismissing also fires the dismiss listener, and both paths null the field, so further calls
	 * do nothing until showDialog runs again.
	 */
	private void closeDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/** 自定义筛选Spinner条件列表 **/
	class FilterSpinnerListener implements NiceSpinnerToMactch.NiceSpinnerListener {

		@Override
		public void onValueSelected(NiceSpinnerToMactch parent, String id, String value) {
			boolean needRequest = true;
			switch (parent.getId()) {
				case R.id.tv_job: {
					if (!job.equals(id)) {
						needRequest = true;
						job = id;
						tv_job.setText(TextUtils.isEmpty(id) ? "职位类别" : value);
					} else
						needRequest = false;
					break;
				}
				case R.id.tv_area: {
					if (!area.equals(id)) {
						needRequest = true;
						area = id;
						tv_area.setText(TextUtils.isEmpty(id) ? "地区" : value);
					} else
						needRequest = false;
					break;
				}
				case R.id.tv_edu: {
					if (!edu.equals(id)) {
						needRequest = true;
						edu = id;
						tv_edu.setText(TextUtils.isEmpty(id) ? "学历要求" : value);
					} else
						needRequest = false;
					break;
				}
				case R.id.tv_salary: {
					if (!salary.equals(id)) {
						needRequest = true;
						salary = id;
						tv_salary.setText(TextUtils.isEmpty(id) ? "薪资" : value);
					} else
						needRequest = false;
					break;
				}
			}
			if (needRequest || (!needRequest && jobs.size() == 0)) {
				jobPage = 1;
				// 重新请求数据
				recruitRequest();
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		}

		@Override
		public void onSpinnerTouched(boolean isTouched) {
			// Hides the search box's keyboard when a spinner is touched, but only if the input
			// method is active.
			if (et_search != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive())
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
			}
		}
	}

	/** 招聘列表内部类 **/
	class TestAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Jobs.Job> jobs;

		public TestAdapter(Context context, List<Jobs.Job> jobs) {
			inflater = LayoutInflater.from(context);
			// Stores the caller's list itself, which is the activity's jobs list, so
			// notifyDataSetChanged shows appended pages.
			this.jobs = jobs;
		}

		public int getCount() {
			return jobs.size();
		}

		public Object getItem(int position) {
			return jobs.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout layout;
			NetworkImageView image;
			TextView title, company, site, degree, date, price;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_dynamin_item, null);
				layout = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
				image = (NetworkImageView) convertView.findViewById(R.id.img_dynamic);
				title = (TextView) convertView.findViewById(R.id.tv_title);
				company = (TextView) convertView.findViewById(R.id.tv_content);
				site = (TextView) convertView.findViewById(R.id.tv_site);
				degree = (TextView) convertView.findViewById(R.id.tv_degree);
				date = (TextView) convertView.findViewById(R.id.tv_date);
				price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(new JobViewHolder(layout, image, title, company, site, degree, date, price));
			} else {
				JobViewHolder holder = (JobViewHolder) convertView.getTag();
				layout = holder.layout;
				image = holder.image;
				title = holder.title;
				company = holder.company;
				site = holder.site;
				degree = holder.degree;
				date = holder.date;
				price = holder.price;
			}
			String url = jobs.get(position).getIcon();
			// Reloads the icon only when the URL differs from the one stored in the image's tag,
			// so a recycled row showing the same job does not restart its download.
			if (TextUtils.isEmpty((String) image.getTag()) || !url.equals((String) image.getTag())) {
				image.setTag(url);
				image.setDefaultImageResId(R.drawable.icon_list_default);
				image.setErrorImageResId(R.drawable.icon_list_default);
				image.setImageUrl(url, App.getInstance().getImageLoader());
			}
			// Matches of the current keyWord in the title are shown in red.
			title.setText(TextHighlighter.highlight(getResources().getColor(R.color.red), jobs.get(position).getTitle(), keyWord));
			company.setText(jobs.get(position).getCompany());
			price.setText(jobs.get(position).getSalary());
			site.setText(jobs.get(position).getCity());
			degree.setText(jobs.get(position).getEdu());
			date.setText(jobs.get(position).getPublishTime());
			// A new listener is set on every bind to capture this row's position, because recycled
			// rows are reused at other positions.
			layout.setOnClickListener(new JobClickListener(position));

			return convertView;
		}

		public class JobViewHolder {
			RelativeLayout layout;
			NetworkImageView image;
			TextView title, company, site, degree, date, price;

			public JobViewHolder(RelativeLayout layout, NetworkImageView image, TextView title, TextView company, TextView site, TextView degree,
					TextView date, TextView price) {
				this.layout = layout;
				this.image = image;
				this.title = title;
				this.company = company;
				this.site = site;
				this.degree = degree;
				this.date = date;
				this.price = price;
			}
		}

		/**
		 * Only link type "W" does anything: it opens the job's link in AtyWebView, titled with the
		 * job title. Other link types ignore the click.
		 */
		class JobClickListener implements View.OnClickListener {

			private int position;

			public JobClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				Jobs.Job job = jobs.get(position);
				if ("W".equals(job.getLinkType())) {
					Intent intent = new Intent(AtyDynamic.this, AtyWebView.class);
					GridViewItemInfo gi = new GridViewItemInfo();
					gi.setWebURL(job.getLinkTo());
					gi.setMenuName(job.getTitle());
					gi.setFlag(1);
					intent.putExtra("itemInfo", gi);
					startActivity(intent);
				}
			}
		}
	}

	/** 消息列表内部类 **/
	private class MessageAdapter extends BaseAdapter {

		private List<Messages.Message> messages;

		public MessageAdapter(List<Messages.Message> messages) {
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			NetworkImageView imageView;
			TextView title, content, site, degree, date, price;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.new_dynamic_item, null);
				imageView = (NetworkImageView) convertView.findViewById(R.id.img_dynamic);
				title = (TextView) convertView.findViewById(R.id.tv_title);
				content = (TextView) convertView.findViewById(R.id.tv_content);
				site = (TextView) convertView.findViewById(R.id.tv_site);
				degree = (TextView) convertView.findViewById(R.id.tv_degree);
				date = (TextView) convertView.findViewById(R.id.tv_date);
				price = (TextView) convertView.findViewById(R.id.tv_price);
				convertView.setTag(new MessageViewHolder(imageView, title, content, site, degree, date, price));
			} else {
				MessageViewHolder holder = (MessageViewHolder) convertView.getTag();
				imageView = holder.imageView;
				title = holder.title;
				content = holder.content;
				site = holder.site;
				degree = holder.degree;
				date = holder.date;
				price = holder.price;
			}
			Messages.Message message = messages.get(position);

			// Unlike TestAdapter, the icon URL is set on every bind; the tag is written but never
			// compared.
			imageView.setDefaultImageResId(R.drawable.icon_list_default);
			imageView.setErrorImageResId(R.drawable.icon_list_default);
			imageView.setImageUrl(message.getIcon(), App.getInstance().getImageLoader());
			imageView.setTag(message.getIcon());
			title.setVisibility(View.VISIBLE);
			site.setVisibility(View.VISIBLE);
			degree.setVisibility(View.VISIBLE);
			price.setVisibility(View.VISIBLE);
			title.setText(message.getTitle());
			content.setText(message.getCompName());
			date.setText(message.getPubTime());
			return convertView;
		}

		public class MessageViewHolder {
			NetworkImageView imageView;
			TextView title, content, site, degree, date, price;

			public MessageViewHolder(NetworkImageView imageView, TextView title, TextView content, TextView site, TextView degree, TextView date,
					TextView price) {
				this.imageView = imageView;
				this.title = title;
				this.content = content;
				this.site = site;
				this.degree = degree;
				this.date = date;
				this.price = price;
			}
		}
	}

	/** 消息点击事件 **/
	private class MessageItemClickListener implements AdapterView.OnItemClickListener {

		private List<Messages.Message> messages;

		public MessageItemClickListener(List<Messages.Message> messages) {
			this.messages = messages;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (!messages.get(position).getLinkType().equals("S")) {
				Intent intent = new Intent();
				GridViewItemInfo g = new GridViewItemInfo();
				g.setFlag(1);
				g.setWebURL(messages.get(position).getLinkTo());
				g.setRowType("8");
				g.setMenuID(messages.get(position).getId());
				// Share data is copied only when the share flag ends in "Y"; otherwise the target
				// gets no share info.
				if (messages.get(position).getIsShare() != null && messages.get(position).getIsShare().endsWith("Y")) {
					g.setIsShare(messages.get(position).getIsShare());
					g.setShareIcon(messages.get(position).getShareIcon());
					g.setItemDesc(messages.get(position).getCompName());
				}
				if (messages.get(position).getLinkType().equals("N")) {
					Class<?> cls = AppUtils.classForName(messages.get(position).getAndroidClass());
					g.setMenuName(messages.get(position).getTitle());
					intent.setClass(context, cls);
				} else {
					g.setMenuName("公告");
					intent.setClass(context, AtyWebView.class);
				}
				intent.putExtra("itemInfo", g);
				startActivity(intent);
			}
		}
	}

	/** 加载更多监听事件 **/
	class JobLoadMoreListener implements ExtendedListViewListener {

		@Override
		public void onRefresh() {
		}

		@Override
		public void onLoadMore() {
			// The tag works as a busy flag: empty means idle, so further scroll events while a
			// request is pending are ignored. The page is bumped before the request. The response
			// paths for statuses 0, 1 and 2, a null result and network errors all clear the tag
			// again.
			if (TextUtils.isEmpty((String) lv_job.getTag())) {
				lv_job.setTag(TAG);
				jobPage++;
				recruitRequest();
			}
		}
	}

	/** 加载监听事件 **/
	class MessageLoadMoreListener implements ExtendedListViewListener {

		@Override
		public void onRefresh() {

		}

		@Override
		public void onLoadMore() {
			// Same busy-flag and page-bump scheme as the job list, using lv_msg's tag and msgPage.
			if (TextUtils.isEmpty((String) lv_msg.getTag())) {
				lv_msg.setTag(TAG);
				msgPage++;
				messageRequest();
			}
		}
	}

	// ====================================================== 更多功能 =========================================================

	@SuppressLint("NewApi")
	private void toClass() {
		// Runs for both the icon and the text button, and does nothing until initMoreMenu has set
		// isShow. "TabList" shows a popup when there are items, and its selections are ignored.
		// "ToInfo" opens the stored target: "W" opens a web page with the bean's name, URL, menu
		// id and row type, and "N" opens the bean's activity class when one is set.
		if (isShow) {
			if (showType.equals("TabList")) {
				if (listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(this);
					suspendMenuPopup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

						@Override
						public void onItemSelected(int position) {
						}

						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}
					});

					// The popup is anchored below the icon view even when the text button was
					// tapped.
					suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}

			} else if (showType.equals("ToInfo")) {
				if (beanSuspend.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo g = new GridViewItemInfo();
					g.setFlag(1);
					g.setMenuName(beanSuspend.getItemName());
					g.setWebURL(beanSuspend.getLinkTo());
					g.setMenuID(beanSuspend.getMenuId());
					g.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", g);
					startActivity(intent);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						Intent intent = new Intent(this, beanSuspend.getAndroidClass());
						GridViewItemInfo g = new GridViewItemInfo();
						g.setMenuID(beanSuspend.getMenuId());
						g.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", g);
						startActivity(intent);
					}
				}
			}
		}
	}

	/**
	 * Asks the server whether this menu item has a floating more button, sending the account id,
	 * app version, stored device id, row type and menu id.
	 */
	private void initMoreMenu() {
		JSONObject object = new JSONObject();
		// Starts as an empty object, so a JSON error while building still sends a request body
		// rather than null.
		JSONObject json = new JSONObject();
		try {
			object.put("Func", "Frame-GetMoreList");
			object.put("AccountId", App.getInstance().getUserId());
			String version = AppUtils.getEncryptedAppVersion(this);
			object.put("AppVersion", version);
			object.put("DeviceId", AppUtils.getStoredImei(this));
			object.put("Type", itemInfo.getRowType());
			object.put("MenuId", itemInfo.getMenuID());
			json = AppUtils.encryptJson(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.POST, ApiUrls.iRecruitApiUrl, json, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				ResponseParser res = ResponseParser.parseResponse(response);
				SuspendBean bean = res.toSuspendBean();
				// Any other status, or a null bean, leaves both buttons hidden and isShow false.
				if (bean != null && bean.getIsOk().equals("1")) {
					beanSuspend = bean;
					if (bean.getIsShow().equals("Y")) {
						isShow = true;
						showType = bean.getShowType();
						// A picture takes precedence over the name. A bean with neither keeps both
						// views hidden even though isShow is true.
						if (!TextUtils.isEmpty(bean.getPicUrl())) {
							img_suspend.setVisibility(View.VISIBLE);
							AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, bean.getPicUrl());
							((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
						} else {
							if (!TextUtils.isEmpty(bean.getName())) {
								tv_suspend.setVisibility(View.VISIBLE);
								tv_suspend.setText(bean.getName());
								((RelativeLayout.LayoutParams) tv_suspend.getLayoutParams()).rightMargin = 25;
							}
						}
						// When the server sends no items, listSuspend keeps its earlier empty
						// list, so a TabList button then opens nothing.
						if (bean.getList() != null && bean.getList().size() > 0) {
							listSuspend = bean.getList();
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyDynamic.this);
			}
		});

		app.addRequest(jsonObjectRequest, TAG);
	}
}
