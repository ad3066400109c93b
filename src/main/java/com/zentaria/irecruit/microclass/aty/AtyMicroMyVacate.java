/*
 * Shows the signed-in user's leave records for one month, lets them step back and forward by
 * month, and lets them cancel single records. onCreate binds the views and click handlers, then
 * initData formats the month held in newCalendar and passes it to getMyVacate. getMyVacate sends
 * an encrypted GET through the app's request queue, and its reply fills the list through
 * refreshLV. The left and right buttons replace newCalendar and run initData again. Each row's
 * cancel button opens a VacateDialog, and on success the record is removed from the adapter's list
 * in place.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.LeaveRecord;
import com.zentaria.irecruit.microclass.bean.MicroClassMyVacateList;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.VacateDialog;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的请假
 */
public class AtyMicroMyVacate extends AtyBase implements OnClickListener {
	private static final String TAG = AtyMicroMyVacate.class.getSimpleName();
	/**
	 * The activity itself, kept for the dialogs, the adapter's inflater and ErrorHandler inside
	 * callbacks.
	 */
	private Context context;

	private Button btn_back;
	private TextView title;
	private Button micro_vacate_btn_left;
	private Button micro_vacate_btn_right;
	private TextView micro_vacate_now_time;
	private TextView micro_vacate_tx;// 提示
	private ProgressBar micro_vacate_progressbar;
	private ListView micro_my_vacate_list;
	/**
	 * Last reply whose record list was non-null; refreshLV reads its list.
	 */
	private MicroClassMyVacateList vacates;
	/**
	 * Created on the first successful reply; later replies reuse it by swapping its list.
	 */
	private MyVacateAdapter mAdapter;
	/**
	 * The most recently queued month request, kept so that a month change can cancel it before
	 * queuing the next one.
	 */
	private JsonObjectRequest pendingRequest;

	/**
	 * 当前的Calendar对象
	 */
	private Calendar newCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_vacate);
		context = this;
		app.addActivity(this);
		// initView must run first, because setListener and initData both use the views it looks
		// up.
		initView();
		setListener();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		title.setText("我的请假");
		micro_vacate_btn_left = (Button) findViewById(R.id.micro_vacate_btn_left);
		micro_vacate_btn_right = (Button) findViewById(R.id.micro_vacate_btn_right);
		micro_vacate_now_time = (TextView) findViewById(R.id.micro_vacate_now_time);
		micro_vacate_tx = (TextView) findViewById(R.id.micro_vacate_tx);
		micro_vacate_progressbar = (ProgressBar) findViewById(R.id.micro_vacate_progressbar);
		micro_my_vacate_list = (ListView) findViewById(R.id.micro_my_vacate_list);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		micro_vacate_btn_left.setOnClickListener(this);
		micro_vacate_btn_right.setOnClickListener(this);
	}

	/**
	 * Runs at start and after every month change. It hides the tip and list and shows the spinner
	 * so the previous month's result is not left on screen, then queries by a "yyyyMM" key (four-digit
	 * year, two-digit month).
	 */
	private void initData() {
		micro_vacate_tx.setVisibility(View.GONE);
		micro_my_vacate_list.setVisibility(View.GONE);
		micro_vacate_progressbar.setVisibility(View.VISIBLE);
		String time = DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyyMM");
		micro_vacate_now_time.setText(time);
		getMyVacate(time);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.micro_vacate_btn_left:
			// The calendar is replaced rather than changed in place, and initData then fetches the
			// new month from scratch.
			newCalendar = DateUtil.getPreviousPeriod(newCalendar);
			initData();
			break;
		case R.id.micro_vacate_btn_right:
			newCalendar = DateUtil.getNextPeriod(newCalendar);
			initData();
			break;
		default:
			break;
		}

	}

	private void getMyVacate(String time) {
		try {
			if (getNetworkstate()) {

				// The user id and the month key are AES-encrypted here, while the device id comes
				// already encrypted. All three are URL-encoded and fill gmlUrl's format slots in
				// that order.
				String url = String.format(ApiUrls.gmlUrl,
						URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
						URLEncoder.encode(AesCrypto.encrypt(time)),
						URLEncoder.encode(AppUtils.getEncryptedImei(this)));
				JsonObjectRequest request = new JsonObjectRequest(Method.GET, url, null,
						new Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject json) {
								JsonResultParser2 parser = new JsonResultParser2(json);
								MicroClassMyVacateList resp = parser.parseMyLeave();
								// The spinner is hidden before any branch, so it goes away for
								// every parsed outcome, including a null result.
								micro_vacate_progressbar.setVisibility(View.GONE);
								if (resp != null) {
									// Codes "0" and "2" show the server's message in the tip, "1"
									// shows the list, and "5" or any other code leaves only an
									// empty screen.
									if ("0".equals(resp.getIsOk())) {
										micro_vacate_tx.setText(resp.getMsg());
										micro_vacate_tx.setVisibility(View.VISIBLE);
									} else if ("1".equals(resp.getIsOk())) {
										// A null record list leaves the list hidden.
										if (resp.getVacateList() != null) {
											micro_my_vacate_list.setVisibility(View.VISIBLE);
											vacates = resp;
											refreshLV();
										}
									} else if ("2".equals(resp.getIsOk())) {
										micro_vacate_tx.setText(resp.getMsg());
										micro_vacate_tx.setVisibility(View.VISIBLE);
									} else if ("5".equals(resp.getIsOk())) {
									}
								} else {
									// A null parse result is treated as a server fault and shows
									// the generic server_error text.
									micro_vacate_tx.setText(getResources().getString(
											R.string.server_error));
									micro_vacate_tx.setVisibility(View.VISIBLE);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								// On a transport error the tip and the list both stay hidden, and
								// ErrorHandler alone reports the problem.
								micro_vacate_progressbar.setVisibility(View.GONE);
								ErrorHandler.handle(error, context);
							}
						});
				// Cancelling the earlier request stops a slow reply for a previous month from
				// being delivered after a quick month change. For example, after two left taps
				// only the second month's reply reaches the listener.
				if (pendingRequest != null) {
					pendingRequest.cancel();
				}
				pendingRequest = request;
				app.addRequest(request, TAG);
			} else {
				micro_vacate_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			// Any exception while building the URL or queuing the request hides the spinner and is
			// only logged.
			micro_vacate_progressbar.setVisibility(View.GONE);
			e.printStackTrace();
		}

	}

	private void refreshLV() {
		// The adapter is built once. Later calls assign the new list straight to its items field
		// and then notify, which keeps the ListView's scroll and recycled rows.
		if (mAdapter == null) {
			mAdapter = new MyVacateAdapter(context, vacates.getVacateList());
			micro_my_vacate_list.setAdapter(mAdapter);
		} else {
			mAdapter.items = vacates.getVacateList();
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Binds each LeaveRecord to a row, using the list reference it was given. getCount needs that
	 * list to be non-null, which holds because refreshLV is only reached when getVacateList() is
	 * non-null.
	 */
	protected class MyVacateAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<LeaveRecord> items;

		public MyVacateAdapter(Context context, List<LeaveRecord> items) {
			inflater = LayoutInflater.from(context);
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
			// The position doubles as the row id; the ids are not stable across removals.
			return position;
		}

		/**
		 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById
		 * calls.
		 */
		class ViewHolder {
			public TextView courseName;
			public TextView courseDate;
			public TextView courseTime;
			public Button cancelButton;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				// Inflating with a null parent ignores the layout params on the item layout's
				// root, which is why InflateParams is suppressed.
				convertView = inflater.inflate(R.layout.aty_micro_my_vacate_item, null);

				viewHolder.courseName = (TextView) convertView.findViewById(R.id.tv_course_name);

				viewHolder.courseDate = (TextView) convertView.findViewById(R.id.tv_course_date);

				viewHolder.courseTime = (TextView) convertView.findViewById(R.id.tv_course_time);

				viewHolder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancle_vacate);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			LeaveRecord vacate = items.get(position);

			viewHolder.courseName.setText(vacate.getCourseName());
			viewHolder.courseDate.setText(vacate.getCourseDate());
			viewHolder.courseTime.setText(vacate.getCourseTime());
			// A fresh listener is set on every bind, so a recycled row's button always refers to
			// the record now shown in that row.
			viewHolder.cancelButton.setOnClickListener(new CancelClickListener(vacate));

			return convertView;
		}

		private class CancelClickListener implements OnClickListener {
			private LeaveRecord vacate;

			public CancelClickListener(LeaveRecord vacate) {
				this.vacate = vacate;
			}

			@Override
			public void onClick(View v) {
				// The dialog gets the record's id and course name; the cancel itself happens
				// inside VacateDialog, and this screen only reacts through the listener.
				VacateDialog dialog = new VacateDialog(context, 1, vacate.getId(), vacate.getCourseName());
				dialog.setVacateListener(new VacateDialog.VacateListener() {

					@Override
					public void onVacated() {
						// Removes by equals from the shared list. When the last record goes, the
						// list is hidden and the "no information" tip is shown instead of an empty
						// list.
						items.remove(vacate);
						if (items.size() == 0) {
							micro_my_vacate_list.setVisibility(View.GONE);
							micro_vacate_tx.setText("暂无相关信息");
							micro_vacate_tx.setVisibility(View.VISIBLE);

						} else {
							mAdapter.notifyDataSetChanged();
						}

					}

					@Override
					public void onCancelled() {
					}
				});
				dialog.show();
			}

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, unregisters this activity and passes TAG so that
		// requests queued under it are cancelled.
		app.removeActivityAndCancel(this, TAG);
		finish();

	}
}
