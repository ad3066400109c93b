/*
 * Fetches the trainee's notices from the iRecruit API each time the view is created and shows them
 * in a ListView. loadNotices sends an encrypted POST only when a network is available. Its
 * response callback refills the shared noticeItems list and installs a NoticeAdapter that reads
 * that list directly. onDestroyView cancels the outstanding request and closes the progress
 * dialog, so a cancelled request's callbacks are not delivered to a destroyed view.
 */
package com.zentaria.irecruit.frg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.TraineeNoticeList;
import com.zentaria.irecruit.bean.TraineeNoticeListItem;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.error.NetworkUtil;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgTraineeNoticeList extends Fragment implements View.OnClickListener {

	private static final String TAG = FrgTraineeNoticeList.class.getSimpleName();
	private App app;

	private Context context;
	private ListView noticeListView;
	private ProgressDialog progressDialog;

	private NoticeAdapter adapter = null;
	/**
	 * Kept so onDestroyView can cancel it; null until the first load runs with a network.
	 */
	private JsonObjectRequest request = null;
	/**
	 * Replaced by each parsed response and may become null when parsing yields nothing.
	 */
	private TraineeNoticeList notices = new TraineeNoticeList();
	/**
	 * The single list that NoticeAdapter reads from, cleared and refilled in place.
	 */
	private List<TraineeNoticeListItem> noticeItems = new ArrayList<TraineeNoticeListItem>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		app = App.getInstance();
		View view = inflater.inflate(R.layout.frg_trainee_notice_list, container, false);
		context = getActivity();
		initViews(view);
		// Runs on every onCreateView, so a recreated view always fetches again.
		loadNotices();
		return view;
	}

	@SuppressLint("InlinedApi")
	private void loadNotices() {

		// With no network, nothing is requested and no dialog or message is shown.
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载数据……");
			progressDialog.show();

			JSONObject data = new JSONObject();
			JSONObject enc_data = new JSONObject();
			try {
				data.put("Func", "Cadet-GetNotice");
				data.put("UserNo", App.getInstance().getUserId());
				// If a put throws, the trace is printed and the request is still sent with
				// enc_data as it stood.
				enc_data = AppUtils.encryptJson(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			request = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, enc_data, new Response.Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					notices = ResponseParser.parseResponse(response).toTraineeNoticeList();
					progressDialog.dismiss();
					if (notices != null) {
						String isOK = notices.getIsOk();
						String msg = notices.getMsg();

						// "0" shows the server message, "1" is success, and any other value only
						// dismisses the dialog.
						if (isOK.equals("0")) {
							ToastUtils.showToast(context, msg);
						} else if (isOK.equals("1")) {
							// Cleared before the null check, so a null list leaves noticeItems
							// empty and the ListView keeps whatever adapter it already had.
							noticeItems.clear();
							if (notices.getTraineeNoticeList_list() != null) {
								noticeItems.addAll(notices.getTraineeNoticeList_list());
								// A new adapter is set on each success; it reads noticeItems
								// directly instead of a copy.
								adapter = new NoticeAdapter();
								noticeListView.setAdapter(adapter);
							}
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// Dismissed before ErrorHandler runs, so its feedback is not shown behind the
					// dialog.
					progressDialog.dismiss();
					ErrorHandler.handleError(error, context);
				}
			});
			app.addRequest(request, TAG);
		}

	}

	private void initViews(View view) {
		noticeListView = (ListView) view.findViewById(R.id.listview_notice_list);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroyView() {
		// The request is kept after cancel, but Volley does not deliver responses for a cancelled
		// request.
		if (request != null) {
			request.cancel();
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroyView();
	}

	/**
	 * Inflating rows with a null parent is what triggers the InflateParams lint warning suppressed
	 * here.
	 */
	@SuppressLint("InflateParams")
	protected class NoticeAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public NoticeAdapter() {
			// Uses getActivity(), so the adapter can only be built while the fragment is attached.
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return noticeItems.size();
		}

		@Override
		public Object getItem(int position) {
			return noticeItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids are not stable when the list is refilled.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NoticeViewHolder holder = null;
			TextView titleView = null;
			TextView fromView = null;
			TextView timeView = null;
			TextView contentView = null;

			// A new row is inflated and tagged with a holder the first time; recycled rows take
			// their views from that tag instead of calling findViewById again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.frg_trainee_notice_list_item, null);

				titleView = (TextView) convertView.findViewById(R.id.tv_notice_title);
				fromView = (TextView) convertView.findViewById(R.id.tv_notice_from);
				timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
				contentView = (TextView) convertView.findViewById(R.id.tv_notice_content);

				convertView.setTag(new NoticeViewHolder(titleView, fromView, timeView, contentView));
			} else {
				holder = (NoticeViewHolder) convertView.getTag();
				titleView = holder.titleView;
				fromView = holder.fromView;
				timeView = holder.timeView;
				contentView = holder.contentView;
			}

			TraineeNoticeListItem item = noticeItems.get(position);

			// Each field is set only when the item's value is non-null.
			if (item.getNoticeTitle() != null) {
				titleView.setText(item.getNoticeTitle());
			}

			if (item.getNoticeFrom() != null) {
				fromView.setText(item.getNoticeFrom());
			}

			if (item.getNoticeTime() != null) {
				timeView.setText(item.getNoticeTime());
			}

			if (item.getNoticeContent() != null) {
				contentView.setText(item.getNoticeContent());
			}

			return convertView;

		}

		/**
		 * Caches a row's four TextViews in the row's tag so recycled rows skip the lookups.
		 */
		class NoticeViewHolder {
			TextView titleView = null;
			TextView fromView = null;
			TextView timeView = null;
			TextView contentView = null;

			public NoticeViewHolder(TextView titleView, TextView fromView, TextView timeView, TextView contentView) {
				this.titleView = titleView;
				this.fromView = fromView;
				this.timeView = timeView;
				this.contentView = contentView;
			}
		}

	}

}
