/*
 * Shows the agent's job list, lets the user take an order on a job, and offers an optional
 * floating shortcut menu. onCreate binds the views and, when the intent's itemInfo has a row type
 * and menu ID, requests the floating-menu settings; onResume requests the job list again every
 * time the screen shows. Each request is a JSON object passed through AppUtils.encryptJson and
 * posted with Volley to one API URL. The response callbacks write into activity fields
 * (getJobResult, beanSuspend, isShow, showType, listSuspend) that the click handlers read later.
 * Tapping a row's order area calls addOrder, which reloads the list when the order succeeds.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ViewHolder;
import com.zentaria.irecruit.agent.bean.GetJobList;
import com.zentaria.irecruit.agent.bean.GetJobResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.DynamicItemBean;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.login.aty.AtyLoginSelect;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.CommonDiaolg;
import com.zentaria.irecruit.view.ExpiredWaterMark;
import com.zentaria.irecruit.view.NeedIdDialog;
import com.zentaria.irecruit.view.NestFullListView;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人接单页面
 */
public class AtyAgentGetJob extends AtyBase implements OnClickListener, OnItemClickListener {
	
	/**
	 * Volley tag for the job-list and floating-menu requests; addOrder queues its request under a
	 * different tag.
	 */
	private static final String TAG = AtyAgentGetJob.class.getSimpleName();

	/**
	 * Backing list for the list view. JobListAdapter keeps this same reference, and onItemClick
	 * reads it by position, so both see each refill. It is cleared at the start of every job-list
	 * response.
	 */
	private List<GetJobResult> getJobResult = new ArrayList<GetJobResult>();

	private ImageView img_suspend;

	private TextView tv_suspend;

	/**
	 * Popup items for the "TabList" floating menu. It is replaced only when a menu response
	 * carries a non-empty list.
	 */
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();

	/**
	 * Set true only by a menu response with IsOk "1" and IsShow "Y". While it is false, toClass
	 * does nothing.
	 */
	private boolean isShow = false;

	/**
	 * Chooses the toClass branch ("TabList" or "ToInfo"). It starts empty, so the equals checks
	 * simply fail before any menu response arrives.
	 */
	private String showType = "";

	/**
	 * Default instance, replaced by a menu response whose IsOk is "1"; toClass reads its link
	 * fields.
	 */
	private SuspendBean beanSuspend = new SuspendBean();

	private ListView lv_get_job;

	private TextView tv_title;

	private Button btn_back;

	/**
	 * Read from the "itemInfo" intent extra; its row type and menu ID feed the floating-menu
	 * request.
	 */
	private GridViewItemInfo itemInfo;

	private ImageView iv_empty;
	private TextView tv_empty;
	
	/**
	 * Intent extra keys for AtyAgentJobDescription; onItemClick fills both from the tapped job.
	 */
	public static final String JOB_ID = "JOB_ID";
	public static final String ORDER_ID = "ORDER_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById only finds views in the
		// inflated content.
		setContentView(R.layout.aty_agent_get_job);
		
		// layout init
		initView();

		// 接收intent
		itemInfo = (GridViewItemInfo)getIntent().getSerializableExtra("itemInfo");
		
		// initMoreMenu reads getRowType and getMenuID from itemInfo, so the request is sent only
		// when all three are present.
		if (itemInfo != null && itemInfo.getRowType() != null && itemInfo.getMenuID() != null) {
			// 获取悬浮菜单数据
			initMoreMenu();
				
		}
		
	}

	@Override
	protected void onResume() {
		// onResume runs after onCreate and again whenever the user returns, for example from the
		// job description or login screen, so the list is fetched fresh each time.
		super.onResume();
		
		// 获取接单数据
		AgentOrderTask();
	}

	/**
	 * layout init
	 */
	private void initView() {
		
		// 悬浮菜单
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		// Both the text badge and the image badge go to toClass; the menu response later decides
		// which one is visible.
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		
		// 职位 list
		lv_get_job = (ListView) findViewById(R.id.lv_get_job);

		//title
		tv_title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_title.setText("经纪人");
		btn_back.setOnClickListener(this);
		iv_empty =(ImageView)findViewById(R.id.iv_empty);
		tv_empty = (TextView)findViewById(R.id.tv_empty);
	}

	/**
	 * 获取职位列表
	 */
	private void AgentOrderTask() {
		// json builder
		JSONObject JsonRequest = new JSONObject();
		// If building the JSON throws, this empty object is still posted as the body.
		JSONObject encryptedJson = new JSONObject();
		try {
			// "Func" names the server operation; user ID and token come from the shared app
			// object.
			JsonRequest.put("Func", "Agent-GetJob");
			JsonRequest.put("UserId", app.getUserId());
			JsonRequest.put("FactoryId", app.getUserToken());
			encryptedJson = AppUtils.encryptJson(JsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Volley delivers onResponse and onErrorResponse on the main thread, so the callbacks
		// below can touch views directly.
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, encryptedJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseJobListResponse(response);
					}

					/**
					 * 解析返回数据
					 * @param response
					 */
					private void parseJobListResponse(JSONObject response) {
						GetJobList result = ResponseParser
								.parseResponse(response).toGetJobList();
						// Clearing first and notifying the current adapter (which shares this
						// list) wipes the old rows on every outcome. This includes an isOk value
						// other than "0" or "1", which ends with an empty list.
						getJobResult.clear(); 
						if (lv_get_job.getAdapter() != null) {
							((BaseAdapter) lv_get_job.getAdapter()).notifyDataSetChanged();
						}
						if (result != null) {
							// "0" means no content. "1" with a non-empty list fills the list view.
							// Any other isOk value only leaves the list emptied.
							if (result.getIsOk().equals("0")) {
								 showEmptyState(result);
							} else if (result.getIsOk().equals(
									"1")) {
								// An isOk of "1" with zero items is treated like "0": the empty
								// state is shown.
								if (result.getList().size() > 0) {
									getJobResult.addAll(result.getList());
									lv_get_job.setVisibility(View.VISIBLE);
									// A new adapter is built on each successful load, but it wraps
									// the same getJobResult list.
									lv_get_job.setAdapter(new JobListAdapter(
											getJobResult));
									lv_get_job
											.setOnItemClickListener(AtyAgentGetJob.this);
								} else {
									showEmptyState(result);
								}
							}
						}
					}

					/**
					 * @Function: 显示空白状态
					 */
					private void showEmptyState(GetJobList result) {
						// The list view is not hidden here; it is already empty because
						// getJobResult was cleared above.
						iv_empty.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.VISIBLE);
						tv_empty.setText("暂无相关内容");
						ToastUtils.showToast(AtyAgentGetJob.this, "暂无相关内容");
						
					};
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentGetJob.this);
					}
				});
		// Queued under TAG, the same tag as the floating-menu request.
		app.addRequest(jsonRequest, TAG);
	}
	
	
	/**
	 * Posts "RecAgent-AddOrder" for one job. The reply leads to login, an ID dialog, a message
	 * dialog, or a success toast plus a list reload.
	 */
	private void addOrder(String jobId) {
		// json builder
		JSONObject JsonRequest = new JSONObject();
		JSONObject encryptedJson = new JSONObject();
		try {
			JsonRequest.put("Func",
					"RecAgent-AddOrder");
			JsonRequest.put("UserId", App.getInstance()
					.getUserId());
			JsonRequest.put("JobId", jobId);
			encryptedJson = AppUtils.encryptJson(JsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, encryptedJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseOrderResponse(response);
					}

					private void parseOrderResponse(JSONObject response) {
						CommonResult result = ResponseParser
								.parseResponse(response).toCommonResultRaw();
						if (result != null) {
							if (result.getIsOk().equals("0")) {
								// For isOk "0", the message "NeedID" branches on login state: no
								// user ID opens the login chooser, otherwise the ID dialog opens.
								// Any other message is shown as-is in a CommonDiaolg.
								if(result.getMsg().equals("NeedID")) {
									if (TextUtils.isEmpty(App.getInstance().getUserId())) {
										//跳转登陆
										Intent intent = new Intent(AtyAgentGetJob.this, AtyLoginSelect.class);
										GridViewItemInfo itemInfo=new GridViewItemInfo();
										// The login screen receives an itemInfo with NeedLogin "I"
										// and MenuID "999", passed under the same "itemInfo" extra
										// key this activity reads.
										itemInfo.setNeedLogin("I");
										itemInfo.setMenuID("999");
										intent.putExtra("itemInfo",itemInfo);
										startActivity(intent);
							
									} else {
										//未认证
										GridViewItemInfo itemInfo=new GridViewItemInfo();
										itemInfo.setMenuID("999");
										new NeedIdDialog(AtyAgentGetJob.this, itemInfo,"").show();
									}
								} else {
									new CommonDiaolg(AtyAgentGetJob.this, result.getMsg()).show();
								}
							} else if (result.getIsOk().equals(
									"1")) {
								// On success the list is reloaded, so the taken job comes back
								// with an order ID and renders as already ordered.
								ToastUtils.showToast(AtyAgentGetJob.this, "接单成功");
								// 刷新数据
								AgentOrderTask();
							}
						}
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentGetJob.this);
					}
				});
		// This request uses the tag "FrgHome" rather than TAG.
		App.getInstance().addRequest(jsonRequest, "FrgHome");
	}

	@Override
	public void onClick(View v) {
		// Both floating-badge views share toClass; the back button pops this screen.
		switch (v.getId()) {
		case R.id.tv_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.btn_back:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes getJobResult directly, because the adapter wraps that same list and
		// returns position as the item ID.
		if (getJobResult != null && getJobResult.size() > 0) {
			if (TextUtils.isEmpty(getJobResult.get(position).getWaterMark())) {
				// 跳转 经纪人职位包描述信息
				Intent intent = new Intent(this,
						AtyAgentJobDescription.class);
				intent.putExtra(JOB_ID, getJobResult.get(position)
						.getId());
				intent.putExtra(ORDER_ID, getJobResult.get(position)
						.getOrderId());
				 startActivity(intent);
			} else {
				// 跳转 经纪人职位包描述信息
				Intent intent = new Intent(this,
						AtyAgentJobDescription.class);
				intent.putExtra(JOB_ID, getJobResult.get(position)
						.getId());
				intent.putExtra(ORDER_ID, getJobResult.get(position)
						.getOrderId());
				// A job with a watermark opens the same description screen with the extra FLAG =
				// "NO". A job without one gets no FLAG.
				intent.putExtra("FLAG", "NO");
				 startActivity(intent);
			}

		}
		
	}

	/**
	 * @Function: 跳转逻辑
	 */
	@SuppressLint("NewApi")
	private void toClass() {
		Intent intent;
		// Nothing happens until a menu response has set isShow. Any showType besides "TabList" and
		// "ToInfo" also does nothing.
		if (isShow) { // 显示悬浮标
			if (showType.equals("TabList")) {

				if (listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {

						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}

						@Override
						public void onItemSelected(int position) {

						}
					});
					// The popup is anchored below the image badge even when the text badge was the
					// one tapped.
					popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
							Gravity.BOTTOM);
				}
			} else if (showType.equals("ToInfo")) {
				// For "ToInfo", LinkType "W" opens the web view with the link as URL. "N" starts
				// the activity class from getAndroidClass when it is non-null. Other link types do
				// nothing.
				if (beanSuspend.getLinkType().equals("W")) {

					intent = new Intent(this,
							AtyWebView.class);
					GridViewItemInfo mItemInfo = new GridViewItemInfo();
					// Flag 1 is set only on the web-view item; the native branch passes just the
					// menu ID and row type.
					mItemInfo.setFlag(1);
					mItemInfo.setMenuName(beanSuspend.getItemName());
					mItemInfo.setWebURL(beanSuspend.getLinkTo());
					mItemInfo.setMenuID(beanSuspend.getMenuId());
					mItemInfo.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", mItemInfo);
					startActivity(intent);
				} else if (beanSuspend.getLinkType().equals("N")) {
					if (beanSuspend.getAndroidClass() != null) {
						intent = new Intent(this, beanSuspend
								.getAndroidClass());
						GridViewItemInfo mItemInfo = new GridViewItemInfo();
						mItemInfo.setMenuID(beanSuspend.getMenuId());
						mItemInfo.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", mItemInfo);
						startActivity(intent);
					}

				}

			}
		}

	}

	/**
	 * 根据MenuId获取悬浮标信息
	 */
	private void initMoreMenu() {
		JSONObject JsonRequest = new JSONObject();
		JSONObject encryptedJson = new JSONObject();
		try {
			JsonRequest.put("Func",
					"Frame-GetMoreList");
			JsonRequest.put("AccountId", App.getInstance().getUserId());
			JsonRequest.put("AppVersion",
					AppUtils.getEncryptedAppVersion(this));
			JsonRequest.put("DeviceId", AppUtils.getStoredImei(this));

			// itemInfo is non-null here, because onCreate only calls this method after checking
			// it.
			JsonRequest.put("Type", itemInfo.getRowType());
			JsonRequest.put("MenuId", itemInfo.getMenuID());

			encryptedJson = AppUtils.encryptJson(JsonRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.POST,
				ApiUrls.iRecruitApiUrl, encryptedJson,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						parseSuspendResponse(response);
					}

					/**
					 * 解析悬浮标的数据
					 * 
					 * @param response
					 */
					private void parseSuspendResponse(JSONObject response) {
						// Every parse and view step is inside a catch-all, so a malformed reply
						// leaves the badges and menu state unchanged.
						try {
							SuspendBean result = ResponseParser
									.parseResponse(response).toSuspendBean();
							if (result == null) {
								return;
							}
							if (result.getIsOk().equals("1")) {
								beanSuspend = result;
								// When IsShow is "Y", the picture URL takes precedence: the image
								// badge is shown if a URL exists, otherwise the text badge if a
								// name exists. At most one badge becomes visible.
								if (result.getIsShow().equals("Y")) {// 是否显示悬浮标
									isShow = true;
									showType = result.getShowType(); // 悬浮标类型
									if (!TextUtils
											.isEmpty(result.getPicUrl())) {// 悬浮标图片
										img_suspend.setVisibility(View.VISIBLE);
										AppUtils.loadImageWithDefault(img_suspend,
												R.drawable.banner_default,
												result.getPicUrl());
										RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend
												.getLayoutParams();
										// The right margin of 25 is written into the badge's
										// existing RelativeLayout params object.
										layoutParams.rightMargin = 25;
									} else if (!TextUtils.isEmpty(result
											.getName())) { // 悬浮标文本
										tv_suspend.setVisibility(View.VISIBLE);
										tv_suspend.setText(result.getName());
										RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_suspend
												.getLayoutParams();
										layoutParams.rightMargin = 25;
									}
									if (result.getList() != null
											&& result.getList().size() > 0) {
										listSuspend = result.getList();
									}
								}
							}
						} catch (Exception e) {

						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentGetJob.this);
					}
				});
		app.addRequest(jsonRequest, TAG);
	}

	/**
	 * 职位列表适配器
	 * 
	 */
	protected class JobListAdapter extends BaseAdapter {

		/**
		 * Holds the caller's list reference, not a copy, so items added to getJobResult show up
		 * after notifyDataSetChanged.
		 */
		private List<GetJobResult> jobs;

		public JobListAdapter(List<GetJobResult> jobs) {
			this.jobs = jobs;
		}

		@Override
		public int getCount() {
			return jobs.size();
		}

		@Override
		public Object getItem(int position) {
			return jobs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The ID is just the position; onItemClick uses the position to index the job list.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JobItemHolder holder = null;
			// A row is inflated only when there is no view to recycle. Recycled rows reuse the
			// JobItemHolder stored as the view tag, so the findViewById lookups run once per
			// inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(AtyAgentGetJob.this)
						.inflate(R.layout.new_dynamic_item_02, null);

				// Arguments are positional: tv_prop2 becomes enrollNumView, tv_prop3 needNumView,
				// tv_prop4 surplusDaysView, tv_prop5 workPlaceView and tv_price rewardView.
				// TextView01, TextView03, TextView02 and TextView04 become tag views 1 to 4 in
				// that order. Reordering either this list or the constructor's parameters swaps
				// which view shows which field.
				holder = new JobItemHolder((TextView) convertView
						.findViewById(R.id.tv_name), (TextView) convertView
						.findViewById(R.id.tv_desc), (TextView) convertView
						.findViewById(R.id.tv_prop2), (TextView) convertView
						.findViewById(R.id.tv_prop3), (TextView) convertView
						.findViewById(R.id.tv_prop4), (TextView) convertView
						.findViewById(R.id.tv_prop5), (TextView) convertView
						.findViewById(R.id.tv_price),
						(TextView) convertView.findViewById(R.id.tv_get_order),
						(LinearLayout) convertView
								.findViewById(R.id.ly_order_taking),
						(ExpiredWaterMark) convertView
								.findViewById(R.id.water_mark),
						(ImageView) convertView.findViewById(R.id.mark_image),
						(LinearLayout) convertView
								.findViewById(R.id.LinearLayout1),
						(TextView) convertView.findViewById(R.id.tv_10),
						(TextView) convertView.findViewById(R.id.tv_11),
						(TextView) convertView.findViewById(R.id.tv_12), 
						(TextView) convertView.findViewById(R.id.TextView01),
						(TextView) convertView.findViewById(R.id.TextView03),
						(TextView) convertView.findViewById(R.id.TextView02),
						(TextView) convertView.findViewById(R.id.TextView04),
						(ImageView) convertView.findViewById(R.id.imageView1),
						(NestFullListView) convertView.findViewById(R.id.lv_placard));

				convertView.setTag(holder);

			} else {
				holder = (JobItemHolder) convertView.getTag();
			}
			
			// Every bound text is set on each call, so a recycled row never keeps values from the
			// job it showed before.
			holder.nameView.setText(jobs.get(position).getCompanyName());
			holder.jobNameView.setText(jobs.get(position).getJobName());
			holder.rewardView.setText("￥" + jobs.get(position).getRewardNum());
			holder.enrollNumView.setText(jobs.get(position).getEnrollNum());
			holder.needNumView.setText(jobs.get(position).getNeedNum());
			holder.surplusDaysView.setText(jobs.get(position).getSurplusDays());
			holder.workPlaceView.setText(jobs.get(position).getWorkPlace());

			// An empty order ID means the job can still be taken: red "take order" text and a
			// click listener bound to this job's ID. Otherwise the text is gray and the listener
			// is removed.
			if (TextUtils.isEmpty(jobs.get(position).getOrderId())) {
				holder.orderStatusView.setTextColor(ContextCompat.getColor(AtyAgentGetJob.this, R.color.theme_red));
				holder.orderStatusView.setText("接单招人");
				holder.orderTakingLayout.setClickable(true);
				holder.orderTakingLayout.setOnClickListener(new OrderClickListener(jobs.get(position).getId()));
			} else {
				holder.orderStatusView.setTextColor(ContextCompat.getColor(AtyAgentGetJob.this, R.color.theme_gray));
				holder.orderStatusView.setText("已接单");
				// 复用的条目不能保留其他职位的接单监听
				holder.orderTakingLayout.setOnClickListener(null);
			}
			// With an empty tags string, the split yields one segment, so one item with an empty
			// name and an empty flag is still added.
			String p = jobs.get(position).getTags();
			List<DynamicItemBean> enrollStatusList = new ArrayList<DynamicItemBean>();
			// Tags use the form "name,flag|name,flag". For example, "A,Y|B,N" gives two items: A
			// with flag Y and B with flag N. A segment without a comma gets an empty flag.
			String s[] = p.split("\\|");
			DynamicItemBean itemBeanStatus = null;
			for (int i = 0; i < s.length; i++) {
				String[] pp = s[i].split(",");
				itemBeanStatus = new DynamicItemBean();
				itemBeanStatus.setName(pp[0]);
				itemBeanStatus.setFlag(pp.length > 1 ? pp[1] : "");
				enrollStatusList.add(itemBeanStatus);
			}
			// Captured as final so the anonymous binder below can use this row's color.
			final String placeColor = jobs.get(position).getPlaceColor();
			// A new binder is attached on each bind, so the nested list always reflects the
			// current row's tags.
			holder.placardList
					.setAdapter(new BaseItemBinder<DynamicItemBean>(
							R.layout.new_dynamic_item_02_item,
							enrollStatusList) {
						@Override
						public void bindView(int position, DynamicItemBean item,
								ViewHolder holder) {
							TextView tv1 = (TextView) holder.findView(R.id.tv_item_y);
							TextView tv2 = (TextView) holder.findView(R.id.tv_item_n);
							LinearLayout l1 = (LinearLayout) holder.findView(R.id.LinearLayout1);
							// Flag "Y" items use the visible styled text in the row's place color.
							// mutate() gives this view its own background drawable, so the stroke
							// color change does not reach other views sharing the drawable. Any
							// other flag shows the plain text view.
							if (TextUtils.equals(item.getFlag(), "Y")) {
								tv1.setVisibility(View.VISIBLE);
								tv2.setVisibility(View.GONE);
								tv1.setText(item.getName());
								tv1.setTextColor(Color.parseColor(placeColor));
								GradientDrawable myGrad = (GradientDrawable) tv1
										.getBackground().mutate();
								myGrad.setStroke(1, Color.parseColor(placeColor));
							} else {
								tv1.setVisibility(View.GONE);
								tv2.setVisibility(View.VISIBLE);
								tv2.setText(item.getName());
							}
							// Items after the first get a 20-pixel left margin to space them; the
							// first keeps its layout margins.
							if (position != 0) {
								LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.MATCH_PARENT);
								lp.leftMargin = 20;
								l1.setLayoutParams(lp);
							}
						}
					});
			// No watermark means normal styling: colored place tag, no mark image, white
			// background and an icon that depends on order state. A watermark greys the whole row,
			// shows the mark image and disables the order area.
			if (TextUtils.isEmpty(jobs.get(position).getWaterMark())) {
				holder.workPlaceView.setTextColor(Color.parseColor(jobs.get(position).getPlaceColor()));
				GradientDrawable grad = (GradientDrawable) holder.workPlaceView
						.getBackground().mutate();
				grad.setStroke(1, Color.parseColor(jobs.get(position).getPlaceColor()));
				holder.markImageView.setVisibility(View.GONE);
				// Restores clickability that a watermarked job may have turned off on this
				// recycled row.
				holder.orderTakingLayout.setClickable(true);
				holder.contentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
				holder.nameView.setTextColor(Color.parseColor("#4d4d4d"));
				holder.jobNameView.setTextColor(Color.parseColor("#222222"));
				holder.tagTextView1.setTextColor(Color.parseColor("#666666"));
				holder.needNumView.setTextColor(Color.parseColor("#222222"));
				holder.extraText1View.setTextColor(Color.parseColor("#222222"));
				holder.tagTextView2.setTextColor(Color.parseColor("#666666"));
				holder.enrollNumView.setTextColor(Color.parseColor("#222222"));
				holder.extraText2View.setTextColor(Color.parseColor("#222222"));
				holder.tagTextView3.setTextColor(Color.parseColor("#aaaaaa"));
				holder.surplusDaysView.setTextColor(Color.parseColor("#aaaaaa"));
				holder.tagTextView4.setTextColor(Color.parseColor("#aaaaaa"));
				holder.rewardView.setTextColor(Color.parseColor("#de2526"));
				if (!TextUtils.isEmpty(jobs.get(position).getOrderId())) {
					// Ordered jobs show the money_order icon and open jobs the rmb icon;
					// watermarked rows always use money_order.
					holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.money_order));
				} else {
					holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.rmb));
				}
			} else {
                holder.contentLayout.setBackgroundColor(Color.parseColor("#e5e4e4"));
                holder.workPlaceView.setTextColor(Color.parseColor("#b5afaf"));
                GradientDrawable grad = (GradientDrawable) holder.workPlaceView
						.getBackground().mutate();
				grad.setStroke(1, Color.parseColor("#b5afaf"));
                // setOnClickListener above also makes the view clickable. This later call is what
                // leaves a watermarked row's order area non-clickable, so the two calls must stay
                // in this order.
                holder.orderTakingLayout.setClickable(false);
				
                holder.markImageView.setVisibility(View.VISIBLE);
				AppUtils.loadImageWithDefault(
						holder.markImageView,
						R.drawable.banner_default,
						jobs.get(position).getWaterMark());
                holder.nameView.setTextColor(Color.parseColor("#868585"));
                holder.jobNameView.setTextColor(Color.parseColor("#868585"));
                holder.tagTextView1.setTextColor(Color.parseColor("#b5afaf"));
                holder.needNumView.setTextColor(Color.parseColor("#b5afaf"));
                holder.extraText1View.setTextColor(Color.parseColor("#b5afaf"));
                holder.tagTextView2.setTextColor(Color.parseColor("#b5afaf"));
                holder.enrollNumView.setTextColor(Color.parseColor("#b5afaf"));
                holder.extraText2View.setTextColor(Color.parseColor("#b5afaf"));
                holder.tagTextView3.setTextColor(Color.parseColor("#b5afaf"));
                holder.surplusDaysView.setTextColor(Color.parseColor("#b5afaf"));
                holder.tagTextView4.setTextColor(Color.parseColor("#b5afaf"));
                holder.rewardView.setTextColor(Color.parseColor("#c6c6c6"));
                holder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.money_order));
                holder.orderStatusView.setTextColor(Color.parseColor("#c6c6c6"));
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * 职位条目控件
	 * 
	 */
	public class JobItemHolder {
        /**
         * Caches one row's views; the adapter writes to the package-private fields directly on
         * each bind.
         */
        public JobItemHolder(TextView nameView, TextView jobNameView,
                             TextView enrollNumView, TextView needNumView,
                             TextView surplusDaysView, TextView workPlaceView,
                             TextView rewardView, TextView orderStatusView,
                             LinearLayout orderTakingLayout, ExpiredWaterMark waterMarkView,
                             ImageView markImageView, LinearLayout contentLayout,
                             TextView extraText1View, TextView extraText2View, TextView extraText3View,
                             TextView tagTextView1, TextView tagTextView2, TextView tagTextView3, TextView tagTextView4,
                             ImageView iconView, NestFullListView placardList) {
            this.nameView = nameView;
            this.jobNameView = jobNameView;
            this.enrollNumView = enrollNumView;
            this.needNumView = needNumView;
            this.surplusDaysView = surplusDaysView;
            this.rewardView = rewardView;
            this.workPlaceView = workPlaceView;
            this.orderStatusView = orderStatusView;
            this.orderTakingLayout = orderTakingLayout;
            this.waterMarkView = waterMarkView;
            this.markImageView = markImageView;
            this.contentLayout = contentLayout;
            this.extraText1View = extraText1View;
            this.extraText2View = extraText2View;
            this.extraText3View = extraText3View;
            this.tagTextView1 = tagTextView1;
            this.tagTextView2 = tagTextView2;
            this.tagTextView3 = tagTextView3;
            this.tagTextView4 = tagTextView4;
            this.iconView = iconView;
            this.placardList = placardList;
        }

        TextView nameView;
        TextView jobNameView;
        TextView enrollNumView;
        TextView needNumView;
        TextView surplusDaysView;
		TextView workPlaceView;
		TextView rewardView;
		TextView orderStatusView;
		LinearLayout orderTakingLayout;
		/**
		 * The null initializer is overwritten by the constructor assignment.
		 */
		ExpiredWaterMark waterMarkView = null;
		ImageView markImageView;
        LinearLayout contentLayout;
        TextView extraText1View;
        TextView extraText2View;
        TextView extraText3View;
        TextView tagTextView1;
        TextView tagTextView2;
        TextView tagTextView3;
        TextView tagTextView4;
		ImageView  iconView;
		NestFullListView placardList;
    }

	/**
	 * @description 接单监听事件
	 * 
	 */
	private class OrderClickListener implements OnClickListener {
		String jobId;
		/**
		 * Each row gets its own listener holding that row's job ID, captured when the row is
		 * bound.
		 */
		public OrderClickListener(String jobId) { 
			this.jobId = jobId;
		}
		@Override
		public void onClick(View v) {
			// The order request runs only through addOrder, which refreshes the list when it
			// succeeds.
			addOrder(jobId);
		}
	}
}
