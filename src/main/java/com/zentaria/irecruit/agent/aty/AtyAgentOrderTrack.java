/*
 * Shows the candidates enrolled against one order, split into three status tabs: in progress,
 * hired and eliminated. The launching intent may carry an OrderId and a type; initData uses the
 * type to highlight a tab and start the first request, and each tab click repeats that same
 * showTitle plus orderTrackTask pair. Every request is an encrypted JSON POST, and a newer request
 * cancels the one still pending. Results go into a single list adapter that is created on the
 * first non-empty response and reused after that, with its rows cleared at the start of each
 * request.
 */
package com.zentaria.irecruit.agent.aty;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentOrderTrack;
import com.zentaria.irecruit.agent.bean.AgentOrderTrackList;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进度追踪
 */
public class AtyAgentOrderTrack extends AtyBase implements OnClickListener {

	private static final String TAG = AtyAgentOrderTrack.class.getSimpleName();
	/**
	 * Held as a field so the anonymous Volley listeners, the progress dialog, the toasts and the
	 * adapter's inflater all use this activity.
	 */
	private Context context = this;
	private LinearLayout ll_ongoing;//进行中
	private LinearLayout ll_hired;//已入职
	private LinearLayout ll_out;//已淘汰
	private TextView tv_ongoing;//进行中
	private TextView tv_hired;//已入职
	private TextView tv_out;//已淘汰
	private ImageView iv_ongoing;//进行中
	private ImageView iv_hired;//已入职
	private ImageView iv_out;//已淘汰
	private ListView lv_order_track;
	private ProgressDialog progressDialog;
	private Button btn_back;
	private TextView title;
	private OrderTrackAdapter adapter = null;
	private List<AgentOrderTrack> oList0 = null;
	private List<AgentOrderTrack> oList1 = null;
	private List<AgentOrderTrack> oList2 = null;
	/**
	 * Stays empty when the intent has no OrderId extra, and is then sent as-is in the request.
	 */
	private String orderId = "";
	/**
	 * Latest request sent, kept so that a later tab switch can cancel it before queuing a new one.
	 */
	private JsonObjectRequest pendingRequest = null;
	/**
	 * Defaults to the in-progress tab; it is replaced only when the intent also carries OrderId.
	 */
	private String type = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_agent_order_track);
		app = App.getInstance();
		app.addActivity((Activity) this);
		
		initView();
		initData();
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
	    btn_back = (Button) findViewById(R.id.btn_back);
	    title = (TextView) findViewById(R.id.title);
	    tv_ongoing = (TextView) findViewById(R.id.tv_ongoing);
	    tv_hired = (TextView) findViewById(R.id.tv_hired);
	    tv_out = (TextView) findViewById(R.id.tv_out);
	    iv_ongoing = (ImageView) findViewById(R.id.iv_ongoing);
	    iv_hired = (ImageView) findViewById(R.id.iv_hired);
	    iv_out = (ImageView) findViewById(R.id.iv_out);
	    ll_ongoing = (LinearLayout) findViewById(R.id.ll_ongoing);
	    ll_hired = (LinearLayout) findViewById(R.id.ll_hired);
	    ll_out = (LinearLayout) findViewById(R.id.ll_out);
	    lv_order_track = (ListView) findViewById(R.id.lv_order_track);
	    btn_back.setOnClickListener(this);
	    ll_ongoing.setOnClickListener(this);
	    ll_hired.setOnClickListener(this);
	    ll_out.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	    title.setText("进度追踪");
		progressDialog = new ProgressDialog(context, 3);
	    progressDialog.setMessage("加载中……");
		Intent intent = getIntent();
		// Both extras are read only when OrderId is present, so a type extra without an OrderId is
		// ignored.
		if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey("OrderId")){
			orderId = intent.getExtras().getString("OrderId");
			type = intent.getExtras().getString("type");
		}
		// A type other than "0", "1" or "2" matches no branch, so no tab is highlighted and
		// nothing is loaded.
		if(type.equals("0")){//进行中
			showTitle(R.id.ll_ongoing);
			orderTrackTask(0);
		}else if(type.equals("1")){//已入职
			showTitle(R.id.ll_hired);
			orderTrackTask(1);
		}else if(type.equals("2")){//已淘汰
			showTitle(R.id.ll_out);
			orderTrackTask(2);
		}
	}
	
	/**
	 * 订单状态
	 * @param statusType 0:进行中 1:已入职 2: 已淘汰
	 */
	private void orderTrackTask(int statusType) {
		progressDialog.show();
		// Empties the list on screen before the new request, so rows from the previous tab are not
		// shown while this one loads or if it fails.
		if(adapter != null){
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		JSONObject jsonRequestParam = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jsonRequestParam.put("Func", "RecAgent-EnrollTracking");
			jsonRequestParam.put("UserId", getSysUserID());
			jsonRequestParam.put("OrderId", orderId);
			jsonRequestParam.put("StatusType", statusType);
			// The encrypted wrapper is what gets posted; if a put throws, jsonRequest remains the
			// empty object created above.
			jsonRequest = AppUtils.encryptJson(jsonRequestParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.POST,
																ApiUrls.iRecruitApiUrl,
																jsonRequest,
																new Response.Listener<JSONObject>() {

																	@Override
																	public void onResponse(JSONObject response) {
																		progressDialog.dismiss();
																		ResponseParser parser = ResponseParser.parseResponse(response);
																		AgentOrderTrackList obj = parser.toAgentOrderTrackList();
																		if(obj != null){
																			// IsOk "0" shows the server's message, and "1" fills
																			// the list; any other value, or a null parse result,
																			// only dismisses the dialog.
																			if(obj.getIsOk().equals("0")){
																				ToastUtils.showToast(context,obj.getMsg());
																			}else if(obj.getIsOk().equals("1")){
																				List<AgentOrderTrack> oList = obj.getList();
																				if(oList != null && oList.size() > 0){				    
																					
																					// The first non-empty response creates the adapter,
																					// which wraps the returned list object itself; later
																					// responses copy their rows into that same list
																					// through replaceItems.
																					if(adapter == null){
																					    adapter = new OrderTrackAdapter(oList);
																						lv_order_track.setAdapter(adapter);
																					}else{
																						adapter.replaceItems(oList);
																						adapter.notifyDataSetChanged();
																					}									 
																				}else{
																					// No rows for this status: the list was already
																					// cleared when the request started, so it stays
																					// empty and the toast explains why.
																					ToastUtils.showToastRes(context,R.string.no_data);
																				}
																			}
																		}
																	}
																 }, 
																  new Response.ErrorListener() {

																	@Override
																	public void onErrorResponse(VolleyError error) {
																		progressDialog.dismiss();
																		ErrorHandler.handleError(error, context);
																	}
																}
														  );
		
		// A cancelled Volley request does not deliver its callbacks, so quickly switching tabs
		// cannot let an older response overwrite the list for the newer tab.
		if(pendingRequest != null){
			pendingRequest.cancel();
		}
		pendingRequest = jsObjRequest;
		// Queued under TAG so that requests for this screen can be cancelled together by tag when
		// leaving.
		app.addRequest(jsObjRequest,TAG);		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		  case R.id.btn_back:
			onBackPressed();
			break;
		  case R.id.ll_ongoing:
		    showTitle(R.id.ll_ongoing);
		    orderTrackTask(0);
		    break;
		  case R.id.ll_hired:
	        showTitle(R.id.ll_hired);
	        orderTrackTask(1);
	        break;
		  case R.id.ll_out:
            showTitle(R.id.ll_out);
            orderTrackTask(2);
            break;
		}
	}
	
	/**
	 * Highlights the tab whose layout id is given: its text turns red and its icon background
	 * becomes a00025, while the other two get black text and a00024; an unknown id changes
	 * nothing.
	 */
	private void showTitle(int resId) {
	    if(resId == R.id.ll_ongoing){
	      tv_ongoing.setTextColor(getResources().getColor(R.color.red));
	      tv_hired.setTextColor(getResources().getColor(R.color.black));
	      tv_out.setTextColor(getResources().getColor(R.color.black));
	      iv_ongoing.setBackgroundResource(R.drawable.a00025);
	      iv_hired.setBackgroundResource(R.drawable.a00024);
	      iv_out.setBackgroundResource(R.drawable.a00024);
	    }else if(resId == R.id.ll_hired){
	      tv_ongoing.setTextColor(getResources().getColor(R.color.black));
          tv_hired.setTextColor(getResources().getColor(R.color.red));
          tv_out.setTextColor(getResources().getColor(R.color.black));
          iv_ongoing.setBackgroundResource(R.drawable.a00024);
          iv_hired.setBackgroundResource(R.drawable.a00025);
          iv_out.setBackgroundResource(R.drawable.a00024);
	    }else if(resId == R.id.ll_out){
	      tv_ongoing.setTextColor(getResources().getColor(R.color.black));
          tv_hired.setTextColor(getResources().getColor(R.color.black));
          tv_out.setTextColor(getResources().getColor(R.color.red));
          iv_ongoing.setBackgroundResource(R.drawable.a00024);
          iv_hired.setBackgroundResource(R.drawable.a00024);
          iv_out.setBackgroundResource(R.drawable.a00025);
	    }
	  }

	@Override
	public void onBackPressed() {
		// Requests queued under TAG are cancelled here, so a response arriving after the user
		// leaves is not delivered to this screen.
		super.onBackPressed();
		 // cancel request
		app.removeActivityAndCancel(this, TAG);
	}
	
	/**
	 * Adapter over one shared list of tracking rows; clear and replaceItems change that list in
	 * place, and the caller must call notifyDataSetChanged afterwards.
	 */
	private class OrderTrackAdapter extends BaseAdapter {
		/**
		 * Built when the adapter is constructed, from the activity held in context.
		 */
		private LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		private List<AgentOrderTrack> items;
		
		public OrderTrackAdapter(List<AgentOrderTrack> items){
			this.items = items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable ids, so the position doubles as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = null;
			
			ViewHolder holder;
			// Inflates a new row and caches its six text views in a ViewHolder only when no
			// recycled view is offered; a recycled row reuses the holder stored in its tag, which
			// avoids repeated findViewById calls.
			if (convertView == null) {
				row = inflater.inflate(R.layout.aty_agent_order_track_item,null);
				TextView tv_name = (TextView) row.findViewById(R.id.tv_name);
				TextView tv_age = (TextView) row.findViewById(R.id.tv_age);
				TextView tv_sex = (TextView) row.findViewById(R.id.tv_sex);
				TextView tv_phone = (TextView) row.findViewById(R.id.tv_phone);
				TextView tv_idcard = (TextView) row.findViewById(R.id.tv_idcard);
				TextView tv_desc = (TextView) row.findViewById(R.id.tv_desc);
				
				holder = new ViewHolder(tv_name,tv_age,tv_sex,tv_phone,tv_idcard,tv_desc);
				row.setTag(holder);
			}else{
				row = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
		
			// Every field is rebound on each call, because a recycled row still shows the previous
			// occupant's values.
			holder.tvName.setText(items.get(position).getApplyName());
			holder.tvAge.setText(items.get(position).getApplyAge());
			holder.tvSex.setText(items.get(position).getApplySex());
			holder.tvPhone.setText(items.get(position).getApplyPhone());
			holder.tvIdCard.setText(items.get(position).getApplyCardId());
			holder.tvDesc.setText(items.get(position).getStatusDesc());
						
			return row;
		}
		
		class ViewHolder {
			TextView tvName = null;
			TextView tvAge = null;
			TextView tvSex = null;
			TextView tvPhone = null;
			TextView tvIdCard = null;
			TextView tvDesc = null;
			
			public ViewHolder(TextView tvName,
							  TextView tvAge,
							  TextView tvSex, 
							  TextView tvPhone,
							  TextView tvIdCard,
							  TextView tvDesc){
				this.tvName = tvName;
				this.tvAge = tvAge;
				this.tvSex = tvSex;
				this.tvPhone = tvPhone;
				this.tvIdCard = tvIdCard;
				this.tvDesc = tvDesc;
			}
		}
		
		/**
		 * Clears, then appends, so the adapter keeps the list it was constructed with rather than
		 * switching to oList.
		 */
		public void replaceItems(List<AgentOrderTrack> oList){
			clear();
			items.addAll(oList);
		}
		
		public void clear(){
			items.clear();
		}
	}

}
