/*
 * Shows the current agent's orders in a swipeable list and lets rows be deleted. Creating the view
 * builds the progress dialog and immediately posts an encrypted "Agent-GetOrder" request. The
 * reply either fills a new OrderAdapter or shows the empty layout passed in through setEmptyViews.
 * A row's delete button posts "Agent-DeleteOrder", and a "1" reply removes that order from the
 * adapter's list. Clicks on a row open the job description or the order-tracking screen, and each
 * row is drawn in one of two styles depending on whether the order has a watermark.
 */
package com.zentaria.irecruit.agent.frg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.aty.AtyAgentJobDescription;
import com.zentaria.irecruit.agent.aty.AtyAgentOrderTrack;
import com.zentaria.irecruit.agent.bean.AgentOrder;
import com.zentaria.irecruit.agent.bean.AgentOrderList;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExpiredWaterMark;
import com.zentaria.irecruit.view.ItemActionCallback;
import com.zentaria.irecruit.view.SwipeListView;
import com.zentaria.irecruit.view.SwipeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 * 
 */
public class FrgAgentMyOrder extends FrgBase {

	/**
	 * Tag passed with every request this class queues through App.addRequest.
	 */
	private static final String TAG = "FrgAgentMyOrder";
	
	private View rootView;
	/**
	 * The hosting activity, captured in onCreateView and used to build swipe rows and toasts.
	 */
	private Context context;
	
	/**
	 * Receives a fresh OrderAdapter on every successful load.
	 */
	private SwipeListView listView;
	
	/**
	 * Both empty-state views come from outside through setEmptyViews and are never looked up here.
	 * They must be set before the order reply arrives, because the success path dereferences
	 * emptyLayout.
	 */
	private RelativeLayout emptyLayout; 
	private TextView emptyText;
	
	/**
	 * Shared by the load and delete requests: it is shown before each request is queued and
	 * dismissed in both the success and error callbacks.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_agent_my_order, container, false);
		context = getActivity();
		
		// initViews runs first so that listView exists before initProgressDialog triggers
		// loadOrders, whose reply sets the adapter on it.
		initViews();
		initProgressDialog();
		
        return rootView;
    }
	private void initViews() {
		listView = (SwipeListView) rootView.findViewById(R.id.lv_order);

	}
	 /**
	  * Besides building the dialog, this starts the first load, so the order list is requested
	  * once per onCreateView.
	  */
	 private void initProgressDialog(){
		 progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中……");
			loadOrders();
	 }
	 	
	/**
	 * Called by the owner of this fragment to hand in the views shown when the order list is
	 * empty; only the references are stored.
	 */
	public void setEmptyViews(RelativeLayout emptyLayout, TextView emptyText) {
		this.emptyLayout = emptyLayout;
		this.emptyText = emptyText;
		
	}
	/**
	 * The Func and UserId pair is encrypted by AppUtils.encryptJson, and the resulting object is
	 * posted to the shared API URL.
	 */
	private void loadOrders() {
		progressDialog.show();
		
		JSONObject jobJson = new JSONObject();
		JSONObject paramJson = new JSONObject();
		try {
			jobJson.put("Func", "Agent-GetOrder"); 
			jobJson.put("UserId", App.getInstance().getUserId());
			paramJson = AppUtils.encryptJson(jobJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		JsonObjectRequest jobRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, paramJson,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.dismiss();
						
						// An isOk of "0" only toasts the server message. An isOk of "1" shows the
						// list when it has at least one order and otherwise reveals the empty
						// layout. A null result or any other isOk value leaves the screen
						// unchanged.
						AgentOrderList agentOrderList = ResponseParser.parseResponse(response).toAgentOrderList();
						if (agentOrderList != null) {
							if (agentOrderList.getIsOk().equals("0")) {
								ToastUtils.showToast(getActivity(), agentOrderList.getMsg());
							} else if (agentOrderList.getIsOk().equals("1")) {
								List<AgentOrder> orders = agentOrderList.getList();
								// A null list and a zero-length list both count as empty.
								if (orders != null && orders.size() > 0) {
									emptyLayout.setVisibility(View.GONE);
									// A new adapter is built on each load around the list object
									// from the reply, and deleteOrder later removes rows from this
									// same list.
									listView.setAdapter(new OrderAdapter(agentOrderList.getList()));
								} else {
									emptyLayout.setVisibility(View.VISIBLE);
									// The server message is preferred as the empty text; a null or
									// "" message falls back to the fixed placeholder.
									if (agentOrderList != null && agentOrderList.getMsg() != null && !"".equals(agentOrderList.getMsg())) {
										emptyText.setText("" + agentOrderList.getMsg());
									} else {
										emptyText.setText("暂无数据");
									}
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					@RequiresApi(api = 23)
					public void onErrorResponse(VolleyError error) {
						// The dialog is dismissed before the error is reported, so it does not
						// stay up after a failed request.
						progressDialog.dismiss();
						ErrorHandler.handleError(error, FrgAgentMyOrder.this.getContext());
					}
				});
		App.getInstance().addRequest(jobRequest, TAG);
	}

	/**
	 * The row is removed from the adapter once the server confirms the deletion. A "0" reply only
	 * shows the message.
	 */
	private void deleteOrder(final OrderAdapter adapter, final AgentOrder order) {
		progressDialog.show();
		
		JSONObject jobJson = new JSONObject();
		JSONObject paramJson = new JSONObject();
		try {
			jobJson.put("Func", "Agent-DeleteOrder"); 
			jobJson.put("UserId", App.getInstance().getUserId());
			// OrderId tells the server which order to delete; the body is encrypted the same way
			// as in loadOrders.
			jobJson.put("OrderId", order.getOrderId());
			paramJson = AppUtils.encryptJson(jobJson);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest jobRequest = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, paramJson, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						progressDialog.dismiss();
						
						CommonResult commonResult = ResponseParser.parseResponse(response).toCommonResultRaw();
						if (commonResult != null) {
							if (commonResult.getIsOk().equals("0")) {
								ToastUtils.showToast(getActivity(), commonResult.getMsg());
							} else if (commonResult.getIsOk().equals("1")) {
								ToastUtils.showToast(getActivity(), "删除成功!");
								// Removal is by object equality on the adapter's list.
								// notifyDataSetChanged follows so the ListView redraws without the
								// row.
								adapter.orders.remove(order);
								adapter.notifyDataSetChanged();
							} 
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, FrgAgentMyOrder.this.getActivity());
					}
				});
		App.getInstance().addRequest(jobRequest, TAG);
	}
	
	/**
	 * Binds AgentOrder objects to SwipeView rows and keeps track of the one row that is slid open
	 * at a time.
	 */
	private class OrderAdapter extends BaseAdapter {
		
		private List<AgentOrder> orders;
		/**
		 * The row currently slid open, set from the slide callback; when another row reports
		 * activity, this one is collapsed.
		 */
		private SwipeView swipeView;
		private LayoutInflater inflater;
		
		/**
		 * Any exception here is swallowed, leaving inflater or orders unset; getCount then reports
		 * 0 when orders is null.
		 */
		public OrderAdapter(List<AgentOrder> orders) {
			try {
				inflater = getActivity().getLayoutInflater();
				this.orders = orders;
			}catch (Exception e) {

			}
		}
		
		/**
		 * Refills the existing list object in place instead of replacing the reference; no
		 * notifyDataSetChanged is issued here.
		 */
		public void replaceOrders(List<AgentOrder> orders) { 
			this.orders.clear();
			this.orders.addAll(orders);
		}

		@Override
		public int getCount() {
			try {
				return this.orders.size();
			}catch (Exception e){
				return 0;
			}

		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// Each row is a SwipeView wrapped around the inflated item layout, and a recycled row
			// reuses the OrderViewHolder stored in its tag.
			OrderViewHolder holder;
			SwipeView currentItemView = (SwipeView)v;
			
			if (currentItemView == null) {
				View itemView = inflater.inflate(R.layout.aty_agent_info_order_item, null);
				currentItemView = new SwipeView(context);
				currentItemView.setContentItemView(itemView);
				
				holder = new OrderViewHolder(currentItemView);
				
				// The callback is attached once per newly created row, not on every bind, and all
				// rows share the adapter-wide swipeView field.
				currentItemView.setOnSlideListener(new ItemActionCallback() {
					@Override
					public void onItemClick(View v, int id) {
						// Activity on a row other than the recorded one first collapses the
						// recorded row.
						if (swipeView != null && swipeView != v) {
							swipeView.shrink();
						}
						// 2: the item has been slid open
						if (id == 2) {
							swipeView = (SwipeView) v;
						}
					}
				});
				currentItemView.setTag(holder);
			} else {
				holder = (OrderViewHolder)currentItemView.getTag();
			}
			// Every bind collapses the item recorded statically on SwipeListView, so rebinding
			// closes any row left open there.
			if (SwipeListView.mSwipeView != null) {
				SwipeListView.mSwipeView.shrink();
			}
			
			
			
			
			final AgentOrder a = orders.get(position);
			
			// A null entry returns the row still showing whatever content it last held.
			if (a == null) return currentItemView;
			
			holder.companyNameView.setText(a.getCompanyName());
			holder.jobNameView.setText(a.getJobName());
			// Numbers get unit suffixes when shown. For example, a plan reward of 500 becomes
			// "￥500元", and an ongoing count of 3 becomes the label, a line break, then "3人".
			holder.enrollNumView.setText(a.getEnrollNum() +  "人");
			holder.needNumView.setText(a.getNeedNum() + "人");
			holder.surplusDaysView.setText(a.getSurplusDays() + "天");
			holder.planRewardView.setText("￥" + a.getPlanReward() + "元");
			holder.rewardView.setText("￥"+ a.getReward() );
			holder.ongoingView.setText("进行中" + "\n" + a.getOngoingNum() + "人");
			holder.successView.setText("已录用"  + "\n" + a.getSuccessNum() + "人");
			holder.failView.setText("淘汰" + "\n" + a.getFailNum() + "人");
			holder.placeView.setText(a.getWorkPlace());
			
			holder.leftButton.setText("删除");
			holder.rightButton.setText("修改");
			
			
			// Deleting is allowed only when the order carries a watermark. The request is sent,
			// and the row is removed once the server confirms it.
			holder.leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v ) {
					if (orders == null) return ;
					if (!TextUtils.isEmpty(a.getWaterMark())) {
						deleteOrder(OrderAdapter.this, a);
					} else {
						Toast.makeText(context, "不能删除",Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			// Listeners are created on each bind so they capture this row's job and order ids. The
			// third argument becomes the type extra: "0" for the ongoing view, "1" for the hired
			// view and "2" for the eliminated view.
			holder.detailLayout.setOnClickListener(new OrderClickListener(a.getJobId(), a.getOrderId()));
			holder.ongoingView.setOnClickListener(new OrderClickListener(a.getJobId(), a.getOrderId(), "0"));
			holder.successView.setOnClickListener(new OrderClickListener(a.getJobId(), a.getOrderId(), "1"));
			holder.failView.setOnClickListener(new OrderClickListener(a.getJobId(), a.getOrderId(), "2"));
			
			// Without a watermark, the row uses the order's place color and the active colors, and
			// the detail area is clickable. With one, the row is greyed, the watermark image is
			// loaded and the detail area stops taking clicks. Each branch sets every property the
			// other changes, because recycled rows move between both kinds of order.
			if (TextUtils.isEmpty(a.getWaterMark())) {
				holder.markImage.setVisibility(View.GONE);
				// getPlaceColor must return a string that Color.parseColor accepts, or binding
				// throws.
				holder.placeView.setTextColor(Color.parseColor(a.getPlaceColor()));
				holder.statusLayout.setBackgroundResource(R.drawable.btn_recommend_bg_white);
				// The place background drawable is recolored directly, so it has to be a
				// GradientDrawable.
				GradientDrawable drawable = (GradientDrawable) holder.placeColorLayout.getBackground();
				drawable.setColor(Color.parseColor(a.getPlaceColor()));
				holder.detailLayout.setClickable(true);
				holder.bottomLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			
				holder.companyNameView.setTextColor(Color.parseColor("#000000"));
				holder.jobNameView.setTextColor(Color.parseColor("#000000"));
				holder.labelView10.setTextColor(Color.parseColor("#595959"));
				holder.labelView11.setTextColor(Color.parseColor("#595959"));
				holder.enrollNumView.setTextColor(Color.parseColor("#595959"));
				holder.needNumView.setTextColor(Color.parseColor("#595959"));
				holder.labelView12.setTextColor(Color.parseColor("#595959"));
				holder.labelView13.setTextColor(Color.parseColor("#595959"));
				holder.surplusDaysView.setTextColor(Color.parseColor("#595959"));
				holder.planRewardView.setTextColor(Color.parseColor("#595959"));
				holder.successView.setTextColor(Color.parseColor("#595959"));
				holder.failView.setTextColor(Color.parseColor("#595959"));
				// Restores the color list captured when the holder was built, since the greyed
				// branch replaces it with a single color.
				holder.ongoingView.setTextColor(holder.ongoingTextColors);
				holder.rewardView.setTextColor(Color.parseColor("#595959"));
				
				holder.ongoingView.setBackgroundResource(R.drawable.btn_recommend_bg);
				holder.successView.setBackgroundResource(R.drawable.btn_recommend_bg_kongxin);
				holder.failView.setBackgroundResource(R.drawable.btn_recommend_bg_kongxin);
				holder.leftButton.setBackgroundColor(Color.parseColor("#f5f5f5"));
			} else {
				holder.placeView.setTextColor(Color.parseColor("#b5afaf"));
				holder.statusLayout.setBackgroundResource(R.drawable.btn_recommend_bg_gay);
				GradientDrawable drawable = (GradientDrawable) holder.placeColorLayout.getBackground();
				drawable.setColor(Color.parseColor("#b5afaf"));
				holder.detailLayout.setClickable(false);
				holder.bottomLayout.setBackgroundColor(Color.parseColor("#e5e4e4"));
				
				holder.markImage.setVisibility(View.VISIBLE); 
				// Loads the watermark URL into markImage, with banner_default as the default
				// image.
				AppUtils.loadImageWithDefault(holder.markImage, R.drawable.banner_default, a.getWaterMark());
				
				holder.companyNameView.setTextColor(Color.parseColor("#868585"));
				holder.jobNameView.setTextColor(Color.parseColor("#868585"));
				holder.labelView10.setTextColor(Color.parseColor("#b5afaf"));
				holder.labelView11.setTextColor(Color.parseColor("#b5afaf"));
				holder.enrollNumView.setTextColor(Color.parseColor("#b5afaf"));
				holder.needNumView.setTextColor(Color.parseColor("#b5afaf"));
				holder.labelView12.setTextColor(Color.parseColor("#b5afaf"));
				holder.labelView13.setTextColor(Color.parseColor("#b5afaf"));
				holder.surplusDaysView.setTextColor(Color.parseColor("#b5afaf"));
				holder.planRewardView.setTextColor(Color.parseColor("#b5afaf"));
				holder.ongoingView.setTextColor(Color.parseColor("#868585"));
				holder.successView.setTextColor(Color.parseColor("#b5afaf"));
				holder.failView.setTextColor(Color.parseColor("#b5afaf"));
				holder.rewardView.setTextColor(Color.parseColor("#b5afaf"));
				
				holder.ongoingView.setBackgroundResource(R.drawable.btn_recommend_bg_no);
				holder.successView.setBackgroundResource(R.drawable.btn_recommend_bg_no);
				holder.failView.setBackgroundResource(R.drawable.btn_recommend_bg_no);
				holder.leftButton.setBackgroundColor(Color.parseColor("#F90000"));
			}
			
			return currentItemView;
		}


		/**
		 * Routes a click by the clicked view's id. ll_detail opens AtyAgentJobDescription with the
		 * job and order ids. ll_track and the three count views open AtyAgentOrderTrack with the
		 * order id, and the count views also pass the type extra.
		 */
		public class OrderClickListener implements View.OnClickListener {

			private int numericJobId;
			private String orderId;
			private String jobId;
			/**
			 * One Intent per listener, reused across clicks; each click puts its extras again,
			 * overwriting the earlier values.
			 */
			private Intent intent = new Intent();
			private String type;



			public OrderClickListener(int numericJobId, String orderId) {
				this.numericJobId = numericJobId;
				this.orderId = orderId;
			}

			public OrderClickListener(String jobId, String orderId) {
				this.jobId = jobId;
				this.orderId = orderId;
			}

			public OrderClickListener(String jobId, String orderId, String type) {
				this.jobId = jobId;
				this.orderId = orderId;
				this.type = type;
			}

			@Override
			public void onClick(View v) {
				// Because dispatch is on the view id, one listener class serves the detail area
				// and each count view; an id that is not listed does nothing.
				switch (v.getId()) {
					case R.id.ll_track:
						intent.setClass(getActivity(), AtyAgentOrderTrack.class);
						intent.putExtra("OrderId", orderId);
						startActivity(intent);
						break;
					case R.id.ll_detail:
						// The order id is also passed as the menu id of a GridViewItemInfo sent
						// under itemInfo.
						GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
						gridViewItemInfo.setMenuID(orderId);
						intent.putExtra("itemInfo", gridViewItemInfo);
						intent.putExtra("JOB_ID", jobId);
						intent.putExtra("ORDER_ID", orderId);
						intent.setClass(getActivity(), AtyAgentJobDescription.class);
						startActivity(intent);
						break;
					case R.id.tv_order_06:
						intent.setClass(getActivity(), AtyAgentOrderTrack.class);
						intent.putExtra("OrderId", orderId);
						intent.putExtra("type", type);
						startActivity(intent);
						break;
					case R.id.tv_order_07:
						intent.setClass(getActivity(), AtyAgentOrderTrack.class);
						intent.putExtra("OrderId", orderId);
						intent.putExtra("type", type);
						startActivity(intent);
						break;
					case R.id.tv_order_08:
						intent.setClass(getActivity(), AtyAgentOrderTrack.class);
						intent.putExtra("OrderId", orderId);
						intent.putExtra("type", type);
						startActivity(intent);
						break;
					case R.id.tv_left:
						break;
				}
			}
		}
		
		/**
		 * Caches a row's child views so that getView looks them up only once per inflated row.
		 */
		class OrderViewHolder {
			
			private TextView enrollNumView;	        //已报名人数
			private TextView needNumView;           //需求数量
			private TextView surplusDaysView;		//剩余天数
			private TextView planRewardView;		//计划奖励
			private TextView rewardView;			//奖励
			private TextView ongoingView;			//进行人数
			private TextView successView;			//录用人数
			private TextView failView;				//淘汰人数
			
			private TextView companyNameView;		//公司名称
			private TextView jobNameView;			//职位名称
			
			private LinearLayout detailLayout;		//职位详情
			private LinearLayout trackLayout;		//订单跟踪
			
			private ExpiredWaterMark waterMark;
			private ImageView markImage;
			private LinearLayout bottomLayout;
			private TextView labelView10; 
			private TextView labelView11;
			private TextView labelView12;
			private TextView labelView13;
			private TextView placeView;
			private LinearLayout placeColorLayout;
			private LinearLayout statusLayout;
			
			private TextView leftButton; 
			private TextView rightButton;
			private ColorStateList ongoingTextColors;
			
			OrderViewHolder(View v) {
				this.enrollNumView = (TextView) v.findViewById(R.id.tv_order_01);
				this.needNumView = (TextView) v.findViewById(R.id.tv_order_02);
				this.surplusDaysView = (TextView) v.findViewById(R.id.tv_order_03);
				this.planRewardView = (TextView) v.findViewById(R.id.tv_order_04);
				this.rewardView = (TextView) v.findViewById(R.id.tv_order_05);
				this.ongoingView = (TextView) v.findViewById(R.id.tv_order_06);
				this.successView = (TextView) v.findViewById(R.id.tv_order_07);
				this.failView = (TextView) v.findViewById(R.id.tv_order_08);
				this.companyNameView = (TextView) v.findViewById(R.id.tv_company_name);
				this.jobNameView = (TextView) v.findViewById(R.id.tv_job_name);
				this.detailLayout = (LinearLayout) v.findViewById(R.id.ll_detail);
				this.trackLayout = (LinearLayout) v.findViewById(R.id.ll_track);
				this.waterMark = (ExpiredWaterMark) v.findViewById(R.id.water_mark);
				
				this.markImage = (ImageView) v.findViewById(R.id.mark_image);
				this.bottomLayout = (LinearLayout) v.findViewById(R.id.LinearLayout1);
				this.labelView10 = (TextView) v.findViewById(R.id.tv_10);
				this.labelView11 = (TextView) v.findViewById(R.id.tv_11); 
				this.labelView12 = (TextView) v.findViewById(R.id.tv_12);
				this.labelView13 = (TextView) v.findViewById(R.id.tv_13);
				this.placeView = (TextView) v.findViewById(R.id.tv_place);
				this.placeColorLayout = (LinearLayout) v.findViewById(R.id.ly_01);
				this.statusLayout = (LinearLayout) v.findViewById(R.id.ly_02);
				this.leftButton = (TextView) v.findViewById(R.id.tv_left);
				this.rightButton = (TextView) v.findViewById(R.id.tv_right);
				// Captured at construction so the active style can later restore the layout's
				// original ongoing text colors.
				this.ongoingTextColors = this.ongoingView.getTextColors();
			}
		}
	}
}
