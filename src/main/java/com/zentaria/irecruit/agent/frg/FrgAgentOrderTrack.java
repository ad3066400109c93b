/*
 * Shows a recruiting agent's tracked applicants under three tabs, fetching each tab's records from
 * the server and listing them. A tab click or refresh() highlights the tab through updateTabStyle
 * and calls requestOrderTrack with status 0, 1 or 2. requestOrderTrack clears the current rows,
 * posts a request through the app's Volley queue and fills OrderTrackAdapter from the reply.
 * refresh() must run before any tab click, since it is what creates progressDialog, which
 * requestOrderTrack shows. requestSeq ties each reply to the latest request, so a slow reply for
 * an earlier tab cannot overwrite the current one.
 */
package com.zentaria.irecruit.agent.frg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.agent.bean.AgentOrderTrack;
import com.zentaria.irecruit.agent.bean.AgentOrderTrackList;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgAgentOrderTrack extends FrgBase {
	private static final String TAG = "FrgAgentOrderTrack";
	private View rootView;
	private TextView ongoingText;
	private TextView hiredText;
	private TextView outText;
	private ImageView ongoingIcon;
	private ImageView hiredIcon;
	private ImageView outIcon;
	private LinearLayout ongoingLayout;
	private LinearLayout hiredLayout;
	private LinearLayout outLayout;
	private ListView orderListView;
	/**
	 * Created on the first non-empty reply and reused afterwards; until then the list view has no
	 * adapter set.
	 */
	private OrderTrackAdapter adapter = null;
	private List<AgentOrderTrack> ongoingList = null;
	private List<AgentOrderTrack> hiredList = null;
	private List<AgentOrderTrack> outList = null;
	/**
	 * Chooses the tab refresh() opens: "0", "1" and "2" map to the ongoing, hired and out tabs,
	 * and any other value makes refresh() do nothing.
	 */
	private String statusType = "0";// 状态类型
	private ProgressDialog progressDialog;
	/**
	 * Incremented by every requestOrderTrack call; a callback whose captured number no longer
	 * equals it belongs to a superseded request.
	 */
	private int requestSeq = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_agent_order_track, container, false);
		initViews();
		return rootView;
	}

	private void initViews() {
		ongoingText = (TextView) rootView.findViewById(R.id.tv_ongoing);
		hiredText = (TextView) rootView.findViewById(R.id.tv_hired);
		outText = (TextView) rootView.findViewById(R.id.tv_out);
		ongoingIcon = (ImageView) rootView.findViewById(R.id.iv_ongoing);
		hiredIcon = (ImageView) rootView.findViewById(R.id.iv_hired);
		outIcon = (ImageView) rootView.findViewById(R.id.iv_out);
		ongoingLayout = (LinearLayout) rootView.findViewById(R.id.ll_ongoing);
		hiredLayout = (LinearLayout) rootView.findViewById(R.id.ll_hired);
		outLayout = (LinearLayout) rootView.findViewById(R.id.ll_out);
		orderListView = (ListView) rootView.findViewById(R.id.lv_order_track);
		ongoingLayout.setOnClickListener(this);
		hiredLayout.setOnClickListener(this);
		outLayout.setOnClickListener(this);

	}

	@SuppressLint("InlinedApi")
	public void refresh() {
		// A new dialog is built on every refresh; requestOrderTrack shows whichever instance this
		// field holds when it runs.
		progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("加载中……");
		if (statusType.equals("0")) {
			updateTabStyle(R.id.ll_ongoing);
			requestOrderTrack(0);
		} else if (statusType.equals("1")) {
			updateTabStyle(R.id.ll_hired);
			requestOrderTrack(1);
		} else if (statusType.equals("2")) {
			updateTabStyle(R.id.ll_out);
			requestOrderTrack(2);
		}
	}

	/**
	 * Fetches the records for one status (0 ongoing, 1 hired, 2 out) into orderListView. The old
	 * rows are cleared before the request is sent, so an error or empty reply leaves the list
	 * blank instead of showing the previous tab's data.
	 */
	private void requestOrderTrack(int type) {
		// Captured per call: tapping hired (seq 1) and then out (seq 2) makes the hired reply
		// return early when it arrives, because requestSeq is by then 2.
		final int seq = ++requestSeq;
		// 显示加载中
		progressDialog.show();
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		JSONObject jSObj = new JSONObject();
		JSONObject jsonRequest = new JSONObject();
		try {
			jSObj.put("Func", "RecAgent-MyEMPTracking");
			jSObj.put("UserId", App.getInstance().getUserId());
			jSObj.put("StatusType", type);
			// The payload carries the function name, user id and status, and the object returned
			// by AppUtils.encryptJson is what gets posted. If building fails, the empty
			// jsonRequest created above is sent instead.
			jsonRequest = AppUtils.encryptJson(jSObj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject arg0) {
						// Stale reply: return without touching the dialog or the list; the newer
						// request's own callback dismisses the dialog.
						if (seq != requestSeq) {
							return;
						}
						progressDialog.dismiss();
						AgentOrderTrackList response = ResponseParser
								.parseResponse(arg0).toAgentOrderTrackList();
						if (response != null) {
							// IsOk "0" shows the server's message as a toast, "1" carries the
							// list, and any other value leaves the screen unchanged.
							if (response.getIsOk().equals("0")) {
								ToastUtils.showToast(getActivity(),
										response.getMsg());
							} else if (response.getIsOk().equals("1")) {
								List<AgentOrderTrack> list = response.getList();
								if (list != null && list.size() > 0) {
									// The first data creates the adapter over the received list;
									// later replies copy their items into that adapter's list
									// rather than replacing the adapter.
									if (adapter == null) {
										adapter = new OrderTrackAdapter(list);
										orderListView.setAdapter(adapter);
									} else {
										adapter.replaceItems(list);
										adapter.notifyDataSetChanged();
									}
								} else {
									// Null or empty list: the rows were already cleared when the
									// request started, so only the no-data toast is shown.
									ToastUtils.showToastRes(getActivity(),
											R.string.no_data);
								}
							}
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Same staleness check as for successful replies, so an old failure
						// neither dismisses the current dialog nor reports an error.
						if (seq != requestSeq) {
							return;
						}
						progressDialog.dismiss();
						ErrorHandler.handleError(arg0, getActivity());
					}
				});
		App.getInstance().addRequest(jsonObjectRequest, TAG);
	}

	@Override
	public void onClick(View v) {
		// Each tab repeats the mapping used by refresh() but leaves statusType unchanged, so a
		// later refresh() goes back to the tab statusType names.
		switch (v.getId()) {
		case R.id.ll_ongoing:
			updateTabStyle(R.id.ll_ongoing);
			requestOrderTrack(0);
			break;
		case R.id.ll_hired:
			updateTabStyle(R.id.ll_hired);
			requestOrderTrack(1);
			break;
		case R.id.ll_out:
			updateTabStyle(R.id.ll_out);
			requestOrderTrack(2);
			break;
		}
	}

	// 设置tab样式
	private void updateTabStyle(int status) {
		// The chosen tab gets red text and drawable a00025; the other two get black text and
		// a00024.
		if (status == R.id.ll_ongoing) {
			ongoingText.setTextColor(getResources().getColor(R.color.red));
			hiredText.setTextColor(getResources().getColor(R.color.black));
			outText.setTextColor(getResources().getColor(R.color.black));
			ongoingIcon.setBackgroundResource(R.drawable.a00025);
			hiredIcon.setBackgroundResource(R.drawable.a00024);
			outIcon.setBackgroundResource(R.drawable.a00024);
		} else if (status == R.id.ll_hired) {
			ongoingText.setTextColor(getResources().getColor(R.color.black));
			hiredText.setTextColor(getResources().getColor(R.color.red));
			outText.setTextColor(getResources().getColor(R.color.black));
			ongoingIcon.setBackgroundResource(R.drawable.a00024);
			hiredIcon.setBackgroundResource(R.drawable.a00025);
			outIcon.setBackgroundResource(R.drawable.a00024);
		} else if (status == R.id.ll_out) {
			ongoingText.setTextColor(getResources().getColor(R.color.black));
			hiredText.setTextColor(getResources().getColor(R.color.black));
			outText.setTextColor(getResources().getColor(R.color.red));
			ongoingIcon.setBackgroundResource(R.drawable.a00024);
			hiredIcon.setBackgroundResource(R.drawable.a00024);
			outIcon.setBackgroundResource(R.drawable.a00025);
		}
	}

	/**
	 * Holds its list by reference: the first response's list, whose contents clear() and
	 * replaceItems() later swap in place.
	 */
	private class OrderTrackAdapter extends BaseAdapter {
		private List<AgentOrderTrack> list;
		private LayoutInflater layoutInflater = getActivity()
				.getLayoutInflater();

		public OrderTrackAdapter(List<AgentOrderTrack> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			ViewHolder holder;
			View view;
			TextView nameView = null;
			TextView ageView = null;
			TextView sexView = null;
			TextView phoneView = null;
			TextView idCardView = null;
			TextView descView = null;
			View descDivider = null;
			LinearLayout descLayout = null;
			View rewardDivider = null;
			LinearLayout rewardLayout = null;
			TextView rewardView = null;
			// With no recycled row, inflate one and cache its child views in a ViewHolder tag;
			// otherwise reuse the cached views instead of calling findViewById again.
			if (arg1 == null) {
				view = layoutInflater.inflate(
						R.layout.frg_agent_order_track_item, null);
				nameView = (TextView) view.findViewById(R.id.tv_name);
				ageView = (TextView) view.findViewById(R.id.tv_age);
				sexView = (TextView) view.findViewById(R.id.tv_sex);
				phoneView = (TextView) view.findViewById(R.id.tv_phone);
				idCardView = (TextView) view.findViewById(R.id.tv_idcard);
				descView = (TextView) view.findViewById(R.id.tv_desc);
				descDivider = view.findViewById(R.id.view_desc);
				descLayout = (LinearLayout) view.findViewById(R.id.ly_desc);
				rewardDivider = view.findViewById(R.id.view_reward);
				rewardLayout = (LinearLayout) view.findViewById(R.id.ly_reward);
				rewardView = (TextView) view.findViewById(R.id.tv_reward);
				holder = new ViewHolder(nameView, ageView, sexView, phoneView,
						idCardView, descView, descDivider, descLayout,
						rewardDivider, rewardLayout, rewardView);
				view.setTag(holder);
			} else {
				view = arg1;
				holder = (ViewHolder) arg1.getTag();
				nameView = holder.nameView;
				ageView = holder.ageView;
				sexView = holder.sexView;
				phoneView = holder.phoneView;
				idCardView = holder.idCardView;
				descView = holder.descView;
				descDivider = holder.descDivider;
				descLayout = holder.descLayout;
				rewardDivider = holder.rewardDivider;
				rewardLayout = holder.rewardLayout;
				rewardView = holder.rewardView;
			}
			nameView.setText(list.get(arg0).getApplyName());
			ageView.setText(list.get(arg0).getApplyAge());
			sexView.setText(list.get(arg0).getApplySex());
			phoneView.setText(list.get(arg0).getApplyPhone());
			idCardView.setText(list.get(arg0).getApplyCardId());
			// The description row is hidden when the value is null or empty, so a recycled row
			// does not keep showing the previous record's description.
			if (list.get(arg0).getStatusDesc() != null
					&& !list.get(arg0).getStatusDesc().equals("")) {
				descLayout.setVisibility(View.VISIBLE);
				descView.setText(list.get(arg0).getStatusDesc());
			} else {
				descLayout.setVisibility(View.GONE);
			}
			// Same rule for the reward type row.
			if (list.get(arg0).getRewardType() != null
					&& !list.get(arg0).getRewardType().equals("")) {
				rewardLayout.setVisibility(View.VISIBLE);
				rewardView.setText(list.get(arg0).getRewardType());
			} else {
				rewardLayout.setVisibility(View.GONE);
			}

			return view;
		}

		/**
		 * Clears and then appends, so the adapter keeps the same list object; callers must call
		 * notifyDataSetChanged afterwards, as requestOrderTrack does.
		 */
		public void replaceItems(List<AgentOrderTrack> list) {
			this.clear();
			this.list.addAll(list);
		}

		public void clear() {
			this.list.clear();
		}

		/**
		 * Caches one row's child views and is stored as that row's tag.
		 */
		class ViewHolder {
			TextView nameView = null;
			TextView ageView = null;
			TextView sexView = null;
			TextView phoneView = null;
			TextView idCardView = null;
			TextView descView = null;
			View descDivider = null;
			LinearLayout descLayout = null;
			View rewardDivider = null;
			LinearLayout rewardLayout = null;
			TextView rewardView = null;

			public ViewHolder(TextView nameView, TextView ageView,
					TextView sexView, TextView phoneView, TextView idCardView,
					TextView descView, View descDivider, LinearLayout descLayout,
					View rewardDivider, LinearLayout rewardLayout,
					TextView rewardView) {
				this.nameView = nameView;
				this.ageView = ageView;
				this.sexView = sexView;
				this.phoneView = phoneView;
				this.idCardView = idCardView;
				this.descDivider = descDivider;
				this.descView = descView;
				this.descLayout = descLayout;
				this.rewardDivider = rewardDivider;
				this.rewardLayout = rewardLayout;
				this.rewardView = rewardView;
			}
		}
	}

}
