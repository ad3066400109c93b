/*
 * Shows a month calendar grid of attendance days and, under it, a list of courses for one chosen
 * day. onCreate sets the shown year and month, then initView wires the views and listeners.
 * initData fills `list` with one record per grid cell and requests the month's status report,
 * which is parsed against those same records. Tapping a day in the shown month requests that day's
 * courses into `cuList`. `currentYear` and `currentMonth` drive both request dates and the header
 * label, and the month arrows change them and call initData again, which rebuilds the cells and
 * empties the course list.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.AttendCourseToday;
import com.zentaria.irecruit.microclass.bean.AttendStatusReport;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CalendarHelper;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 我的出勤 */
public class AtyMicroMyAttendance extends AtyBase implements OnClickListener {

	/**
	 * Used as the tag for both network requests passed to app.addRequest.
	 */
	private static final String TAG = "AtyMicroMyAttendance";
	private GridView gridView_title;
	private GridView gridView_time;
	private ListView lv_class;
	/**
	 * One record per calendar cell, including leading previous-month and trailing next-month
	 * cells; isAttended is true only for cells of the shown month, and remark picks the circle
	 * drawn on the cell.
	 */
	private List<AttendStatusReport.AttendRecord> list = new ArrayList<>();
	/**
	 * Courses of the selected day, replaced on each course response and cleared by initData when
	 * the month changes.
	 */
	private List<AttendCourseToday.CourseItem> cuList = new ArrayList<>();
	/**
	 * Serves only as the outer instance needed to create the inner AttendRecord objects in
	 * initData.
	 */
	private AttendStatusReport attendStatusReport = new AttendStatusReport();
    // 时间适配器
    private TimeAdapter setTimeAdaper = null;
    private CourseAdapter courseTodayAdapter = null;
    /**
     * Header labels in grid order, Sunday first, so column 0 is 周日.
     */
    private String[] week = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private ImageView img_pre_mon;
    private ImageView img_next_mon;
    private TextView tv_now_time;
    private int currentYear;
    private int currentMonth;
	/**
	 * Index in `list` of the highlighted cell; initData resets it to 100 and sets it to today's
	 * cell only when the shown month is the current one, and a tap on an in-month day moves it.
	 */
	private int selectPosition = 100;

    private Button btn_back;
    private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_attendance);
		// Year and month must be set before initView, because initView writes the header label
		// from them.
		currentYear = DateUtil.getYear();
		currentMonth = DateUtil.getMonth();
		initView();
		initData();
		// At this point the shown month is the current month, so this loads today's courses.
		executeAttendCourseTodayTask(DateUtil.getDayOfMonth());
	}

	private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("我的出勤");
        tv_now_time = (TextView) findViewById(R.id.tv_now_time);
        tv_now_time.setText(getCurrentDate());
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
		gridView_title = (GridView) findViewById(R.id.gridView_title);
		gridView_time = (GridView) findViewById(R.id.gridView_time);
        // Static weekday header; each call builds a fresh TextView with no view reuse.
        gridView_title.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return week.length;
            }
            @Override
            public Object getItem(int position) {
                return week[position];
            }
            @Override
            public long getItemId(int position) {
                return position;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(AtyMicroMyAttendance.this);
                tv.setTextSize(10);
                tv.setGravity(Gravity.CENTER);
                tv.setText(week[position]);
                return tv;
            }
        });
        img_pre_mon = (ImageView) findViewById(R.id.img_pre_mon);
        img_next_mon = (ImageView) findViewById(R.id.img_next_mon);
        lv_class = (ListView) findViewById(R.id.lv_class);
        img_pre_mon.setOnClickListener(this);
        img_next_mon.setOnClickListener(this);
        // Day taps go to DayClickListener, while the back button and month arrows go to onClick.
        gridView_time.setOnItemClickListener(new DayClickListener());
	}
    
	private void initData() {
        tv_now_time.setText(getCurrentDate());
		// Starts over for the newly shown month so cells of the previous month never mix with the
		// new ones.
		list.clear();
        selectPosition = 100;
		// The course list is cleared only once its adapter exists; before the first course
		// response there is nothing on screen to refresh.
		if(courseTodayAdapter != null) {
			cuList.clear();
            courseTodayAdapter.notifyDataSetChanged();
		}
        CalendarHelper helper = new CalendarHelper();
        // 日历格子总数
        int monthDays = helper.getCellCount(currentYear, currentMonth);
        // 上月日期表
        int[] lastMonthDays = helper.getPrevMonthDays(currentYear, currentMonth);
        // 本月天数
        int week = helper.getDaysInMonth(helper.isLeapYear(currentYear), currentMonth);
        
        // Index of the first next-month cell. With 3 leading cells and 30 days, compare is 33:
        // cells 0–2 are the previous month, 3–32 are days 1–30, and cell 33 onward count 1, 2… of
        // the next month.
        int compare = week + lastMonthDays.length;
        for (int i = 0; i < monthDays; i++) {
            AttendStatusReport.AttendRecord calendar = attendStatusReport.new AttendRecord();
            if (i < lastMonthDays.length) { // 上月日期
                    calendar.setDate(lastMonthDays[i]);
                    calendar.setAttended(false);
            } else if (i >= compare) { // 下个月日期
                    calendar.setDate((i - compare) + 1);
                    calendar.setAttended(false);
            } else { // 本月日期
                    calendar.setDate((i - lastMonthDays.length) + 1);
                    // 可选
                    calendar.setAttended(true);
					// Only in the current month is today's cell preselected, marked with remark
					// "0" (black circle) unless the status report later sets another remark.
					if(currentYear == DateUtil.getYear()
							&& currentMonth == DateUtil.getMonth()
							&& (calendar.getDate() == DateUtil.getDayOfMonth())) {
						selectPosition = i;
						calendar.setRemark("0");
					}
            }
           
            list.add(calendar);
        }
        // The adapter is created once; later calls only refresh it, since it reads `list`
        // directly.
        if(setTimeAdaper == null) {
    		setTimeAdaper = new TimeAdapter();
			gridView_time.setAdapter(setTimeAdaper);
		} else {
			setTimeAdaper.notifyDataSetChanged();
		}
        // Month-level status request: user id, device IMEI and the "yyyy/MM" month are each
        // encrypted and then URL-encoded before being formatted into the URL.
        executeAttendStatusTask(String.format(ApiUrls.ATTEND_STATUS_REPORT_URL, 
				URLEncoder.encode(AppUtils.encrypt(app.getUserId())), 
				URLEncoder.encode(AppUtils.getEncryptedImei(this)), 
				URLEncoder.encode(AppUtils.encrypt(getCurrentDate2()))));
	}
	
	private void executeAttendStatusTask(String requestUrl) {
		// Snapshot of the month this request is for, compared again when the response arrives.
		final int requestYear = currentYear;
		final int requestMonth = currentMonth;
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, 
				requestUrl, null, 
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						handleStatusResponse(response);
					}
					
					public void handleStatusResponse(JSONObject response) {
						// Drops a response that arrives after the user has moved to another month,
						// since `list` now holds that month's cells.
						if (requestYear != currentYear || requestMonth != currentMonth) {
							return;
						}
						// The shown cells are handed to the parser; only on isOk "1" is the grid
						// redrawn to show what the report put into them.
						AttendStatusReport report = JsonParser.parseAttendStatusReport(response, list);
						if (report == null) {
							ToastUtils.showToast(AtyMicroMyAttendance.this,
									getString(R.string.server_error));
						} else {
							// isOk "0" shows the server's message; any other value leaves the grid
							// as it is.
							if (report.getIsOk().equals("0")) {
								ToastUtils.showToast(AtyMicroMyAttendance.this,
										report.getMsg());
							} else if (report.getIsOk().equals("1")) {
								setTimeAdaper.notifyDataSetChanged();
							}
						}
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ErrorHandler.handleError(error, AtyMicroMyAttendance.this);
			}
		});
		app.addRequest(request, TAG);
	}

	/**
	 * Header label with an unpadded month, e.g. month 3 gives "…年3月".
	 */
	private String getCurrentDate() {
		return currentYear + "年" + currentMonth + "月";
	}
	
	/**
	 * Month as year plus two-digit month, e.g. month 3 gives "/03" and month 11 gives "/11"; used
	 * as the status request date.
	 */
	private String getCurrentDate2() {
		if(currentMonth < 10) {
			return currentYear + "/0" + currentMonth;
		} else {
			return currentYear + "/" + currentMonth;
		}
	}
	
	/**
	 * Day-level date for the course request, with the day zero-padded the same way, e.g. day 7
	 * gives ".../07".
	 */
	private String getCurrentDate3(int date) {
		if(date < 10) {
			return getCurrentDate2() + "/0" + date;
		} else {
			return getCurrentDate2() + "/" + date;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_pre_mon:
			// Going back from January wraps to December of the previous year.
			if(currentMonth == 1) {
				currentMonth = 12;
				currentYear -= 1;
			} else {
				currentMonth -= 1;
			}
			initData();
			break;
		case R.id.img_next_mon:
			// Forward navigation stops at the current month, so the calendar never shows a future
			// month; December wraps to January of the next year.
			if(currentMonth == DateUtil.getMonth() && currentYear == DateUtil.getYear()) {
				ToastUtils.showToast(this, "未到下一月");
			} else if(currentMonth == 12) {
				currentMonth = 1;
				currentYear += 1;
				initData();
			} else {
				currentMonth += 1;
				initData();
			}
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests the courses of one day of the shown month, the day being the cell's date number.
	 */
	private void executeAttendCourseTodayTask(int date) {
        String getUrl = String.format(ApiUrls.ATTEND_COURSE_TODAY_URL, 
				URLEncoder.encode(AppUtils.encrypt(app.getUserId())), 
				URLEncoder.encode(AppUtils.getEncryptedImei(this)), 
				URLEncoder.encode(AppUtils.encrypt(getCurrentDate3(date))));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, 
        				getUrl, null, 
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								handleCourseResponse(response);
							}
							
							public void handleCourseResponse(JSONObject response) {
								// Emptied first, so a failed or rejected response leaves an empty
								// course list instead of the previous day's courses.
								cuList.clear();
								AttendCourseToday course = JsonParser.parseAttendCourseToday(response);
								if (course == null) {
									ToastUtils.showToast(AtyMicroMyAttendance.this,
											getString(R.string.server_error));
								} else {
									if (course.getIsOk().equals("0")) {
										ToastUtils.showToast(AtyMicroMyAttendance.this,
												course.getMsg());
									} else if (course.getIsOk().equals("1")) {
										cuList.addAll(course.getList());
									}
								}
								// The list adapter is created on the first response and only
								// refreshed after that, because it reads `cuList` directly.
								if(courseTodayAdapter == null) {
							        courseTodayAdapter = new CourseAdapter();
									lv_class.setAdapter(courseTodayAdapter);
								} else {
									courseTodayAdapter.notifyDataSetChanged();
								}
							}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, AtyMicroMyAttendance.this);
					}
		});
		app.addRequest(request, TAG);
	}
	
	/**
	 * Rows for `cuList`, colored by each course's status string.
	 */
	private class CourseAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public CourseAdapter() {
			 inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return cuList.size();
		}

		@Override
		public Object getItem(int position) {
			return cuList.get(position);
		}

		@SuppressLint({ "InflateParams", "InlinedApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView dateView, courseView;
			dateView = courseView = null;
			TextView signInView, signOutView;
			signInView = signOutView = null;
			LinearLayout signLayout;
			signLayout = null;
			// New rows are inflated once and their child views cached in a CourseHolder tag;
			// recycled rows reuse those cached views.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_micro_my_attendance_course_item, null);
				dateView = (TextView) convertView.findViewById(R.id.tv_date);
				courseView = (TextView) convertView.findViewById(R.id.tv_course);
				signInView = (TextView) convertView.findViewById(R.id.tv_sign_in_time);
				signOutView = (TextView) convertView.findViewById(R.id.tv_sign_out_time);
				signLayout = (LinearLayout) convertView.findViewById(R.id.ll_sign_time);
				CourseHolder holder = new CourseHolder(dateView, 
						courseView, signInView, signOutView, signLayout);
				convertView.setTag(holder);
			} else {
				CourseHolder holder = (CourseHolder) convertView.getTag();
				dateView = holder.dateView;
				courseView = holder.courseView;
				signInView = holder.signInView;
				signOutView = holder.signOutView;
				signLayout = holder.signLayout;
			}
			AttendCourseToday.CourseItem item = cuList.get(position);
			// Status "1" gives blue date and gray name, "2" purple for both, and these two hide
			// the sign times; "3" gives orange and shows the sign-in and sign-out times.
			if(item.getStatus().equals("1")) {
				dateView.setTextColor(getResources().getColor(R.color.light_blue));
				courseView.setTextColor(getResources().getColor(R.color.gray));
				signLayout.setVisibility(View.GONE);
			} else if(item.getStatus().equals("2")) {
				dateView.setTextColor(getResources().getColor(android.R.color.holo_purple));
				courseView.setTextColor(getResources().getColor(android.R.color.holo_purple));
				signLayout.setVisibility(View.GONE);
			} else if(item.getStatus().equals("3")) { // 已签到
				dateView.setTextColor(getResources().getColor(R.color.orange02));
				courseView.setTextColor(getResources().getColor(R.color.orange02));
				signLayout.setVisibility(View.VISIBLE);
				signInView.setText(item.getSignInTime());
				signOutView.setText(item.getSignOutTime());
			}
			dateView.setText(item.getDate());
			courseView.setText(item.getCourseName());
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		class CourseHolder {
			// 时间
			TextView dateView = null;
			// 课程名称
			TextView courseView = null;
			// 签入时间
			TextView signInView = null;
			// 签出时间
			TextView signOutView = null;
			// 签入签出的布局
			LinearLayout signLayout = null;
			
			CourseHolder(TextView dateView, TextView courseView, TextView signInView, TextView signOutView,
					LinearLayout signLayout) {
				this.dateView = dateView;
				this.courseView = courseView;
				this.signInView = signInView;
				this.signOutView = signOutView;
				this.signLayout = signLayout;
			}
		}
	}
	
	/**
	 * Only cells of the shown month respond: the tapped cell becomes the highlighted one and that
	 * day's courses are requested.
	 */
	protected class DayClickListener implements AdapterView.OnItemClickListener {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                    AttendStatusReport.AttendRecord calendar = list.get(position);
                    // 判断点击的日期是否本月
                    if (calendar.isAttended()) {
                            selectPosition = position;
                            // Redraws the grid so the old highlight is removed and the new one
                            // drawn.
                            setTimeAdaper.notifyDataSetChanged();
                            executeAttendCourseTodayTask(calendar.getDate());
                    }
            }
    }
	
	/**
	 * Cells for `list`; the circle comes from the record's remark, and the highlight comes from
	 * selectPosition.
	 */
	private class TimeAdapter extends BaseAdapter {
		
		private LayoutInflater inflater;
		
		public TimeAdapter() {
			 inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		
		@SuppressLint({ "ResourceAsColor", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FrameLayout layout; 
			layout = null;
			TextView dayView; 
			dayView = null;
			ImageView bgView;
			bgView = null;
			// Same holder pattern as CourseAdapter: inflate and cache the child views once, then
			// reuse them from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_mirco_my_attendance_time_item, null);
				layout = (FrameLayout) convertView.findViewById(R.id.frameLayout);
				dayView = (TextView) convertView.findViewById(R.id.tv_time);
				bgView = (ImageView) convertView.findViewById(R.id.img_bg);
				DayHolder holder = new DayHolder(layout, dayView, bgView);
				convertView.setTag(holder);
			} else {
				DayHolder holder = (DayHolder) convertView.getTag();
				layout = holder.layout;
				dayView = holder.dayView;
				bgView = holder.bgView;
			}
			AttendStatusReport.AttendRecord r = list.get(position);
			dayView.setText(r.getDate() + "");
			// Reset on every bind, because a recycled cell may still carry the highlighted or
			// white background of another position.
			layout.setBackgroundResource(R.drawable.choice_content_bg);
			// Remark "1", "2" and "3" draw blue, purple and orange circles, and "0" (today) a
			// black circle, all with white text; any other remark hides the circle and uses black
			// text for in-month cells, or gray text on white for cells outside the month.
			if(r.getRemark().equals("1")) {
				bgView.setImageDrawable(getResources().getDrawable(R.drawable.blue_circle_big));
				bgView.setVisibility(View.VISIBLE);
				dayView.setTextColor(getResources().getColor(R.color.white));
			} else if(r.getRemark().equals("2")) {
				bgView.setImageResource(R.drawable.purple_circle_big);
				bgView.setVisibility(View.VISIBLE);
				dayView.setTextColor(getResources().getColor(R.color.white));
			} else if(r.getRemark().equals("3")) {
				bgView.setImageResource(R.drawable.orange_circle_big);
				bgView.setVisibility(View.VISIBLE);
				dayView.setTextColor(getResources().getColor(R.color.white));
			} else if(r.getRemark().equals("0")) { // 今日
				bgView.setImageResource(R.drawable.black_circle_big);
				bgView.setVisibility(View.VISIBLE);
				dayView.setTextColor(getResources().getColor(R.color.white));
			} else {
				if (r.isAttended()){
					dayView.setTextColor(getResources().getColor(R.color.black));
				} else {
					dayView.setTextColor(getResources().getColor(R.color.compel_text));
					layout.setBackgroundColor(getResources().getColor(R.color.white));
				}
				bgView.setVisibility(View.INVISIBLE);
			}
			// Applied last so the highlight overrides whatever background the remark branch set.
			if(position == selectPosition){
				layout.setBackgroundResource(R.drawable.choice_content_bg_p);
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Cached child views of one day cell, stored as the cell view's tag.
		 */
		class DayHolder {
			// 背景
			FrameLayout layout;
			// 天
			TextView dayView = null;
			// 状态圆圈
			ImageView bgView = null;
			
			public DayHolder(FrameLayout layout, TextView dayView,
					ImageView bgView) {
				this.layout = layout;
				this.dayView = dayView;
				this.bgView = bgView;
			}
		}
	}
}
