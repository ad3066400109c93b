/*
 * Shows the user's course notifications as a paged list that grows when LoadMoreListView asks for
 * more. initData fetches the page held in page and appends its items to list, which
 * NotificationAdapter holds as its backing list. The load-more listener increments page before
 * calling initData, and failures step it back through onLoadMoreFailed. Rows group notices under
 * date headers and open AtyMicroClassDetail when a notice has a detail URL.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.CourseNoticeItem;
import com.zentaria.irecruit.microclass.bean.CourseNoticeResult;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * My MicroClass Notification
 * 
 */
public class AtyMicroClassNotification extends AtyBase implements
		View.OnClickListener {

	// Tag
	private static final String TAG = AtyMicroClassNotification.class
			.getSimpleName();

	// View
	private TextView title = null;
	private Button btn_back = null;
	private LoadMoreListView lv_notification = null;

	private NotificationAdapter pAdapter = null;

	private List<CourseNoticeItem> list = new ArrayList<CourseNoticeItem>();
	/**
	 * 1-based page number of the next request; onLoadMore raises it before fetching and failures
	 * lower it again.
	 */
	private int page = 1;

	// Override method
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_my_notification);
		initView();
		initData();
	}

	/**
	 * Init view
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的通知");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lv_notification = (LoadMoreListView) findViewById(R.id.lv_notification);

		lv_notification.setOnLoadMoreListener(loadMore);
	}

	/**
	 * Init data
	 */
	private void initData() {
		// The page number is formatted in alongside the encrypted, URL-encoded user id and IMEI,
		// so each call fetches only that page.
		String url = String.format(ApiUrls.gmcnUrl, URLEncoder.encode(AppUtils.encrypt(App.getInstance().
				getUserId())), URLEncoder.encode(AppUtils.getEncryptedImei(this)), page);
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						handleNoticeList(arg0);
					}

					public void handleNoticeList(JSONObject response) {
						JsonResultParser2 jrp = new JsonResultParser2(response);
						CourseNoticeResult result = jrp.parseMyCourseNotice();
						// A null parse result shows the server error toast, while an empty isOk is
						// ignored and leaves the load-more state as it is.
						if (result != null) {
							String isOk = result.getIsOk();
							if (!TextUtils.isEmpty(isOk)) {
								if ("0".equals(isOk)) {
									onLoadMoreFailed();
									ToastUtils.showToast(
											AtyMicroClassNotification.this,
											result.getMsg()
									);
								} else if ("1".equals(isOk)) {
									// The first successful page creates the adapter over list
									// itself, so pages appended to list later appear after
									// notifyDataSetChanged.
									if (pAdapter == null) {
										if (list != null) {
											list.addAll(result.getItems());
										} else {
											list = new ArrayList<CourseNoticeItem>();
										}
										pAdapter = new NotificationAdapter(
												AtyMicroClassNotification.this,
												list);
										lv_notification.setAdapter(pAdapter);
									} else {
										if (list != null) {
											for (CourseNoticeItem item : result
													.getItems()) {
												list.add(item);
											}
										}
										pAdapter.notifyDataSetChanged();
										// Ends the loading state of the load-more request that
										// fetched this page; the first page only sets the adapter.
										lv_notification.onLoadMoreComplete();
									}

								} else if ("2".equals(isOk)) {
									 // last page
									 if (page == 1) {
										 // An end-of-data answer calls hideFooterView on the first
										 // page and hideFooter on later ones, then toasts the
										 // server message; page keeps its value.
										 lv_notification.hideFooterView();
									 } else {
										 lv_notification.hideFooter();
									 }
									 ToastUtils.showToast(
											 AtyMicroClassNotification.this,
											 result.getMsg());
								} else if ("5".equals(isOk)) {
									// Code 5 rolls back the page before showing the exit dialog,
									// whose confirm closes every registered activity.
									onLoadMoreFailed();
									ExitDialog dialog = new ExitDialog(
											AtyMicroClassNotification.this, result.getMsg());
									dialog.setCallback(new ExitDialog.ExitCallback() {

										@Override
										public void onConfirm() {
											App.getInstance().finishAllActivities();
										}

										@Override
										public void onCancel() {

										}
									});
									dialog.show();
								}
							}
						} else {
							ToastUtils.showToast(AtyMicroClassNotification.this, getString(R.string.server_error));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						ErrorHandler.handleError(arg0, AtyMicroClassNotification.this);
						// A transport failure steps page back, so the next load-more retries the
						// same page.
						onLoadMoreFailed();
					}
				});
		app.addRequest(request, TAG);
	}

	/**
	 * Steps the page counter back and ends the load-more state after a failed next-page request.
	 */
	private void onLoadMoreFailed() {
		// Page 1 is left alone, since onLoadMore always raises page above 1 and the first load is
		// not a load-more. For example, a failure on page 3 sets page to 2, so the next onLoadMore
		// asks for 3 again.
		if (page > 1) {
			page -= 1;
			lv_notification.onLoadMoreComplete();
		}
	}

	// Click listener
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	/**
	 * Converts half-width characters to full-width form. A space (32) becomes the ideographic
	 * space 12288, and every other char below 127 is shifted up by 65248, so 'A' (65) becomes
	 * 65313, the full-width A.
	 */
	public static String ToSBC(String s) {
		char[] c = s.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
			} else if (c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * Binds CourseNoticeItem rows to the notification item layout, reusing views through a
	 * NoticeViewHolder kept in each view's tag.
	 */
	protected class NotificationAdapter extends BaseAdapter {

		private Context context;
		private List<CourseNoticeItem> items;
		private LayoutInflater inflater;
		/**
		 * Position bound in the previous getView call, used to tell whether the list is being
		 * scrolled down or up.
		 */
		private int lastPosition;

		public NotificationAdapter(Context context,
				List<CourseNoticeItem> items) {
			super();
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater
					.from(AtyMicroClassNotification.this);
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
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView,
                            ViewGroup parent) {
			TextView date;
			TextView noticeConent;
			TextView noticeTime;
			LinearLayout llContent;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_micro_class_my_notification_item, null);
				date = (TextView) convertView.findViewById(R.id.notice_date);
				noticeConent = (TextView) convertView
						.findViewById(R.id.notice_content);
				noticeTime = (TextView) convertView
						.findViewById(R.id.notice_time);
				llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
				convertView.setTag(new NoticeViewHolder(date, noticeConent,
						noticeTime, llContent));
			} else {
				NoticeViewHolder viewHolder = (NoticeViewHolder) convertView
						.getTag();
				date = viewHolder.date;
				noticeConent = viewHolder.content;
				noticeTime = viewHolder.time;
				llContent = viewHolder.layout;
			}

			// show the date header only where the date changes from the neighbouring item
			if (position == 0
					|| (this.lastPosition <= position && !items.get(position - 1)
							.getDate().equals(items.get(position).getDate()))) {
				// Both header branches compare an item's date with the item above it, whatever the
				// scroll direction. For dates A, A, B, headers show on positions 0 and 2 only.
				date.setVisibility(View.VISIBLE);
				date.setText(items.get(position).getDate());
			} else if (this.lastPosition > position
					&& !items.get(position).getDate()
							.equals(items.get(position - 1).getDate())) {
				date.setVisibility(View.VISIBLE);
				date.setText(items.get(position).getDate());
			} else {
				date.setVisibility(View.GONE);
			}

			this.lastPosition = position;
			// Title and content are joined into one text only when content is set; a null content
			// clears the text even if a title exists.
			if (items.get(position).getContent() != null) {
				noticeConent.setText(items.get(position).getTitle()
						+ items.get(position).getContent());
			} else {
				noticeConent.setText("");
			}
			if (items.get(position).getTime() != null) {
				noticeTime.setText(items.get(position).getTime());
			} else {
				noticeTime.setText("");
			}
			// Rows without a detail URL get their listener removed, so a recycled row cannot open
			// the previous notice.
			if (!TextUtils.isEmpty(items.get(position).getDetailUrl())) {
				llContent.setOnClickListener(new ItemClickListener(position));
			} else {
				llContent.setOnClickListener(null);
			}
			return convertView;
		}

		class NoticeViewHolder {
			TextView date = null;
			TextView content = null;
			TextView time = null;
			LinearLayout layout = null;

			public NoticeViewHolder(TextView date, TextView content, TextView time, LinearLayout layout) {
				super();
				this.date = date;
				this.content = content;
				this.time = time;
				this.layout = layout;
			}

		}
	}

	/**
	 * Reads list at click time by the stored position; list is the same object the adapter shows.
	 */
	class ItemClickListener implements View.OnClickListener {

		int position;

		public ItemClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
            if (v.getId() == R.id.ll_content) {
                Intent intent = new Intent();
                intent.setClass(AtyMicroClassNotification.this,  AtyMicroClassDetail.class);
                intent.putExtra("COURSE_DETAIL_URL", list.get(position).getDetailUrl());
                intent.putExtra("SCH_ID", list.get(position).getSchId());
                intent.putExtra("COURSE_ID", list.get(position).getCourseId());
                AtyMicroClassNotification.this.startActivity(intent);
            }
		}
	}

	/**
	 * Called by LoadMoreListView when it wants the next page; attached in initView.
	 */
	private LoadMoreListView.OnLoadMoreListener loadMore = new LoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Requests the next page. If a request fails, the counter is stepped back.
			page += 1;
			initData();
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Requests tagged with TAG are cancelled and the activity is removed from the app's
		// registry before finish.
		app.removeActivityAndCancel(this, TAG);
		finish();
	}
}
