/*
 * Shows a month calendar for managing training sign-in, and the list of courses for one selected
 * day. initData fills the shared list with one cell per grid position for
 * currentYear/currentMonth. It then sends a month request that passes that list to the parser and
 * redraws the grid, and a day request that fills the course list for showDay. The month arrows
 * change currentMonth and currentYear, reset showDay to 1 and rebuild everything. Tapping a day of
 * the shown month reloads only its courses. Each course row's sign control opens the scanner with
 * that course's time and id.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.iportal.zxing.aty.AtyCapture;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.InductionTrainingCalendar;
import com.zentaria.irecruit.bean.InductionTrainingManagerCourse;
import com.zentaria.irecruit.bean.InductionTrainingManagerCourseList;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CalendarHelper;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.MyGridView;
import com.zentaria.irecruit.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInductionTrainingSignManager extends AtyBase implements
		OnClickListener {
	private final static String TAG = AtyInductionTrainingSignManager.class
			.getSimpleName();
	private Button btn_back;
	private TextView title, tv_now_time;
	private MyGridView gridView_title, gridView_time;
	private ImageView img_pre_mon, img_next_mon, img_scan;
	private MyListView lv_course;
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Calendar cells in grid order, including padding cells from the neighbouring months. initData
	 * rebuilds it in place, and TimeAdapter and DayClickListener read it by position.
	 */
	private List<InductionTrainingCalendar.AttendStatusLT> list = new ArrayList<InductionTrainingCalendar.AttendStatusLT>();
	// 这个数组是日历的日期的集合
	private int currentMonth; // 当前的月份
	private int currentYear; // 当前的年份
	/**
	 * Today's day of month, set once in initView. It only marks today's cell, and only while the
	 * shown year and month match the real ones.
	 */
	private int currentday;
	/**
	 * Day whose courses are loaded. It starts at today, is set to 1 on each month change, and is
	 * set by tapping a day.
	 */
	private int showDay;
	private InductionTrainingCalendar attendStatusReport = new InductionTrainingCalendar();
	private TimeAdapter setTimeAdaper = null;
	private CourseAdapter courseAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_induction_training_sign_manager);
		// Year and month must be set before initView, because initView already writes
		// getCurrentDate() into the header.
		currentYear = DateUtil.getYear();// 得到当前的年份
		currentMonth = DateUtil.getMonth();// 得到本月
		// initView must run first: initData uses gridView_time and tv_now_time, and CourseListTask
		// builds its dialog on context, which initView assigns.
		initView();
		initData();
	}

	private void initView() {
		currentday = DateUtil.getDayOfMonth();
		showDay = currentday;
		context = this;
		title = (TextView) findViewById(R.id.title);
		title.setText("签到管理");
		tv_now_time = (TextView) findViewById(R.id.tv_now_time);
		tv_now_time.setText(getCurrentDate());
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		gridView_title = (MyGridView) findViewById(R.id.gridView_title);
		gridView_time = (MyGridView) findViewById(R.id.gridView_time);
		// The header row gets one centred label per entry of week, Sunday first. week is a field
		// initialiser, so it is filled before onCreate runs.
		gridView_title.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = new TextView(AtyInductionTrainingSignManager.this);
				v.setTextSize(10);
				v.setGravity(Gravity.CENTER);
				v.setText(week[position]);
				return v;
			}

			@Override
			public Object getItem(int position) {
				return week[position];
			}

			@Override
			public int getCount() {
				return week.length;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}
		});
		img_pre_mon = (ImageView) findViewById(R.id.img_pre_mon);
		img_next_mon = (ImageView) findViewById(R.id.img_next_mon);
		img_scan = (ImageView) findViewById(R.id.img_scan);
		lv_course = (MyListView) findViewById(R.id.lv_course);
		img_pre_mon.setOnClickListener(this);
		img_next_mon.setOnClickListener(this);
		img_scan.setOnClickListener(this);
		gridView_time.setOnItemClickListener(new DayClickListener());
	}

	private void initData() {
		tv_now_time.setText(getCurrentDate());
		list.clear();
		CalendarHelper helper = new CalendarHelper();
		// Total number of cells in the grid: previous-month padding, this month's days and
		// next-month padding.
		int dayNumber = helper.getCellCount(currentYear, currentMonth);
		// 日历格子的总数
		int[] prevMonthDays = helper.getPrevMonthDays(currentYear, currentMonth);
		int daysAgoNumber = prevMonthDays.length;
		// 上个月的days
		int weekNumber = helper.getDaysInMonth(
				helper.isLeapYear(currentYear), currentMonth);
		// 本月的天数
		int sumNumber = daysAgoNumber + weekNumber;// 下个月的日期从这个位置开始
		// Worked example: with 3 previous-month days and a 30-day month, sumNumber is 33. Cells 0
		// to 2 take prevMonthDays, cells 3 to 32 become days 1 to 30 (i - 3 + 1), and cells from
		// 33 on become days 1, 2, … of the next month.
		for (int i = 0; i < dayNumber; i++) {
			InductionTrainingCalendar.AttendStatusLT s = attendStatusReport.new AttendStatusLT();
			if (i < daysAgoNumber) {
				s.setAttendDate(prevMonthDays[i]);
				s.setInCurrentMon(false);
			} else if (i >= sumNumber) {
				s.setAttendDate(i - sumNumber + 1);
				s.setInCurrentMon(false);
			} else {
				s.setAttendDate(i - daysAgoNumber + 1);
				s.setInCurrentMon(true);
				// The today mark is set only when the shown month is the real current month.
				// Otherwise the same day number in another month would be marked.
				if (currentYear == DateUtil.getYear()
						&& currentMonth == DateUtil.getMonth()) {
					if (s.getAttendDate() == currentday) {
						s.setInCurrentDay(true);
					}
				}
			}
			list.add(s);
		}
		// The adapter reads the field list directly, so after the first build a notify is enough
		// to show the rebuilt cells.
		if (setTimeAdaper == null) {
			setTimeAdaper = new TimeAdapter();
			gridView_time.setAdapter(setTimeAdaper);
		} else
			setTimeAdaper.notifyDataSetChanged();
		// Both requests are sent on every rebuild: month marks for the grid and courses for
		// showDay.
		executeAttendStatusTask();
		CourseListTask(showDay);
	}

	private void executeAttendStatusTask() {
		// The month is captured when the request is sent. It is compared in the response so that a
		// late reply for a month the user has already left is dropped.
		final String requestMonth = getCurrentDate2();
		JSONObject jsonRequest = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("Func", "TrainMng-GetTrainArrng");
			jsonParam.put("UserNo", getSysUserID());
			// Month is sent as year, a slash and a two-digit month, built by getCurrentDate2.
			jsonParam.put("Month", getCurrentDate2());
			jsonRequest = AppUtils.encryptJson(jsonParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonRequest,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						if (!requestMonth.equals(getCurrentDate2()))
							return;
						ResponseParser jsonResult = ResponseParser
								.parseResponse(response);
						InductionTrainingCalendar infos = jsonResult.toInductionTrainingCalendar(list);
						if (infos != null) {
							// "0" shows the server's message; "1" redraws the grid from the list
							// just passed to the parser. A null result or any other value changes
							// nothing.
							if (infos.getIsOk().equals("0")) {
								ToastUtils.showToast(
										AtyInductionTrainingSignManager.this,
										infos.getMsg());
							} else if (infos.getIsOk().equals("1")) {
								setTimeAdaper.notifyDataSetChanged();
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error,
								AtyInductionTrainingSignManager.this);
					}
				});
		app.addRequest(jsonObjectRequest, TAG);
	}

	private class TimeAdapter extends BaseAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		public TimeAdapter() {
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ResourceAsColor", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TimeViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_induction_training_time_item, null);
				FrameLayout frameLayout = (FrameLayout) convertView
						.findViewById(R.id.frameLayout);
				TextView timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				TextView tagView = (TextView) convertView
						.findViewById(R.id.tv_tag);
				ImageView bgView = (ImageView) convertView
						.findViewById(R.id.img_bg);
				holder = new TimeViewHolder(frameLayout, timeView, bgView,
						tagView);
				convertView.setTag(holder);
			} else
				holder = (TimeViewHolder) convertView.getTag();

			// Padding cells are made INVISIBLE, not GONE, so they keep their grid slot and the
			// seven columns stay aligned.
			InductionTrainingCalendar.AttendStatusLT bookingDate = list.get(position);
			if (bookingDate.isInCurrentMon()) {
				holder.frameLayout.setVisibility(View.VISIBLE);
				// The tag is hidden first because rows are recycled. It is shown again only when
				// this day has both a flag and a colour.
				holder.tagView.setVisibility(View.GONE);
				holder.timeView.setText(bookingDate.getAttendDate() + "");
				// A pink background with the flag text marks a day that has a flag and a colour;
				// any other day of the month gets the gray background.
				if (!TextUtils.isEmpty(bookingDate.getAttendFlag())
						&& !TextUtils.isEmpty(bookingDate.getColor())) {
					holder.tagView.setVisibility(View.VISIBLE);
					holder.tagView.setText(bookingDate.getAttendFlag());
					holder.frameLayout
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.rectangle_bg_pink_true));
				} else {
					holder.frameLayout
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.rectangle_bg_gray_true));
				}
			} else {
				holder.frameLayout.setVisibility(View.INVISIBLE);
			}
			// The colour and circle are reset in the else branch as well, because a recycled view
			// may still carry the today style. Only in-month cells can have the today flag.
			if (bookingDate.isInCurrentDay()) {
				holder.timeView.setTextColor(getResources().getColor(
						R.color.white));
				holder.bgView.setImageResource(R.drawable.black_circle_big);
				holder.bgView.setVisibility(View.VISIBLE);
			} else {
				holder.timeView.setTextColor(getResources().getColor(
						R.color.black));
				holder.bgView.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		class TimeViewHolder {
			FrameLayout frameLayout = null;
			TextView timeView = null;
			TextView tagView = null;
			ImageView bgView = null;

			public TimeViewHolder(FrameLayout frameLayout, TextView timeView,
					ImageView bgView, TextView tagView) {
				this.frameLayout = frameLayout;
				this.timeView = timeView;
				this.tagView = tagView;
				this.bgView = bgView;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_pre_mon:
			// Going back from January gives December of the previous year, for example month 1 of
			// year Y becomes month 12 of year Y - 1.
			if (currentMonth == 1) {
				currentMonth = 12;
				currentYear = currentYear - 1;
			} else
				currentMonth--; // 当前月减一
			// The new month's courses load for day 1, because today's day may not be meaningful in
			// another month.
			showDay = 1;
			initData();
			break;
		case R.id.img_next_mon:
			if (currentMonth == 12) {
				currentMonth = 1;
				currentYear = currentYear + 1;
			} else
				currentMonth++;
			showDay = 1;
			initData();
			break;
		case R.id.img_scan:
			startActivity(new Intent(this, AtyCapture.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Taps on padding cells are ignored. Any other tap loads courses for that day within the shown
	 * month and year.
	 */
	protected class DayClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			InductionTrainingCalendar.AttendStatusLT obj = list.get(position);
			if (!obj.isInCurrentMon())
				return;
			showDay = Integer.valueOf(obj.getAttendDate());
			CourseListTask(showDay);
		}

	}

	/**
	 * Shows a cancelable progress dialog, posts TrainMng-GetList for the given day, and fills
	 * lv_course from the reply. The dialog is kept in a field so the reply handlers can dismiss
	 * it.
	 */
	private void CourseListTask(int day) {
		progressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage("正在加载……");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		JSONObject jsonRequest = new JSONObject();
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("Func", "TrainMng-GetList");
			jsonParam.put("UserNo", getSysUserID());
			// The date is the shown year and month plus a two-digit day: day 5 gives a "/05"
			// suffix and day 15 gives "/15".
			jsonParam.put("Date", getCurrentDate3(day));
			jsonRequest = AppUtils.encryptJson(jsonParam);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, ApiUrls.iRecruitApiUrl, jsonRequest,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleResponse(response);
					}

					public void handleResponse(JSONObject response) {
						// The dialog is dismissed before parsing, on both the success and the
						// error path.
						progressDialog.dismiss();
						ResponseParser jsonResult = ResponseParser.parseResponse(response);
						InductionTrainingManagerCourseList infos = jsonResult.toInductionTrainingManagerCourseList();
						if (infos != null) {
							if (infos.getIsOK().equals("1")) {
								// This local list hides the activity's calendar list inside this
								// handler.
								List<InductionTrainingManagerCourse> list = infos.getList();
								// Both branches behave the same. The first reply creates the
								// adapter on the returned list; later replies copy their items
								// into it. An empty reply therefore clears the shown courses.
								if (list.size() > 0) {
									if (courseAdapter == null) {
										courseAdapter = new CourseAdapter(list,
												context);
										lv_course.setAdapter(courseAdapter);
									} else {
										courseAdapter.updateCourses(list);
										courseAdapter.notifyDataSetChanged();
									}
								} else {
									if (courseAdapter == null) {
										courseAdapter = new CourseAdapter(list,
												context);
										lv_course.setAdapter(courseAdapter);
									} else {
										courseAdapter.updateCourses(list);
										courseAdapter.notifyDataSetChanged();
									}
								}
							} else if (infos.getIsOK().equals("0")) {
								// On "0" the server's message is shown. A null result or any other
								// value leaves the current course list unchanged.
								ToastUtils.showToast(context, infos.getMsg());
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						progressDialog.dismiss();
						ErrorHandler.handleError(error, AtyInductionTrainingSignManager.this);
					}
				});
		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * Column headers, Sunday first. The calendar cells are laid out under these seven columns.
	 */
	private String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * Header text: year, 年, the month without padding and 月.
	 */
	private String getCurrentDate() {
		return currentYear + "年" + currentMonth + "月";
	}

	/**
	 * Pads one-digit months with a leading zero, for example month 3 gives a "/03" suffix and
	 * month 11 gives "/11".
	 */
	private String getCurrentDate2() {
		if (currentMonth < 10) {
			return currentYear + "/0" + currentMonth;
		} else {
			return currentYear + "/" + currentMonth;
		}
	}

	private String getCurrentDate3(int day) {
		if (day < 10)
			return getCurrentDate2() + "/0" + day;
		else
			return getCurrentDate2() + "/" + day;
	}

	/**
	 * Holds the course rows for the selected day. updateCourses replaces the contents of the list
	 * it holds, so the same list instance stays attached to the ListView.
	 */
	private class CourseAdapter extends BaseAdapter {
		private LayoutInflater inflater = getLayoutInflater();
		private List<InductionTrainingManagerCourse> list;
		private Context context = null;

		public CourseAdapter(List<InductionTrainingManagerCourse> list, Context context) {
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_induction_training_sign_manager_item, null);
				TextView nameView = (TextView) convertView.findViewById(R.id.tv_course_name);
				TextView timeView = (TextView) convertView.findViewById(R.id.tv_course_time);
				TextView info1View = (TextView) convertView.findViewById(R.id.tv_course_info1);
				TextView info2View = (TextView) convertView.findViewById(R.id.tv_course_info2);
				TextView signView = (TextView) convertView.findViewById(R.id.tv_sign);
				holder = new CourseViewHolder(nameView, timeView, info1View,
						info2View, signView);
				convertView.setTag(holder);
			} else
				holder = (CourseViewHolder) convertView.getTag();
			final InductionTrainingManagerCourse item = list.get(position);
			// The listener is set again on every bind so that a recycled row opens the scanner for
			// its current item and not an earlier one.
			holder.signView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 启动二维码扫描
					Intent i = new Intent(context, AtyCapture.class);
					// The flag, the course time as Date, and the course id are handed to the
					// scanner screen.
					i.putExtra("flag", "InductionTraining");
					i.putExtra("Date", item.getTime());
					i.putExtra("Cid", item.getCid());
					startActivity(i);
				}
			});
			holder.nameView.setText(item.getName());
			holder.timeView.setText("上课时间：" + item.getTime());
			// Html.fromHtml is used so the total count and the leave count can be shown in red
			// inside one TextView each.
			holder.info1View.setText(Html.fromHtml("总        人        数：<font color='#de2526'>"
					+ item.getTtlCnt() + "</font >        签到人数："
					+ item.getSignInCnt()));
			holder.info2View.setText(Html.fromHtml("签退人数："
					+ item.getSignOffCnt()
					+ "        请假人数：<font color='#de2526'>"
					+ item.getLeaveCnt() + "</font >"));
			return convertView;
		}

		class CourseViewHolder {
			TextView nameView = null;
			TextView timeView = null;
			TextView info1View = null;
			TextView info2View = null;
			TextView signView = null;

			public CourseViewHolder(TextView nameView, TextView timeView,
					TextView info1View, TextView info2View, TextView signView) {
				this.nameView = nameView;
				this.timeView = timeView;
				this.info1View = info1View;
				this.info2View = info2View;
				this.signView = signView;
			}
		}

		/**
		 * Clears and refills the adapter's own list rather than replacing the reference, so the
		 * adapter keeps showing the same list object.
		 */
		public void updateCourses(List<InductionTrainingManagerCourse> list) {
			this.list.clear();
			this.list.addAll(list);
		}
	}
}
