/*
 * Shows a month calendar of check counts for the current user and, under it, a per-point breakdown
 * for one day. Opening the screen or changing month posts a month query; on success loadMonth pads
 * the days to whole weeks and, for the month that was current at creation, chains a detail query
 * for today; otherwise it closes the loading dialog. Tapping a day cell records its grid position
 * and posts a detail query for that date. Both queries share one progress dialog through
 * showDialog and closeDialog. Each request is tagged with TAG so the app can cancel them together
 * on back press or after a status "5" reply.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.zentaria.irecruit.bean.CheckCalendar;
import com.zentaria.irecruit.bean.CheckCalendar.DayOfCalendar;
import com.zentaria.irecruit.bean.CheckDetail;
import com.zentaria.irecruit.bean.CheckDetail.CheckPoint;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.MyGridView;
import com.zentaria.irecruit.view.MyListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查验管理
 *
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams" })
public class AtyDsipatchCheck extends AtyBase implements OnClickListener {

	// Tag given to every request added through app.addRequest, and used by app.cancelRequests to
	// drop them all at once.
	private String TAG = AtyDsipatchCheck.class.getSimpleName();
	// Sunday-first order, so index i matches Calendar.DAY_OF_WEEK - 1, which loadMonth uses to
	// count blank leading cells.
	private String[] week = { "日", "一", "二", "三", "四", "五", "六" };

	private Context context;
	private ProgressDialog pDialog;
	private TextView tv_date, title, tv_tip, tv_detail_tip;
	private Button btn_back, btn_last, btn_next;
	private MonthAdapter cAdapter;
	private MyGridView gv_week, gv_month;
	private MyListView lv_detail;
	private LinearLayout ll_detail;

	// Fixed once in initView; compared by yyyy/MM to decide whether to load today's detail and to
	// block moving past this month.
	private long curMonth;// 当前时间
	// Today as yyyy/MM/dd; sent as InputDate for the first detail query and matched against each
	// cell's actDate to highlight today.
	private String timeForDay;
	// Month currently shown; replaced by the previous or next period when the arrow buttons are
	// clicked.
	private Calendar newCalendar = Calendar.getInstance();
	// Grid position of the last tapped day, or -1 when none was tapped, in which case today's cell
	// is highlighted instead.
	private int pressedPos = -1;
	// Set by each successful detail reply and copied into DetailAdapter when it is built.
	private boolean hasCheckAll;
	// Backing list of MonthAdapter; it is cleared and refilled in place so one adapter instance
	// serves every month.
	private List<DayOfCalendar> dayList = new ArrayList<DayOfCalendar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_dispatch_check);
		context = this;
		app.addActivity((Activity) this);

		// Must run before the adapters and the month query, since those read the views and
		// curMonth found here.
		initView();
		gv_week.setAdapter(new WeekAdapter());
		requestCalendar();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		btn_last = (Button) findViewById(R.id.btn_last);
		btn_next = (Button) findViewById(R.id.btn_next);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);

		gv_week = (MyGridView) findViewById(R.id.gv_week);
		gv_month = (MyGridView) findViewById(R.id.gv_month);
		tv_detail_tip = (TextView) findViewById(R.id.tv_detail_tip);
		lv_detail = (MyListView) findViewById(R.id.lv_detail);

		// Taken once, so "today" stays the creation day even if the screen stays open past
		// midnight.
		curMonth = newCalendar.getTimeInMillis();
		timeForDay = DateUtil.formatMillis(curMonth, "yyyy/MM/dd");
		tv_date.setText(DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM"));
		title.setText("查验管理");

		btn_back.setOnClickListener(this);
		btn_last.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	/**
	 * 查询月
	 */
	private void requestCalendar() {
		// showDialog creates a dialog only when none exists, so a chained detail query reuses this
		// one.
		showDialog();
		ll_detail.setVisibility(View.GONE);
		tv_tip.setVisibility(View.GONE);
		// Reset so the new month starts with today's cell highlighted, if it is in that month.
		pressedPos = -1;
		tv_date.setText(DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM"));

		JSONObject obj = new JSONObject();
		try {
			obj.put("Func", "Dispatch-GetCheckCalendar");
			obj.put("YearMonth", DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM"));
			obj.put("UserNo", app.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is the JSON above passed through AppUtils.encryptJson and posted to
		// ApiUrls.iRecruitApiUrl.
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(obj),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						// On success the month response does not close the dialog itself. loadMonth
						// closes it, or passes that job to requestDetail for the current month.
						CheckCalendar result = ResponseParser.parseResponse(obj).toCheckCalendar();
						// A null parse result shows the generic server error text.
						if (result == null) {
							closeDialog();
							tv_tip.setText(context.getResources().getString(R.string.server_error));
							tv_tip.setVisibility(View.VISIBLE);
						} else {
							String isOk = result.getIsOk();
							// Codes "0" and "2" show the server message, "1" renders the month,
							// and "5" opens the exit prompt.
							if ("0".equals(isOk) || "2".equals(isOk)) {
								closeDialog();
								tv_tip.setText(result.getMsg());
								tv_tip.setVisibility(View.VISIBLE);
							} else if ("1".equals(isOk)) {
								loadMonth(result.getDayList());
							} else if ("5".equals(isOk)) {
								closeDialog();
								isOk5(result.getMsg());
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError err) {
						closeDialog();
						tv_tip.setText(ErrorHandler.getErrorMessage(context, err));
						tv_tip.setVisibility(View.VISIBLE);
					}
				});
		app.addRequest(req, TAG);
	}

	/**
	 * 加载月份
	 */
	private void loadMonth(List<DayOfCalendar> list) {
		// Expects a non-empty list whose first entry is the first day to show, in yyyy/MM/dd form;
		// an empty list throws at get(0).
		String actDate = list.get(0).getActDate();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		try {
			cal.setTime(sdf.parse(actDate.replace("/", "")));
			// Example: if the first day is a Wednesday, DAY_OF_WEEK is 4, so number is 3 and three
			// blank cells fill Sunday to Tuesday.
			int number = cal.get(Calendar.DAY_OF_WEEK) - 1;
			CheckCalendar month = new CheckCalendar();

			dayList.clear();
			for (int j = 0; j < number; j++) {
				DayOfCalendar dc = month.new DayOfCalendar();
				dc.setActDate("");
				dayList.add(dc);
			}
			dayList.addAll(list);
			// Pads the tail to whole weeks; with 3 blanks and 31 days the size is 34, so one blank
			// cell is added to reach 35.
			while (dayList.size() % 7 != 0) {
				DayOfCalendar dc = month.new DayOfCalendar();
				dc.setActDate("");
				dayList.add(dc);
			}

			// The adapter is created only once; later months just notify, since dayList was
			// changed in place.
			if (cAdapter == null) {
				cAdapter = new MonthAdapter();
				gv_month.setAdapter(cAdapter);
			} else {
				cAdapter.notifyDataSetChanged();
			}

			// For the current month the dialog stays open here, and requestDetail's reply closes
			// it.
			if (DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM").equals(DateUtil
					.formatMillis(curMonth, "yyyy/MM"))) {
				requestDetail(timeForDay);
				lv_detail.setVisibility(View.VISIBLE);
			} else {
				lv_detail.setVisibility(View.GONE);
				closeDialog();
			}

			ll_detail.setVisibility(View.VISIBLE);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询明细
	 */
	private void requestDetail(String timeForDay) {
		// Hides the old detail while loading; the reply decides what becomes visible again.
		showDialog();
		tv_detail_tip.setVisibility(View.GONE);
		lv_detail.setVisibility(View.GONE);

		JSONObject obj = new JSONObject();
		try {
			obj.put("Func", "Dispatch-GetCheckDetail");
			obj.put("InputDate", timeForDay);
			obj.put("UserNo", app.getUserId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
				ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(obj),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject obj) {
						closeDialog();
						CheckDetail result = ResponseParser.parseResponse(obj).toCheckDetail();
						if (result == null) {
							tv_detail_tip.setText(context.getResources().getString(R.string.server_error));
							tv_detail_tip.setVisibility(View.VISIBLE);
						} else {
							String isOk = result.getIsOk();
							if ("0".equals(isOk) || "2".equals(isOk)) {
								tv_detail_tip.setText(result.getMsg());
								tv_detail_tip.setVisibility(View.VISIBLE);
							} else if ("1".equals(isOk)) {
								// A non-empty CheckAll becomes a synthetic first point holding the
								// total in cheNum, which DetailAdapter draws as the sum row.
								hasCheckAll = !TextUtils.isEmpty(result.getCheckAll());
								if (hasCheckAll) {
									CheckPoint cd = result.new CheckPoint();
									cd.setCheNum(result.getCheckAll());
									result.getPoints().add(0, cd);
								}
								// A new adapter is built for each reply, so it captures that
								// reply's hasCheckAll value.
								lv_detail.setAdapter(new DetailAdapter(context, result.getPoints()));
								lv_detail.setVisibility(View.VISIBLE);
							} else if ("5".equals(isOk)) {
								isOk5(result.getMsg());
							}
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError err) {
						closeDialog();
						tv_detail_tip.setText(ErrorHandler.getErrorMessage(context, err));
						tv_detail_tip.setVisibility(View.VISIBLE);
					}
				});
		app.addRequest(req, TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回键
			onBackPressed();
			break;
		case R.id.btn_last:// 向前一月
			// Moving back is never blocked; each move reloads the calendar and resets the
			// highlight.
			newCalendar = DateUtil.getPreviousPeriod(newCalendar);
			requestCalendar();
			break;
		case R.id.btn_next:// 向后一月
			// Months are compared as yyyy/MM strings, so moving forward stops at the month of
			// curMonth.
			if (DateUtil.formatMillis(newCalendar.getTimeInMillis(), "yyyy/MM").equals(DateUtil.formatMillis(curMonth, "yyyy/MM"))) {
				ToastUtils.showToast(context, "~ 无法查看下个月数据 ~");
			} else {
				newCalendar = DateUtil.getNextPeriod(newCalendar);
				requestCalendar();
			}
			break;
		}
	}

	// Lists the check points for one day, with an optional total row at position 0.
	class DetailAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<CheckPoint> points;
		private boolean hasSum;

		public DetailAdapter(Context context, List<CheckPoint> points) {
			inflater = LayoutInflater.from(context);
			this.points = points;
			// Snapshot of hasCheckAll, so a later reply changing the field cannot change how this
			// list draws its first row.
			this.hasSum = hasCheckAll;
		}

		@Override
		public int getCount() {
			return points.size();
		}

		@Override
		public Object getItem(int position) {
			return points.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder, so each branch sets both layouts' visibility;
			// a reused row may have been the other kind.
			DetailViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_dispatch_check_lv_item, null);
				holder = new DetailViewHolder();

				holder.sumLayout = (LinearLayout) convertView.findViewById(R.id.ll_sum);
				holder.divider = convertView.findViewById(R.id.v_divider);
				holder.sumText = (TextView) convertView.findViewById(R.id.tv_sum);

				holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.ll_detail);
				holder.detailDesc = (TextView) convertView.findViewById(R.id.tv_detail_des);
				holder.detailValue = (TextView) convertView.findViewById(R.id.tv_detail_value);

				convertView.setTag(holder);
			} else {
				holder = (DetailViewHolder) convertView.getTag();
			}

			// 第一行显示合计
			if (hasSum && position == 0) {
				holder.sumLayout.setVisibility(View.VISIBLE);
				holder.detailLayout.setVisibility(View.GONE);
				holder.sumText.setText(points.get(position).getCheNum());
			} else {
				holder.sumLayout.setVisibility(View.GONE);
				holder.detailLayout.setVisibility(View.VISIBLE);
				holder.detailDesc.setText(points.get(position).getPointName());
				holder.detailValue.setText(points.get(position).getCheNum());
			}

			return convertView;
		}

		class DetailViewHolder {
			LinearLayout sumLayout;
			View divider;
			TextView sumText;

			LinearLayout detailLayout;
			TextView detailDesc;
			TextView detailValue;
		}
	}

	// Fixed seven-cell header row built from the week array.
	class WeekAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getWeekName(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return week.length;
		}

		public String getWeekName(int pos) {
			return week[pos];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WeekViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_dispatch_check_week_item, null);
				holder = new WeekViewHolder();
				holder.label = (TextView) convertView.findViewById(R.id.tv_week);
				convertView.setTag(holder);
			} else {
				holder = (WeekViewHolder) convertView.getTag();
			}

			holder.label.setText(week[position]);
			// Columns 0 and 6 are Sunday and Saturday and get the red color.
			holder.label.setTextColor(Color.parseColor((position == 0 || position == 6) ? "#de2526" : "#31343d"));

			return convertView;
		}

		class WeekViewHolder {
			TextView label;
		}
	}

	// Draws dayList as the month grid, including blank padding cells.
	class MonthAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return dayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return dayList.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DayViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.aty_dispatch_check_month_item, null);
				holder = new DayViewHolder();
				holder.container = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
				holder.dividerText = (TextView) convertView.findViewById(R.id.tv_divider);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (DayViewHolder) convertView.getTag();
			}

			DayOfCalendar dc = dayList.get(position);
			// Blank padding cells hide all text and drop their listener, so a recycled view keeps
			// no old click target.
			if (TextUtils.isEmpty(dc.getActDate())) {
				holder.dayText.setVisibility(View.INVISIBLE);
				holder.dividerText.setVisibility(View.INVISIBLE);
				holder.countText.setVisibility(View.INVISIBLE);
				holder.container.setOnClickListener(null);
			} else {
				holder.dayText.setVisibility(View.VISIBLE);
				// Shows the text after the last slash, for example the dd part of a yyyy/MM/dd
				// date.
				holder.dayText.setText(dc.getActDate().split("/")[dc.getActDate().split("/").length - 1]);
				if (TextUtils.isEmpty(dc.getCheNum())) {
					holder.dividerText.setVisibility(View.INVISIBLE);
					holder.countText.setVisibility(View.INVISIBLE);
				} else {
					holder.dividerText.setVisibility(View.VISIBLE);
					holder.countText.setVisibility(View.VISIBLE);
					holder.countText.setText(dc.getCheNum());
				}
				// position % 7 gives the weekday column because loadMonth's leading blanks put
				// Sunday at column 0.
				holder.dayText.setTextColor(Color.parseColor((position % 7 == 0 || position % 7 == 6) ? "#de2526" : "#31343d"));

				// A fresh listener per bind carries this cell's position, which recycling would
				// otherwise make stale.
				holder.container.setOnClickListener(new DayClickListener(position));
			}

			// Before any tap, the cell whose actDate equals today is highlighted; after a tap,
			// only the tapped position is. Blank cells hold "" and so never match today.
			if ((pressedPos == -1 && dc.getActDate().equals(timeForDay)) || (pressedPos != -1 && pressedPos == position)) {
				holder.container.setBackgroundResource(R.drawable.shape_month_item);
			} else {
				holder.container.setBackgroundResource(R.color.white);
			}

			return convertView;
		}

		class DayViewHolder {
			LinearLayout container;
			TextView dayText;
			TextView dividerText;
			TextView countText;
		}

		class DayClickListener implements OnClickListener {

			private int position;

			public DayClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// Stores the position before refreshing so the highlight moves at once, and then
				// loads that day's detail.
				pressedPos = this.position;
				cAdapter.notifyDataSetChanged();
				requestDetail(dayList.get(position).getActDate());
			}

		}
	}

	/**
	 * 显示退出提示框
	 */
	private void isOk5(String msg) {
		// Shown for status "5"; confirming cancels this screen's tagged requests, and cancelling
		// does nothing.
		ExitDialog exitDialog = new ExitDialog(context, msg);
		exitDialog.setCallback(new ExitDialog.ExitCallback() {
			@Override
			public void onConfirm() {
				app.cancelRequests((Object) TAG);
			}

			@Override
			public void onCancel() {
			}
		});
		exitDialog.show();
	}

	private void showDialog() {
		// Creates a dialog only when none exists, so overlapping month and detail queries share
		// one dialog.
		if (pDialog == null && context != null) {
			pDialog = new ProgressDialog(context);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void closeDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next showDialog builds a new one.
		pDialog = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pending requests tagged with TAG are cancelled after the default back handling runs.
		app.cancelRequests((Object) TAG);
		app.removeActivityAndCancel(this, TAG);
	}

}
