/*
 * Lets the user pick a city from a province and city list fetched from the server and returns it
 * to the caller. requestData shows a progress dialog and posts an encrypted JSON request. The
 * reply's status decides whether the page shows a message, loads the list into the expandable list
 * with every province expanded, or opens an exit dialog. Tapping a city sets RESULT_OK with the
 * city under "CITY" and closes the page; tapping the parent layout closes it without setting a
 * result.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.AreaList;
import com.zentaria.irecruit.bean.Province;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyDispatchArea extends AtyBase implements View.OnClickListener,
		OnChildClickListener {
	private static final String TAG = "AtyDispatchArea" ;
	private Context context;
	private LinearLayout ll_parent;
	/**
	 * Same list instance the adapter holds; loadData refills it in place.
	 */
	private List<Province> area = new ArrayList<Province>();
	private ExpandableListView elv_city;
	private ProgressDialog pDialog;
	private ProvinceAdapter lvAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_dispatch_area);
		context = this;
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		elv_city = (ExpandableListView) findViewById(R.id.elv_city);
		ll_parent.setOnClickListener(this);
		requestData();
	}

	// 请求城市列表
	private void requestData() {
		// Both callbacks close the dialog, so it is dismissed whether the request succeeds or
		// fails.
		showDialog();
		JSONObject param = new JSONObject();
		try {
			param.put("Func", "Dispatch-GetProvinceCity");
			// MenuItemId comes from the caller's intent extra and UserNo from app.getUserId().
			param.put("MenuItemId", getIntent().getStringExtra("MenuItemId"));
			param.put("UserNo", app.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, 
			ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(param), new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					handleAreaResponse(response) ;
				}
				
				private void handleAreaResponse(JSONObject response){
					closeDialog();
					AreaList areaList = ResponseParser.parseResponse(response).toAreaList() ;
					// A null parse result shows the generic server error toast.
					if (areaList == null) {
						ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
					} else {
						String isOk = areaList.getIsOk();
						// Status "0" or "2" shows the server's message, "1" loads the provinces
						// and "5" opens the exit dialog; any other status does nothing beyond
						// closing the progress dialog.
						if ("0".equals(isOk) || "2".equals(isOk)) {
							ToastUtils.showToast(context, areaList.getMsg());
						} else if ("1".equals(isOk)) {
							loadData(areaList.getProvinces());
						} else if("5".equals(isOk)){
							isOk5(areaList.getMsg()) ;
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					closeDialog();
					ErrorHandler.handle(error, context) ;
				}
			});
		app.addRequest(request, TAG);
	}

	private void loadData(final List<Province> provinces) {

		area.clear();
		area.addAll(provinces);
		Log.d("DEV", "area = " + area.toString());
		// The first load creates the adapter and registers the child listener; later loads only
		// notify the existing adapter.
		if (lvAdapter == null) {
			lvAdapter = new ProvinceAdapter(context, area);
			elv_city.setOnChildClickListener(this);
			elv_city.setAdapter(lvAdapter);
		} else {
			lvAdapter.notifyDataSetChanged();
		}
		// Every province is expanded, so all cities show without tapping.
		for (int i = 0; i < area.size(); i++) {
			elv_city.expandGroup(i);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_parent:
			onBackPressed();
			break;
		}
	}

	@SuppressLint("InflateParams")
	class ProvinceAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private List<Province> provinces;

		public ProvinceAdapter(Context c, List<Province> provinces_) {
			inflater = LayoutInflater.from(c);
			provinces = provinces_;
		}

		public int getGroupCount() {
			return provinces == null ? 0 : provinces.size();
		}

		public int getChildrenCount(int groupPosition) {
			return provinces.get(groupPosition).cities.size();
		}

		public Object getGroup(int groupPosition) {
			return provinces.get(groupPosition).province;
		}

		public Object getChild(int groupPosition, int childPosition) {
			return provinces.get(groupPosition).cities.get(childPosition).city;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public boolean hasStableIds() {
			return false;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			AreaViewHolder holder = null;
			if (convertView == null) {
				// Group and child rows inflate the same layout but bind different TextViews,
				// tv_province here and tv_city for children; only the bound one is made visible.
				convertView = inflater.inflate(
						R.layout.aty_dispatch_area_item, null);
				holder = new AreaViewHolder();
				holder.label = (TextView) convertView
						.findViewById(R.id.tv_province);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
			}
			holder.label.setText(provinces.get(groupPosition).province);
			holder.label.setVisibility(View.VISIBLE);
			return convertView;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			AreaViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_dispatch_area_item, null);
				holder = new AreaViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_city);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
			}
			holder.label.setText(provinces.get(groupPosition).cities
					.get(childPosition).city);
			holder.label.setVisibility(View.VISIBLE);
			return convertView;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class AreaViewHolder {
			TextView label;
		}
	}

	/**
	 * Toasts the chosen city, returns it as "CITY" with RESULT_OK, then closes the page; returning
	 * true marks the click handled.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ToastUtils.showToast(context, area.get(groupPosition).cities.get(childPosition).city);
		Intent i = new Intent();
		i.putExtra("CITY", area.get(groupPosition).cities.get(childPosition).city);
		setResult(Activity.RESULT_OK, i);
		onBackPressed();
		return true;
	}

	/**
	 * Handles status "5": confirming cancels this page's pending requests, and cancelling does
	 * nothing.
	 */
	private void isOk5(String msg) {
		ExitDialog exitDialog = new ExitDialog(context, msg);
		exitDialog.setCallback(new ExitDialog.ExitCallback() {
			@Override
			public void onConfirm() {
				app.cancelRequests(TAG) ;
			}
			@Override
			public void onCancel() {}
		});
		exitDialog.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels requests tagged TAG and dismisses the dialog so it does not stay attached to a
		// destroyed page.
		app.cancelRequests(TAG) ;
		closeDialog();
		app.removeActivityAndCancel(this, TAG) ;
	}

	private void showDialog() {
		// Only one dialog exists at a time; closeDialog always resets the field to null, so the
		// next call can show a new one.
		if (pDialog == null) {
			if (context != null) {
				pDialog = new ProgressDialog(context);
				pDialog.setMessage("努力加载中，请稍后");
				pDialog.show();
			}
		}
	}

	private void closeDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		pDialog = null;
	}
}
