/*
 * Shows an agent's money screen: four money totals, a list of withdrawal tracking steps, a
 * withdraw button whose target depends on the card-check status, and an optional floating
 * shortcut. Each load builds a JSON body with a Func name and the user id, encrypts it with
 * AppUtils.encryptJson, and posts it to ApiUrls.iRecruitApiUrl through the app's Volley queue
 * tagged with TAG. The response callbacks store results in fields that onClick and toClass read
 * later. onCreate loads totals and tracking, onResume reloads the card-check status, and coming
 * back from the withdraw screen reloads totals and tracking.
 */
package com.zentaria.irecruit.agent.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.GetCashTracking;
import com.zentaria.irecruit.agent.bean.MyMoneyResult;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyWebView;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.SuspendMenuPopup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyAgentMyMoney extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyAgentMyMoney.class.getSimpleName();
	private TextView title;
	private Button btn_back;
	private TextView tv_reward_cash,tv_reward_ttl,tv_salary_cash,tv_reward_cash_ttl;
	private TextView tv_no_cash_trcaking;
	private Button btn_withdraw_cash;
	/**
	 * Card-check status from the last Agent-GetCardCheck reply; onClick matches it against "S0",
	 * "S1" and "S2". While it is still empty, the withdraw button does nothing.
	 */
	private String flag = "";
	private LinearLayout ly_card_check,ly_cash_log,ly_salary_cash,ly_question,ly_reward_ttl,ly_reward_cash_ttl;
	
	private ListView lv_cash_tracking;
	/**
	 * Request code passed to the withdraw screen; onActivityResult matches it to know when to
	 * reload the totals and tracking.
	 */
	public static final int REQUEST_CODE = 3;
	/**
	 * Link for the explanation page opened from ly_question, set by getMyMoney; it stays empty
	 * until that reply arrives.
	 */
	private String url = "";
	private String rewardTtlUrl="";
	private String rewardCashTtlUrl="";
	private String salaryCashUrl="";
	/**
	 * Screen position of ly_card_check as {x, y}; getCardCheck uses the y value as the end offset
	 * of the slide-in animation.
	 */
	private int[] location= new int[2];
	
	private GridViewItemInfo itemInfo;
	private TextView tv_suspend;
	private ImageView img_suspend;
	
	private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
	
	/**
	 * Set to true only when the more-list reply has IsShow "Y"; toClass does nothing while it is
	 * false.
	 */
	private boolean isShow = false;
	
	/**
	 * Set from the more-list reply; toClass handles "TabList" (popup menu) and "ToInfo" (direct
	 * jump).
	 */
	private String showType = "";
	
	/**
	 * Starts as an empty bean and is replaced by the more-list reply when its IsOk is "1"; toClass
	 * reads its link fields for the "ToInfo" case.
	 */
	private SuspendBean beanSuspend = new SuspendBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_my_money);
		
		initView();
		// Both loads run at once and fill separate views, so the order in which their replies
		// arrive does not matter.
		getMyMoney();
		getCashTracking();
		// The floating shortcut is loaded only when the launching intent carries an itemInfo with
		// both a row type and a menu ID, because initMoreMenu sends those two values to the
		// server.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		if (itemInfo != null&&itemInfo.getRowType()!=null&&itemInfo.getMenuID()!=null) {
			initMoreMenu();
		}
	}

	private void initView() {
		tv_suspend = (TextView) findViewById(R.id.tv_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		
		tv_reward_cash = (TextView) findViewById(R.id.tv_reward_cash);
		tv_reward_cash_ttl = (TextView) findViewById(R.id.tv_reward_cash_ttl);
		tv_reward_ttl = (TextView) findViewById(R.id.tv_reward_ttl);
		tv_no_cash_trcaking = (TextView) findViewById(R.id.tv_no_cash_tracking);
		tv_salary_cash = (TextView) findViewById(R.id.tv_salary_cash);
		btn_withdraw_cash = (Button) findViewById(R.id.btn_withdraw_cash);
		lv_cash_tracking = (ListView) findViewById(R.id.lv_cash_tracking);
		ly_cash_log = (LinearLayout) findViewById(R.id.ly_cash_log);
		ly_card_check = (LinearLayout) findViewById(R.id.ly_card_check);
		ly_question = (LinearLayout) findViewById(R.id.ly_question);
		ly_reward_ttl = (LinearLayout) findViewById(R.id.ly_reward_ttl);
		ly_reward_cash_ttl = (LinearLayout) findViewById(R.id.ly_reward_cash_ttl);
		ly_salary_cash = (LinearLayout) findViewById(R.id.ly_salary_cash);
		
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		title.setText("我的奖金");
		btn_back.setOnClickListener(this);
		btn_withdraw_cash.setOnClickListener(this);
		ly_cash_log.setOnClickListener(this);
		ly_card_check.setOnClickListener(this);
		ly_question.setOnClickListener(this);
		ly_reward_ttl.setOnClickListener(this);
		ly_reward_cash_ttl.setOnClickListener(this);
		ly_salary_cash.setOnClickListener(this);
		// Fills location while the activity is still being created, then leaves it unchanged;
		// getCardCheck reads location[1] each time it animates.
		ly_card_check.getLocationOnScreen(location);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the card-check row and
		// flag are refreshed after the user returns from a card or real-name screen.
		getCardCheck();
	}
	private void getMyMoney() {
		JSONObject mainObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			mainObject.put("Func", "Agent-GetMyMoney");
			mainObject.put("UserId", App.getInstance().getUserId());
			// If a put throws, the exception is only printed and jsonObject keeps its initial
			// empty object, which is then posted as the request body.
			jsonObject = AppUtils.encryptJson(mainObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ResponseParser parser = ResponseParser.parseResponse(response);
						MyMoneyResult result = parser.toMyMoneyResult();
						if(result!=null){
							// IsOk "0" shows the server message; "1" fills the screen; any other
							// value or a null result changes nothing.
							if(result.getIsOk().equals("0")){
								ToastUtils.showToast(AtyAgentMyMoney.this, result.getMsg());
							}else if(result.getIsOk().equals("1")){
								List<MyMoneyResult.MyMoney> list = result.getList();
								if(list != null && list.size() >0 ){
									// Only the first element of the list is used; it supplies both
									// the displayed totals and the four links that onClick opens.
									tv_reward_cash.setText(list.get(0).getRewardCash());
									tv_reward_cash_ttl.setText(list.get(0).getRewardCashTtl());
									tv_reward_ttl.setText(list.get(0).getRewardTtl());
									tv_salary_cash.setText(list.get(0).getSalaryCash());
									url =list.get(0).getDescriptionUrl();
									rewardTtlUrl = list.get(0).getRewardTtlUrl();
									rewardCashTtlUrl = list.get(0).getRewardCashTtlUrl();
									salaryCashUrl = list.get(0).getSalaryCashUrl();
									
								}else{
									// An IsOk "1" reply with an empty or null list shows the
									// no-data toast, and the previous values and links stay in
									// place.
									ToastUtils.showToastRes(AtyAgentMyMoney.this, R.string.no_data);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentMyMoney.this);
					}
				});
		App.getInstance().addRequest(request, TAG);
	}
	
	private void getCashTracking(){
		JSONObject mainObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			mainObject.put("Func", "Agent-GetCashTracking");
			mainObject.put("UserId", App.getInstance().getUserId());
			jsonObject = AppUtils.encryptJson(mainObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ResponseParser parser = ResponseParser.parseResponse(response);
						GetCashTracking result = parser.toGetCashTracking();
						if(result!=null){
							if(result.getIsOk().equals("0")){
								ToastUtils.showToast(AtyAgentMyMoney.this, result.getMsg());
							}else if(result.getIsOk().equals("1")){
								List<GetCashTracking.CashTracking> list = result.getList();
								// A non-empty list shows the ListView and hides the "no tracking"
								// text; an empty list does the reverse. Each reply installs a new
								// adapter instead of updating the old one.
								if(list != null && list.size() >0 ){
									lv_cash_tracking.setVisibility(View.VISIBLE);
									tv_no_cash_trcaking.setVisibility(View.GONE);
									lv_cash_tracking.setAdapter(new CashTrackingAdapter(list));
								}else{
									tv_no_cash_trcaking.setVisibility(View.VISIBLE);
									lv_cash_tracking.setVisibility(View.GONE);
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentMyMoney.this);
					}
				});
		App.getInstance().addRequest(request, TAG);
	}
	/**
	 * 查看提现卡状态
	 */
	public void getCardCheck() {
		// The row is hidden before the request and shown again only when the reply reports "S0",
		// so any other status keeps it hidden after this resume.
		ly_card_check.setVisibility(View.GONE);
		JSONObject mainObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			mainObject.put("Func", "Agent-GetCardCheck");
			mainObject.put("UserId", App.getInstance().getUserId());
			jsonObject = AppUtils.encryptJson(mainObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						ResponseParser parser = ResponseParser.parseResponse(response);
						CommonResult result = parser.toCommonResultRaw();
						if(result.getIsOk().equals("0")){
							ToastUtils.showToast(AtyAgentMyMoney.this, result.getMsg());
						}else if(result.getIsOk().equals("1")){
							// For this Func the status code travels in the Msg field, not in a
							// separate field, so flag takes the message text.
							flag  = result.getMsg();
							if(flag.equals("S0")){
								ly_card_check.setVisibility(View.VISIBLE);
								// Slides the row vertically from 100 px above its place toward
								// location[1] over 1000 ms; x stays at 0 from start to end.
								TranslateAnimation animation = new TranslateAnimation(0, 0, -100, location[1]);
								animation.setDuration(1000);
								ly_card_check.setAnimation(animation);
								animation.startNow();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyAgentMyMoney.this);
					}
				});
		App.getInstance().addRequest(request, TAG);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the withdraw screen triggers a reload, so totals and tracking
		// update even if the user backed out without withdrawing.
		if(requestCode == REQUEST_CODE){
			getMyMoney();
			getCashTracking();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		// Example: with flag "S1" the withdraw screen opens for a result with REQUEST_CODE 3, and
		// returning from it reloads both lists. "S0" opens the no-real-name screen and "S2" opens
		// the checking screen, neither with a result.
		case R.id.btn_withdraw_cash:
			if(flag.equals("S0")){
				startActivity(new Intent(this, AtyAgentNoRealName.class));
			}else if(flag.equals("S1")){
				startActivityForResult(new Intent(this, AtyAgentWithdrawCash.class),REQUEST_CODE);
			}else if(flag.equals("S2")){
				startActivity(new Intent(this, AtyAgentChecking.class));
			}
			break;
		case R.id.ly_cash_log:
			startActivity(new Intent(this, AtyAgentCashLog.class));
			break;
		case R.id.ly_card_check:
			startActivity(new Intent(this, AtyAgentCheck.class));
			break;
		case R.id.ly_question:
			GridViewItemInfo info = new GridViewItemInfo();
			info.setMenuName("奖金领取说明");
			info.setFlag(1);
			// Passes url as it stands; before getMyMoney's reply arrives this is the empty string.
			info.setWebURL(url);
			startActivity(new Intent(this, AtyWebView.class).putExtra("itemInfo", info));
			break;
		case R.id.ly_reward_cash_ttl:
			// TextUtils.isEmpty is already true for null, so an empty or missing link makes the
			// tap do nothing.
			if(TextUtils.isEmpty(rewardCashTtlUrl)||rewardCashTtlUrl==null){
				
			}else{
				startWebView(rewardCashTtlUrl);
			}
			break;
		case R.id.ly_reward_ttl:
			if(TextUtils.isEmpty(rewardTtlUrl)||rewardTtlUrl==null){
			}else{
				startWebView(rewardTtlUrl);
			}
			break;
		case R.id.ly_salary_cash:
			if(TextUtils.isEmpty(salaryCashUrl)||salaryCashUrl==null){	
			}else{
				startWebView(salaryCashUrl);
			}
			break;
		case R.id.tv_suspend:
			toClass();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens AtyWebView with a GridViewItemInfo that has an empty menu name, flag 1, the AtyWebView
	 * class set both by name and by class, and the given URL as the page to load.
	 */
	private void startWebView(String who){
		Intent intent = new Intent();
		GridViewItemInfo info = new GridViewItemInfo();
		info.setMenuName("");
		info.setFlag(1);
		info.setClassName(AtyWebView.class.getSimpleName());
		info.setIntentClass(AtyWebView.class);
		info.setWebURL(who);
		intent.setClass(this, AtyWebView.class);
		intent.putExtra("itemInfo", info);
		startActivity(intent);
	}
	
	/**
	 * Acts on the shortcut settings stored by initMoreMenu; a tap on the text or the picture
	 * version of the shortcut both arrive here.
	 */
	@SuppressLint("NewApi")
	private void toClass(){
		if(isShow){
			if(showType.equals("TabList")){
				// The popup appears only if the reply supplied a non-empty list; it drops down
				// below img_suspend and reads its items from listSuspend through getItems.
				if(listSuspend!=null&&listSuspend.size()>0){
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
						
						@Override
						public void onItemSelected(int position) {
							
						}
						
						@Override
						public List<SuspendMenuBean> getItems() {
							return listSuspend;
						}
					});
					popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
				}
			}else if(showType.equals("ToInfo")){
				// Link type "W" opens the link in AtyWebView, carrying the item name, menu ID and
				// row type. "N" starts the Android class from the bean, but only if that class is
				// not null.
				if(beanSuspend.getLinkType().equals("W")){
					Intent intent = new Intent(this, AtyWebView.class);
					GridViewItemInfo info = new GridViewItemInfo();
					info.setFlag(1);
					info.setMenuName(beanSuspend.getItemName());
					info.setWebURL(beanSuspend.getLinkTo());
					info.setMenuID(beanSuspend.getMenuId());
					info.setRowType(beanSuspend.getRowType());
					intent.putExtra("itemInfo", info);
					startActivity(intent);
				}else if(beanSuspend.getLinkType().equals("N")){
					if(beanSuspend.getAndroidClass()!=null){
						Intent intent = new Intent(this, beanSuspend.getAndroidClass());
						GridViewItemInfo info = new GridViewItemInfo();
						info.setMenuID(beanSuspend.getMenuId());
						info.setRowType(beanSuspend.getRowType());
						intent.putExtra("itemInfo", info);
						startActivity(intent);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Asks for the floating shortcut of the current menu item. Besides the user id, it sends the
	 * encrypted app version, the stored device id, and the item's row type and menu ID.
	 */
	private void initMoreMenu(){
		JSONObject mainObject = new JSONObject();
		JSONObject jsonObject = new JSONObject();
		try {
			mainObject.put("Func", "Frame-GetMoreList");
			mainObject.put("AccountId", App.getInstance().getUserId());
			mainObject.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
			mainObject.put("DeviceId", AppUtils.getStoredImei(this));
			mainObject.put("Type", itemInfo.getRowType());
			mainObject.put("MenuId", itemInfo.getMenuID());
			jsonObject = AppUtils.encryptJson(mainObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonObject, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				ResponseParser parser = ResponseParser.parseResponse(response);
				SuspendBean bean = parser.toSuspendBean();
				// The bean is stored whenever IsOk is "1", even if IsShow is not "Y". In that case
				// isShow stays false, so toClass still ignores taps.
				if(bean!=null&&bean.getIsOk().equals("1")){
					beanSuspend = bean;
					if(bean.getIsShow().equals("Y")){
						isShow = true;
						showType = bean.getShowType();
						// A picture URL takes priority: the image is shown and the text is left
						// hidden. The text version is used only when there is no picture but there
						// is a name. Either way, the view's right margin is set to 25 px through
						// its RelativeLayout params.
						if(!TextUtils.isEmpty(bean.getPicUrl())){
							img_suspend.setVisibility(View.VISIBLE);
							AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, bean.getPicUrl());
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							layoutParams.rightMargin = 25;
						}else if(!TextUtils.isEmpty(bean.getName())){
							tv_suspend.setVisibility(View.VISIBLE);
							tv_suspend.setText(bean.getName());
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_suspend.getLayoutParams();
							layoutParams.rightMargin = 25;
						}
						// listSuspend is replaced only by a non-empty list, so an empty or missing
						// list keeps the previous entries.
						if(bean.getList()!=null&&bean.getList().size()>0){
							listSuspend = bean.getList();
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyAgentMyMoney.this);
			}
		});
		app.addRequest(request, TAG);
	}
	
	/** 提现追踪适配器 */
	private class CashTrackingAdapter extends BaseAdapter {

		List<GetCashTracking.CashTracking> trackingList;

		public CashTrackingAdapter(List<GetCashTracking.CashTracking> list) {
			this.trackingList = list;
		}

		@Override
		public int getCount() {
			return trackingList.size();
		}

		@Override
		public Object getItem(int position) {
			return trackingList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row when there is one, taking its two child views from the ViewHolder
		 * stored in the tag, and inflates a new row and holder only when convertView is null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ImageView img_point;
			TextView tv_status_desc;
			if (convertView == null) {
				convertView = LayoutInflater.from(AtyAgentMyMoney.this).inflate(R.layout.cash_tracking_item, null);
				img_point = (ImageView) convertView.findViewById(R.id.img_point);
				tv_status_desc = (TextView) convertView.findViewById(R.id.tv_status_desc);
				
				holder = new ViewHolder(img_point, tv_status_desc);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				img_point = holder.pointView;
				tv_status_desc = holder.statusView;
			}
			
			// Flag "0" shows a gray dot with secondary text color; flags "1" and "2" both show a
			// red dot with theme black text. Only these three flags style the row and set its
			// text.
			if(trackingList.get(position).getStatusFlag().equals("0")){
				img_point.setImageResource(R.drawable.cash_tracking_gray_point);
				tv_status_desc.setTextColor(ContextCompat.getColor(AtyAgentMyMoney.this, R.color.abc_secondary_text_material_light));
				tv_status_desc.setText(trackingList.get(position).getStatusDesc());
			}else if(trackingList.get(position).getStatusFlag().equals("1")){
				img_point.setImageResource(R.drawable.cash_tracking_red_point);
				tv_status_desc.setTextColor(ContextCompat.getColor(AtyAgentMyMoney.this, R.color.theme_black));
				tv_status_desc.setText(trackingList.get(position).getStatusDesc());
			}else if(trackingList.get(position).getStatusFlag().equals("2")){
				img_point.setImageResource(R.drawable.cash_tracking_red_point);
				tv_status_desc.setTextColor(ContextCompat.getColor(AtyAgentMyMoney.this, R.color.theme_black));
				tv_status_desc.setText(trackingList.get(position).getStatusDesc());
			}
			
			
			
			return convertView;
		}

		/**
		 * Holds the dot image and status text of one row, so a recycled row does not need
		 * findViewById again.
		 */
		class ViewHolder {
			ImageView pointView;
			TextView statusView;
			
			public ViewHolder(ImageView pointView, TextView statusView) {
				super();
				this.pointView = pointView;
				this.statusView = statusView;
			}
		}
	}
}
