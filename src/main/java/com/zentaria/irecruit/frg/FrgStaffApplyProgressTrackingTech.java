/*
 * Fetches recruit tracking records for one year and one status tab from the iRecruit API, shows
 * the three per-tab counts, and lists the records. Two flags, isViewCreated and isUserVisible,
 * gate loading: a POST goes out only once the views exist and the fragment is visible. Whichever
 * of onCreateView or setUserVisibleHint sees both conditions met triggers it. The year arrows and
 * the three tab layouts change the shared year and type fields, recolor the tabs through
 * highlightTab, and reload. Each successful response refills the records list in place and
 * installs a fresh adapter, whose rows read type at bind time to pick their date label.
 */
package com.zentaria.irecruit.frg;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.GetTechTrackingBean;
import com.zentaria.irecruit.bean.GetTechTrackingBean.ListDTO;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgStaffApplyProgressTrackingTech extends Fragment implements View.OnClickListener {

	private static final String TAG = FrgStaffApplyProgressTrackingTech.class.getSimpleName();
	private Context context;
	private View rootView;
	private App app;
	private ProgressDialog progressDialog;
	/**
	 * Latest request handed to the queue, kept only so onDestroyView can cancel it; every load
	 * overwrites it.
	 */
	private JsonObjectRequest pendingRequest;

	// TextView id
	private TextView ongoingUpText, inUpText, exUpText, upYearText, nowYearText, downYearText;
	private TextView ongoingText, inText, exText;
	private LinearLayout goingLayout, overLayout, exceptionLayout;
	private RecyclerView recordList;

	// Data member
	private String type = "1"; // 1:进行中,2:結束,3:异常中断
	/**
	 * Queried year, set to the current year in onCreateView; the up arrow lowers it with no floor,
	 * and the down arrow raises it only while it is below the current year.
	 */
	private int year;
	private TechRecordAdapter adapter = null;
	/**
	 * Shared by reference with the adapter and refilled in place, so the adapter always shows this
	 * list's current contents.
	 */
	List<ListDTO> records = new ArrayList<ListDTO>();

	/**
	 * isViewCreated is true from onCreateView or onStart until onStop, and isUserVisible mirrors
	 * the last visibility hint; a query runs only when both hold.
	 */
	private boolean isViewCreated = false;
	private boolean isUserVisible = false;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.commonworker_record_tech, null);
		context = getActivity();
		app = App.getInstance();

		// Must be set before initViews, which writes it into nowYearText.
		year = DateUtil.getYear();
		initViews();
		// Raised only after initViews, so a later visibility hint never reaches loadRecords with
		// unbound views.
		isViewCreated = true;
		// Covers a visibility hint that arrived before the view existed; that hint skipped
		// loading, so the first load happens here.
		if (isUserVisible) {
			loadRecords(type, isUserVisible);
		}

		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Recorded even before the view exists, so onCreateView can run the deferred load.
		isUserVisible = isVisibleToUser;

		super.setUserVisibleHint(isVisibleToUser);

		// Guards against touching null views; a hint of false reaches loadRecords, which then does
		// nothing.
		if (isViewCreated) {
			loadRecords(type, isUserVisible);
		}
	}

	private void initViews() {
		ongoingUpText = (TextView) rootView.findViewById(R.id.tv_rec_ongoing_up);
		inUpText = (TextView) rootView.findViewById(R.id.tv_rec_in_up);
		exUpText = (TextView) rootView.findViewById(R.id.tv_rec_ex_up);
		upYearText = (TextView) rootView.findViewById(R.id.tv_up_year);
		nowYearText = (TextView) rootView.findViewById(R.id.tv_now_year);
		downYearText = (TextView) rootView.findViewById(R.id.tv_down_year);
		ongoingText = (TextView) rootView.findViewById(R.id.tv_rec_ongoing);
		inText = (TextView) rootView.findViewById(R.id.tv_rec_in);
		exText = (TextView) rootView.findViewById(R.id.tv_rec_ex);
		goingLayout = (LinearLayout) rootView.findViewById(R.id.ly_going);
		overLayout = (LinearLayout) rootView.findViewById(R.id.ly_over);
		exceptionLayout = (LinearLayout) rootView.findViewById(R.id.ly_exception);
		recordList = (RecyclerView) rootView.findViewById(R.id.records_explv);

		nowYearText.setText(Integer.toString(year) + "年");

		// All five clickable views route to onClick, which tells them apart by id.
		upYearText.setOnClickListener(this);
		downYearText.setOnClickListener(this);
		goingLayout.setOnClickListener(this);
		overLayout.setOnClickListener(this);
		exceptionLayout.setOnClickListener(this);

	}

	// 加载招募跟踪记录，默认加载进行中的
	private void loadRecords(String type, boolean isUserVisible) {
		// Does nothing while hidden, so a year or tab change made while not visible is only
		// fetched on the next load.
		if (isUserVisible) {
			nowYearText.setText(Integer.toString(year) + "年");
			// A new dialog is built on every load, and the field holds the latest one for the
			// callbacks and onDestroyView.
			progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("验证信息……");
			progressDialog.show();

			JSONObject data = new JSONObject();
			JSONObject enc_data = new JSONObject();
			try {
				data.put("Func", "Tech-GetTechTracking");
				data.put("AccountId", App.getInstance().getUserId());
				data.put("Type", type);
				// Requires the fragment to have been created with an arguments Bundle;
				// getArguments() returns null otherwise.
				data.put("MenuItemId", getArguments().getString("ITEM_ID"));
				data.put("Year", Integer.toString(year));
				// The encrypted object is the request body; if a put throws, the trace is printed
				// and the request is still sent with enc_data as it stood.
				enc_data = AppUtils.encryptJson(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, enc_data, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {

					// The parsed bean may be null, and then the dialog is dismissed and nothing
					// else changes.
					GetTechTrackingBean result = ResponseParser.parseResponse(response).toTechTrackingBean();

					progressDialog.dismiss();
					if (result != null) {
						String isOK = result.getIsOK();
						String msg = result.getMsg();
						// "0" shows the server message, "1" is success, and any other value
						// changes nothing beyond dismissing the dialog.
						if (isOK.equals("0")) {
							ToastUtils.showToast(context, msg);
						} else if (isOK.equals("1")) {

							// All three tab counts are refreshed on every success, whichever tab
							// was requested.
							ongoingText.setText(result.getRecOngoing());
							inText.setText(result.getRecIn());
							exText.setText(result.getRecEx());

							// Cleared and refilled in place rather than replaced, keeping the list
							// the adapter holds in sync.
							if (records == null)
								records = new ArrayList<ListDTO>();
							else
								records.clear();

							records.addAll(result.getList());

							recordList.setVisibility(View.VISIBLE);
							// A new layout manager and adapter are installed on every success
							// instead of notifying the old adapter.
							recordList.setLayoutManager(new LinearLayoutManager(context));
							adapter = new TechRecordAdapter(context, records);
							recordList.setAdapter(adapter);
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					progressDialog.dismiss();
					ErrorHandler.handleError(error, context);
				}
			});
			pendingRequest = request;
			app.addRequest(request, TAG);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_up_year: // 年度
			year -= 1;
			highlightTab();
			loadRecords(type, isUserVisible);
			break;

		case R.id.tv_down_year: // 年度
			if (year == DateUtil.getYear()) {
				ToastUtils.showToast(getActivity(), "不能查询到下一年信息了");
			} else {
				year += 1;
				loadRecords(type, isUserVisible);
			}
			highlightTab();
			break;

		// type is set before highlightTab and loadRecords because both read it; the same order
		// holds for the other two tabs.
		case R.id.ly_going: // 进行中
			type = "1";
			highlightTab();
			loadRecords(type, isUserVisible);
			break;

		case R.id.ly_over: // 結束
			type = "2";
			highlightTab();
			loadRecords(type, isUserVisible);
			break;

		case R.id.ly_exception: // 异常中断
			type = "3";
			highlightTab();
			loadRecords(type, isUserVisible);
			break;
		}
	}

	// 点击进行中、結束、异常中断tab，响应颜色改变方法
	private void highlightTab() {
		// Each branch first grays all six views, then paints the selected pair red; any type other
		// than "1" or "2" selects the third pair.
		if (type.equals("1")) {
			resetTabColors();
			ongoingUpText.setTextColor(getResources().getColor(R.color.theme_red));
			ongoingText.setTextColor(getResources().getColor(R.color.theme_red));
		} else if (type.equals("2")) {
			resetTabColors();
			inUpText.setTextColor(getResources().getColor(R.color.theme_red));
			inText.setTextColor(getResources().getColor(R.color.theme_red));
		} else {
			resetTabColors();
			exUpText.setTextColor(getResources().getColor(R.color.theme_red));
			exText.setTextColor(getResources().getColor(R.color.theme_red));
		}
	}

	// 初始化tab
	private void resetTabColors() {
		int color = getResources().getColor(R.color.theme_gray);
		ongoingUpText.setTextColor(color);
		ongoingText.setTextColor(color);
		inUpText.setTextColor(color);
		inText.setTextColor(color);
		exUpText.setTextColor(color);
		exText.setTextColor(color);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared so visibility hints that arrive while stopped do not start a load.
		isViewCreated = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Restores the flag only when a view was already inflated, so a restart before
		// onCreateView cannot enable loading.
		if (rootView != null) {
			isViewCreated = true;
		}
	}

	@Override
	public void onDestroyView() {
		// Volley does not deliver responses for a cancelled request, so no callback touches the
		// destroyed views; the reference is then dropped.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Binds each ListDTO to a row of name, expected date and phone. The label above the date
	 * depends on the fragment's current type.
	 */
	private class TechRecordAdapter extends RecyclerView.Adapter<TechRecordAdapter.RecordViewHolder> {

		class RecordViewHolder extends RecyclerView.ViewHolder {

			TextView titleLabel;
			TextView nameView;
			TextView dateView;
			TextView phoneView;

			public RecordViewHolder(View itemView) {
				super(itemView);

				// tv_02 is the label whose text depends on type; the other three views hold record
				// data.
				titleLabel = (TextView) itemView.findViewById(R.id.tv_02);
				nameView = (TextView) itemView.findViewById(R.id.tv_01_content);
				dateView = (TextView) itemView.findViewById(R.id.tv_02_content);
				phoneView = (TextView) itemView.findViewById(R.id.tv_03_content);
			}

		}

		private LayoutInflater inflater;
		private List<ListDTO> items;
		private Context context;

		public TechRecordAdapter(Context context, List<ListDTO> items) {
			inflater = LayoutInflater.from(context);
			this.items = items;
			this.context = context;
		}

		@Override
		public void onBindViewHolder(@NonNull RecordViewHolder holder, int position) {
			bindRecord(holder, position);
		}

		@Override
		@NonNull
		public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int positioin) {
			return createRecordHolder(parent, positioin);
		}

		@NonNull
		public RecordViewHolder createRecordHolder(@NonNull ViewGroup parent, int positioin) {
			// attachToRoot is false because RecyclerView attaches the row itself; parent is passed
			// only so the row's layout params are honoured.
			View view = LayoutInflater.from(context).inflate(R.layout.frg_trace_item_title_tech, parent, false);
			return new RecordViewHolder(view);
		}

		public void bindRecord(@NonNull RecordViewHolder holder, int position) {
			holder.nameView.setText(items.get(position).getRecName());
			holder.dateView.setText(items.get(position).getHopeIndate());
			holder.phoneView.setText(items.get(position).getRecPhone());
			// Reads the outer fragment's type when each row binds, so visible rows follow the tab
			// selected at bind time.
			if ("1".equals(type)) {
				holder.titleLabel.setText("报名时间：");

			} else if ("2".equals(type)) {
				holder.titleLabel.setText("录用时间：");

			} else if ("3".equals(type)) {
				holder.titleLabel.setText("淘汰时间：");
			}
		}

		@Override
		public int getItemCount() {
			// A null items list throws inside size(), and the catch turns that into zero rows.
			try {
				return items.size();
			} catch (Exception e) {
				return 0;
			}
		}

	}
}
