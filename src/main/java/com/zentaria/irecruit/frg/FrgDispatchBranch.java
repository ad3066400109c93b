/*
 * Shows dispatch branches in two lists: branches near the user's location or matching a typed
 * name, and branches in a city picked from a row of city tabs. Loading starts only once the view
 * exists and the page is visible to the user. It then asks for location permission if needed, gets
 * one location fix and posts the first query; that reply fills the nearby list and the city tabs.
 * Rendering the tabs posts a second query for the selected city. Both replies compute distances
 * from the stored coordinates, and all requests share one cancel tag.
 */
package com.zentaria.irecruit.frg;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.aty.AtyDispatchArea;
import com.zentaria.irecruit.aty.AtyDispatchMap;
import com.zentaria.irecruit.bean.RecruitBranch;
import com.zentaria.irecruit.bean.RecruitBranch.Branch;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.LocationHelper;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.callback.CallbackRegistry;
import com.zentaria.lib.ichat.callback.CallbackType;
import com.zentaria.irecruit.utils.callback.ResultCallback;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.FlowLayout;
import com.zentaria.irecruit.view.MyListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义派遣网点页面
 */
public class FrgDispatchBranch extends FrgBase implements View.OnKeyListener, AMapLocationListener {

	private static final String TAG = "FrgDispatchBranch";
	private static final String LOADING_TEXT = "努力加载中";
	//最大可见城市数
	private static final int MAX_VISIBLE_CITIES = 10;

	/**
	 * Non-null exactly while a load started by showProgress has not been dismissed; onStop uses
	 * this to tell whether a load was cut short.
	 */
	private ProgressDialog progressDialog;

	private Context context;
	private App app;

	private View rootView;
	//搜索框
	private EditText searchEdit;
	//检索框取消按钮
	private ImageView cancelImage;
	//附近办事处列表
	private MyListView geoListView;
	//城市标签布局
	private FlowLayout cityLayout;
	//指定城市办事处列表
	private MyListView reoListView;

	private BranchAdapter geoAdapter;
	private BranchAdapter reoAdapter;

	//经纬度
	private double latitude = 1000;
	/**
	 * Latitude and longitude start at 1000, a value no real coordinate can take, so 1000 means "no
	 * location fix yet" and distance computation is skipped.
	 */
	private double longitude = 1000;
	/**
	 * Filled by the search box and kept afterwards, so every later requestBranchList also sends
	 * the last searched name.
	 */
	private String orgName = "";
	private String orgProvince = "";
	private String orgCity = "";
	private String orgDistrict = "";

	private List<Branch> geoBranches = new ArrayList<Branch>();
	private List<String> cityNames = new ArrayList<String>();
	private List<Branch> reoBranches = new ArrayList<Branch>();

	private String menuItemId;
	private float density;

	/**
	 * Loading needs both flags: userVisible comes from setUserVisibleHint and needsLoad from view
	 * creation or an interrupted load.
	 */
	private boolean userVisible = false;
	private boolean needsLoad = false;
	//当前展示的城市标签索引
	private int selectedCityIndex = 0;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frg_recruit_branch, null);

		if (getArguments() != null)
			menuItemId = getArguments().getString("ITEM_ID");
		else
			menuItemId = "";

		density = getResources().getDisplayMetrics().density;
		context = getActivity();
		app = App.getInstance();
		// needsLoad is set here rather than in the field default, so a re-created view loads
		// again.
		needsLoad = true;
		selectedCityIndex = 0;

		bindViews();
		setListeners();

		// If the visibility hint arrived before the view existed, this call performs the load the
		// hint could not.
		loadWhenVisible(needsLoad, userVisible);

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		loadWhenVisible(needsLoad, userVisible);
	}

	/**
	 * The parameters shadow the fields; the field needsLoad is cleared inside so later calls from
	 * onStart or setUserVisibleHint do not start a second load.
	 */
	private void loadWhenVisible(boolean needsLoad, boolean isVisible) {
		if (needsLoad && isVisible) {

			//加载用户位置
			showProgress(LOADING_TEXT);
			this.needsLoad = false;

			// Without permission, a callback is registered before the activity's check runs, so
			// the grant result can either start locating or fall back to an unlocated request.
			if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {

				CallbackRegistry.getInstance().register(CallbackType.ACCESS_FINE_LOCATION, new ResultCallback() {
					@Override
					public void executeCallback(@NonNull Object obj) {
						CallbackType type = (CallbackType) obj;
						onPermissionResult(type);
					}

					public void onPermissionResult(@NonNull CallbackType result) {
						int permissionCoarse = ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
						if (permissionCoarse != PackageManager.PERMISSION_DENIED) {
							LocationHelper.getInstance().setLocationListener(FrgDispatchBranch.this).startLocation();
						} else {
							// On refusal the list is still requested, only without coordinates, so
							// the nearby list stays hidden and only city tabs appear.
							ToastUtils.showToast(getActivity(), "请开启定位权限");
							requestBranchList();
						}
					}
				});


				((AtyBase) getActivity()).getLocationCheck();
			} else {
				LocationHelper.getInstance().setLocationListener(this).startLocation();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		loadWhenVisible(needsLoad, userVisible);
	}

	@Override
	public void onStop() {
		super.onStop();
		// A load still in progress is cancelled below, so it runs again on the next start.
		if (progressDialog != null)
			needsLoad = true;
		dismissProgress();
		// In-flight requests tagged with TAG are dropped, so their callbacks never touch the
		// stopped page.
		app.cancelRequests(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		dismissProgress();
		app.cancelRequests(TAG);
		// The shared location helper is released here, so a later page must set its listener again
		// before locating.
		LocationHelper.getInstance().destroy();
	}

	private void bindViews() {
		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		cancelImage = (ImageView) rootView.findViewById(R.id.img_cancel);
		geoListView = (MyListView) rootView.findViewById(R.id.lv_geo);
		cityLayout = (FlowLayout) rootView.findViewById(R.id.fl_city);
		reoListView = (MyListView) rootView.findViewById(R.id.lv_reo);
	}

	private void setListeners() {
		searchEdit.setOnKeyListener(this);
		cancelImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int vid = v.getId();
		// Any view other than the cancel button is handled as a city tab: only untagged TextViews
		// pass, which matches the tabs created in renderCityTabs.
		if (vid != R.id.img_cancel) {
			String tag = (String) v.getTag();
			if (!TextUtils.isEmpty(tag) || !(v instanceof TextView))
				return;

			// Only when the list was capped is there a tab at index MAX_VISIBLE_CITIES, the "more"
			// tab, which opens the area picker; its result comes back in onActivityResult.
			if (v.getId() == MAX_VISIBLE_CITIES) {
				Intent intent = new Intent(context, AtyDispatchArea.class);
				intent.putExtra("MenuItemId", menuItemId);
				startActivityForResult(intent, 0);
			} else {
				selectedCityIndex = v.getId();
				renderCityTabs(v.getId());
			}
		} else {
			// Only clears the text; orgName keeps the last searched name.
			searchEdit.setText("");
		}
	}

	/*
	 * 定位回调
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// One fix is enough, so locating stops on the first callback whether or not it succeeded.
		LocationHelper.getInstance().stopLocation();
		if (amapLocation != null) {
			// A non-zero error code leaves the sentinel coordinates and empty region fields, yet
			// the list request below still runs.
			if (amapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
				LocationHelper.getInstance().stopLocation();
				latitude = amapLocation.getLatitude();
				longitude = amapLocation.getLongitude();

				orgProvince = amapLocation.getProvince();
				orgCity = amapLocation.getCity();
				orgDistrict = amapLocation.getDistrict();
			}
		}
		requestBranchList();
	}


	/**
	 * Sends the current name and region fields and handles status codes: "1" fills the lists, "0"
	 * and "2" toast the server message, "5" shows it in a dialog.
	 */
	private void requestBranchList() {
		JSONObject params = new JSONObject();
		try {
			params.put("Func", "Dispatch-GetPointList");
			params.put("MenuItemId", menuItemId);
			params.put("UserNo", App.getInstance().getUserId());
			params.put("OrgName", orgName);
			params.put("OrgProvince", orgProvince);
			params.put("OrgCity", orgCity);
			params.put("OrgDistrict", orgDistrict);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = ApiUrls.iRecruitApiUrl;
		final JsonObjectRequest jor = new JsonObjectRequest(
				Request.Method.POST,
				url,
				AppUtils.encryptJson(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						RecruitBranch branch = ResponseParser
								.parseResponse(response).toRecruitBranch();

						dismissProgress();

						if (branch == null) {
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
						} else {

							String success = branch.getIsOk();
							if ("0".equals(success) || "2".equals(success)) {
								ToastUtils.showToast(context, branch.getMsg());
							} else if ("1".equals(success)) {
								// The nearby list is shown only when there is a fix or a name
								// search, because neither gives the list a meaningful order.
								if (latitude != 1000 || !TextUtils.isEmpty(orgName)) {
									showGeoBranches(branch.getBranches());
								}

								showCities(branch.getCities());
							} else if ("5".equals(success)) {
								showMessageDialog(branch.getMsg());
							}
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgress();
						// With no tabs from an earlier reply, the empty tab area is hidden rather
						// than left blank.
						if (cityNames.size() == 0)
							cityLayout.setVisibility(View.GONE);
					}
				});

		app.addRequest(jor, TAG);
	}

	/**
	 * 根据城市查询网点
	 */
	private void requestBranchesByCity(String... query) {
		JSONObject params = new JSONObject();
		try {
			params.put("Func", "Dispatch-GetPointList");
			params.put("MenuItemId", menuItemId);
			params.put("UserNo", App.getInstance().getUserId());
			params.put("OrgName", "");
			params.put("OrgProvince", "");
			params.put("OrgCity", query[0]);
			params.put("OrgDistrict", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String url = ApiUrls.iRecruitApiUrl;
		JsonObjectRequest jor = new JsonObjectRequest(
				Request.Method.POST,
				url,
				AppUtils.encryptJson(params),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						dismissProgress();

						RecruitBranch branch = ResponseParser
								.parseResponse(response).toRecruitBranch();

						if (branch == null) {
							ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
						} else {

							String success = branch.getIsOk();
							if ("1".equals(success)) {
								showReoBranches(branch.getBranches());
							} else if ("0".equals(success) || "2".equals(success)) {
								ToastUtils.showToast(context, branch.getMsg());
							} else if ("5".equals(success)) {
								showMessageDialog(branch.getMsg());
							}
						}
					}
				},
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgress();
						// Unlike the first request, network errors here are passed to the shared
						// error handler.
						ErrorHandler.handleError(error, context);
					}
				});

		app.addRequest(jor, TAG);
	}

	/**
	 * 展示附近的办事处列表
	 */
	private void showGeoBranches(List<Branch> banBranches) {
		// Fills geoBranches in place; the new adapter reads that same list object.
		computeGeoDistances(banBranches);

		geoAdapter = new BranchAdapter(context, geoBranches);
		geoListView.setAdapter(geoAdapter);
	}

	/**
	 * 展示城市标签
	 */
	private void showCities(List<String> cities) {
		cityNames.clear();
		cityNames.addAll(cities);
		// Long lists are cut to the first ten cities and a "more" tab is appended at index 10. For
		// example, 14 cities become 10 plus "more", exactly 10 become 11 tabs, and 9 stay as 9
		// with no "more" tab.
		if (cityNames.size() >= MAX_VISIBLE_CITIES) {
			while (cityNames.size() > MAX_VISIBLE_CITIES) {
				cityNames.remove(MAX_VISIBLE_CITIES);
			}
			cityNames.add(">>更多");
		}

		cityLayout.setVisibility(View.VISIBLE);
		// Keeps the previous selection, so a refreshed list still highlights the same position.
		renderCityTabs(selectedCityIndex);
	}

	/**
	 * Rebuilds every tab with a 5dp margin, marks the tab at cityIndex white on red and the rest
	 * red on grey, then queries branches for that city.
	 */
	private void renderCityTabs(int cityIndex) {
		cityLayout.removeAllViews();
		MarginLayoutParams lp = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
		int margin = (int) (1 * 5 * density);
		lp.setMargins(margin, margin, margin, margin);
		for (int i = 0; i < cityNames.size(); i++) {
			TextView tv = new TextView(context);
			tv.setId(i);
			tv.setText(cityNames.get(i));
			tv.setTextColor(Color.parseColor(i == cityIndex ? "#FFFFFF" : "#DE2526"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setBackgroundResource(i == cityIndex ? R.drawable.shape_corner4x5_0dp_red : R.drawable.shape_corner4x5_0dp_grey);
			cityLayout.addView(tv, lp);
			tv.setOnClickListener(this);
		}

		// An empty city list or an out-of-range index sends no query.
		if (cityNames.size() > cityIndex) {
			requestBranchesByCity(cityNames.get(cityIndex));
		}
	}

	/**
	 * 展示特定城市的办事处列表
	 */
	private void showReoBranches(List<Branch> branches) {
		computeReoDistances(branches);

		reoAdapter = new BranchAdapter(context, reoBranches);
		reoListView.setAdapter(reoAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picker result is read only on RESULT_OK with data present; otherwise the tabs stay
		// as they were.
		if (resultCode != Activity.RESULT_OK || data == null)
			return;

		String selectedCityName = data.getStringExtra("CITY");
		// A city not in the tabs replaces the last real city, just before "more". With 10 cities
		// plus "more": remove(9) leaves 10 entries, add(9, name) puts the pick at 9 and "more"
		// back at 10, and index 9 is selected.
		if (!cityNames.contains(selectedCityName)) {
			cityNames.remove(cityNames.size() - 2);
			cityNames.add(cityNames.size() - 1, selectedCityName);
			selectedCityIndex = cityNames.size() - 2;
			renderCityTabs(cityNames.size() - 2);
		} else {
			selectedCityIndex = cityNames.indexOf(selectedCityName);
			renderCityTabs(cityNames.indexOf(selectedCityName));
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the Enter key release triggers a search; returning false leaves the event to other
		// handlers.
		if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
			reoListView.setFocusable(false);
			// orgName is taken before the empty check, so an empty search clears the stored name
			// even though no request is sent.
			orgName = searchEdit.getText().toString();
			if (TextUtils.isEmpty(orgName)) {
				ToastUtils.showToast(context, "请输入要搜索的网点名称");
			} else {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				showProgress("查询中，请稍后");
				requestBranchList();
			}
		}
		return false;
	}

	/**
	 * Confirming the dialog cancels all requests tagged with TAG; cancelling does nothing.
	 */
	private void showMessageDialog(String message) {
		ExitDialog dlg = new ExitDialog(context, message);
		dlg.setCallback(new ExitDialog.ExitCallback() {

			@Override
			public void onConfirm() {
				app.cancelRequests(TAG);
			}

			@Override
			public void onCancel() {

			}
		});
		dlg.show();
	}

	/**
	 * Copies the reply into geoBranches, sets each distance in meters as a straight line from the
	 * stored fix, truncated to a whole number, and flags the nearest branch.
	 */
	private void computeGeoDistances(List<Branch> branches) {
		geoBranches.clear();
		geoBranches.addAll(branches);

		if (latitude == 1000)
			return;

		if (geoBranches.size() > 0) {
			for (int i = 0; i < geoBranches.size(); i++) {
				Branch b = geoBranches.get(i);
				b.distance = (long) com.amap.api.maps2d.AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), toLatLng(b));
			}

			// findNearest indexes geoBranches, and branches holds the same Branch objects in the
			// same order, so the flag lands on the nearest one.
			branches.get(findNearest(0, 0)).isNearst = true;
		}
	}

	/**
	 * Recursive minimum search from index i, carrying the best index so far. Ties move to the
	 * later index: for distances [300, 120, 120] it returns 0, then 1, then 2.
	 */
	private int findNearest(int i, int idx) {
		if (i < geoBranches.size()) {
			return findNearest(i + 1, geoBranches.get(i).distance <= geoBranches.get(idx).distance ? i : idx);
		}

		return idx;
	}

	/**
	 * Same distance step as computeGeoDistances, without a nearest flag, for the city list.
	 */
	private void computeReoDistances(List<Branch> branches) {
		reoBranches.clear();
		reoBranches.addAll(branches);

		if (latitude == 1000)
			return;

		if (reoBranches.size() > 0) {
			for (int i = 0; i < reoBranches.size(); i++) {
				Branch b = reoBranches.get(i);
				b.distance = (long) com.amap.api.maps2d.AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), toLatLng(b));
			}
		}
	}


	/**
	 * A dialog already on screen is kept with its first message; the new text is not applied.
	 */
	private void showProgress(String text) {
		if (progressDialog == null && context != null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(text);
			progressDialog.show();
		}
	}

	/**
	 * Always clears the reference, so the next showProgress creates a fresh dialog.
	 */
	private void dismissProgress() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	private LatLng toLatLng(Branch branch) {
		// Branch coordinates are converted to numbers here for the distance calculation.
		return new LatLng(Double.valueOf(branch.getOrgLatitude()), Double.valueOf(branch.getOrgLongitude()));
	}

	private String formatDistance(long distance) {
		// Below 1000 meters prints whole meters, else kilometers to at most two decimals: 850
		// gives "850m", 1234 gives "1.23km", 2000 gives "2km".
		return distance < 1000 ? (distance + "m") : (new DecimalFormat("#.##").format(distance / 1000f).toString() + "km");
	}

	/**
	 * Renders one branch row per list element. It keeps a reference to the list it was given, not
	 * a copy, so the list must not change between a notify and redraw.
	 */
	class BranchAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Branch> branches;

		public BranchAdapter(Context context, List<Branch> data) {
			inflater = LayoutInflater.from(context);
			branches = data;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_recruit_branch_lv_item, null);
				holder = new ViewHolder();

				holder.icon = (NetworkImageView) convertView.findViewById(R.id.img_icon);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.address = (TextView) convertView.findViewById(R.id.tv_address);
				holder.nearestTag = (TextView) convertView.findViewById(R.id.tv_nearest);
				holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.toButton = (LinearLayout) convertView.findViewById(R.id.ll_to);
				holder.telButton = (LinearLayout) convertView.findViewById(R.id.ll_tel);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Branch branch = branches.get(position);

			String url = branch.getIconUrl();
			String tag = (String) holder.icon.getTag();
			// The icon's tag records the URL it already loads, so a recycled row reloads only when
			// the URL differs.
			if (TextUtils.isEmpty(tag) || !tag.equals(url)) {
				holder.icon.setImageUrl(url, App.getInstance().getImageLoader());
				holder.icon.setTag(url);
			}

			holder.name.setText(branch.getOrgName());
			holder.address.setText(branch.getOrgAddress());

			// A distance of -1 hides both the distance and the "nearest" label.
			if (branch.distance == -1) {
				holder.nearestTag.setVisibility(View.GONE);
				holder.distance.setVisibility(View.GONE);
			} else {
				holder.distance.setText(formatDistance(branch.distance));
				holder.nearestTag.setVisibility(branch.isNearst ? View.VISIBLE : View.GONE);
			}

			// New listeners are bound on every bind, so a recycled row acts on the branch it now
			// shows.
			holder.toButton.setOnClickListener(new BranchClickListener(1, branch));
			holder.telButton.setOnClickListener(new BranchClickListener(2, branch));

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return branches.get(position);
		}

		@Override
		public int getCount() {
			return branches.size();
		}

		class ViewHolder {
			NetworkImageView icon;
			TextView name;
			TextView address;
			TextView nearestTag;
			TextView distance;
			LinearLayout toButton;
			LinearLayout telButton;
		}

		/**
		 * Handles the two row buttons: action 1 opens the map page, action 2 opens the dialer.
		 */
		class BranchClickListener implements android.view.View.OnClickListener {

			private int action;//1：导航 2：拨打电话
			private Branch branch;

			public BranchClickListener(int action, Branch branch) {
				this.action = action;
				this.branch = branch;
			}

			@Override
			public void onClick(View v) {

				Intent intent;
				if (action == 1) {//导航

					intent = new Intent(context, AtyDispatchMap.class);
					// The map page gets the user's city and coordinates, which are still 1000 when
					// no fix was obtained, along with the branch under its class's simple name as
					// key.
					intent.putExtra("ORG_CITY", orgCity);
					intent.putExtra("GEO_Latitude", latitude);
					intent.putExtra("GEO_Longitude", longitude);
					intent.putExtra(Branch.class.getSimpleName(), branch);

					startActivity(intent);

				} else if (action == 2) {//打电话
					// ACTION_DIAL only fills in the number in the dialer; the user still places
					// the call.
					intent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:" + branch.getOrgTel()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		}
	}
}
