/*
 * Shows a month calendar of induction-training arrangements for the signed-in user, with three
 * switchable lists below it: courses and exams for one selected day, and questionnaires. onCreate
 * fixes the displayed year and month, initView wires the views, and loadData rebuilds the calendar
 * cells in the shared list before it requests the month's statuses and the course list for
 * showDay. Each request is an encrypted JSON POST to one API URL, queued through app.addRequest
 * under TAG, parsed by ResponseParser and branched on an "1"/"0" result flag. currentYear,
 * currentMonth and showDay feed every date string sent, qrcode is shared by all course rows, and
 * onResume reloads the questionnaires each time the screen returns.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.CoureseItem;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.InductionTrainingCalendar;
import com.zentaria.irecruit.bean.InductionTrainingCalendar.AttendStatusLT;
import com.zentaria.irecruit.bean.InductionTrainingCourse;
import com.zentaria.irecruit.bean.InductionTrainingCourseExam;
import com.zentaria.irecruit.bean.InductionTrainingCourseList;
import com.zentaria.irecruit.bean.Questionnaire;
import com.zentaria.irecruit.bean.QuestionnaireList;
import com.zentaria.irecruit.bean.SuspendBean;
import com.zentaria.irecruit.bean.SuspendMenuBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.CalendarHelper;
import com.zentaria.irecruit.utils.CollectionUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.LeaveEditorDialog;
import com.zentaria.irecruit.view.MyGridView;
import com.zentaria.irecruit.view.MyListView;
import com.zentaria.irecruit.view.SuspendMenuPopup;
import com.zentaria.irecruit.zxing.tools.BarcodeUtils;
import com.google.zxing.WriterException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInductionTraining extends AtyBase implements View.OnClickListener {
    /**
     * Tag given to app.addRequest for every request sent from this screen, so they are all queued
     * under one name.
     */
    private static final String TAG = AtyInductionTraining.class.getSimpleName();
    private TextView tv_now_time, title, tv_sign_manager;
    private Button btn_back;
    private MyGridView gridView_title, gridView_time;
    private ImageView img_pre_mon, img_next_mon, img_course, img_exam, img_questionnaire;
    private MyListView lv_course, lv_exam, lv_questionnaire;
    /**
     * currentYear and currentMonth are the month on screen, with months numbered 1 to 12 as the
     * wrap checks in onClick show. currentday is today's day of month and is set once in initView.
     * showDay is the day whose courses and exams are listed.
     */
    private int currentYear, currentMonth, currentday, showDay;
    /**
     * Calendar cells in grid order. loadData rebuilds them, the calendar response fills them in,
     * and TimeAdapter and DayClickListener read them by position.
     */
    private List<AttendStatusLT> list = new ArrayList<AttendStatusLT>();
    /**
     * Used here only as the outer instance needed to create the inner AttendStatusLT cell objects.
     */
    private InductionTrainingCalendar attendStatusReport = new InductionTrainingCalendar();
    /**
     * The three list adapters start as null and are created on the first successful response.
     * After that they are updated in place and notified, so each list view keeps one adapter.
     */
    private TimeAdapter setTimeAdaper = null;
    private CourseAdapter courseAdapter = null;
    private ExamAdapter examAdapter = null;
    private QuestionnaireAdapter QuestionAdapter = null;
    private Context context;
    /**
     * A new dialog is assigned on every CourseListTask call. The response and error handlers
     * dismiss whatever dialog this field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private LinearLayout ll_course, ll_exam, ll_questionnaire;
    private View line_course, line_exam, line_questionnaire;
    private TextView tv_course, tv_exam, tv_questionnaire;
    /**
     * Last QR content fetched by requestQrCode. It is shared by every course row whose show flag
     * is set, so all such rows draw the same code.
     */
    private String qrcode;
    /**
     * Seven day labels starting with Sunday, used as the header row above the calendar grid.
     */
    private String[] week = new String[]{"周日", "周一", "周二", "周三", "周四", "周五",
            "周六"};
    private GridViewItemInfo itemInfo;
    /**
     * Items for the floating menu popup. The initMoreMenu response replaces this list only when it
     * returns a non-empty one.
     */
    private List<SuspendMenuBean> listSuspend = new ArrayList<SuspendMenuBean>();
    private ImageView img_suspend;
    private TextView tv_suspend;
    /**
     * isShow, showType and beanSuspend are set by the initMoreMenu response. Until isShow becomes
     * true, taps on the floating icon or text do nothing.
     */
    private boolean isShow = false;
    private String showType = "";
    private SuspendBean beanSuspend = new SuspendBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_induction_training);
        // The year and month must be set before initView and loadData, because both build the
        // header text from them.
        currentYear = DateUtil.getYear();
        currentMonth = DateUtil.getMonth();
        initView();
        // loadData depends on the views found in initView, such as tv_now_time and gridView_time,
        // so this order must stay.
        loadData();
        // The floating menu is requested only when the launching intent carries itemInfo with both
        // a row type and a menu id. Otherwise the floating controls stay in their layout state.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        if (itemInfo != null) {
            if (itemInfo.getRowType() != null && itemInfo.getMenuID() != null) {
                initMoreMenu();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start as well as on every return to this screen, so the questionnaire
        // list is fresh after the user comes back from answering one.
        QuestionTask();
    }

    // 初始化view
    private void initView() {
        tv_suspend = (TextView) findViewById(R.id.tv_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        // Today's day is fixed here. showDay starts equal to it, so the first course list shown is
        // today's.
        currentday = DateUtil.getDayOfMonth();
        showDay = currentday;
        context = AtyInductionTraining.this;
        title = (TextView) findViewById(R.id.title);
        title.setText("入职培训");
        tv_now_time = (TextView) findViewById(R.id.tv_now_time);
        tv_now_time.setText(getCurrentDate());
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        gridView_title = (MyGridView) findViewById(R.id.gridView_title);
        gridView_time = (MyGridView) findViewById(R.id.gridView_time);

        img_course = (ImageView) findViewById(R.id.img_course);
        img_exam = (ImageView) findViewById(R.id.img_exam);
        img_questionnaire = (ImageView) findViewById(R.id.img_questionnaire);

        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_exam = (TextView) findViewById(R.id.tv_exam);
        tv_questionnaire = (TextView) findViewById(R.id.tv_questionnaire);

        tv_sign_manager = (TextView) findViewById(R.id.tv_sign_manager);

        line_course = findViewById(R.id.line_course);
        line_exam = findViewById(R.id.line_exam);
        line_questionnaire = findViewById(R.id.line_questionnaire);

        ll_exam = (LinearLayout) findViewById(R.id.ll_exam);
        ll_course = (LinearLayout) findViewById(R.id.ll_course);
        ll_questionnaire = (LinearLayout) findViewById(R.id.ll_questionnaire);
        ll_exam.setOnClickListener(this);
        ll_course.setOnClickListener(this);
        ll_questionnaire.setOnClickListener(this);

        tv_sign_manager.setOnClickListener(this);

        // The header grid gets an inline adapter that creates a fresh centered TextView for each
        // of the seven labels and does not reuse convertView.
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
                TextView weekTextView = new TextView(context);
                weekTextView.setTextSize(10);
                weekTextView.setGravity(Gravity.CENTER);
                weekTextView.setText(week[position]);

                return weekTextView;
            }
        });
        img_pre_mon = (ImageView) findViewById(R.id.img_pre_mon);
        img_next_mon = (ImageView) findViewById(R.id.img_next_mon);
        lv_course = (MyListView) findViewById(R.id.lv_course);
        lv_exam = (MyListView) findViewById(R.id.lv_exam);
        lv_questionnaire = (MyListView) findViewById(R.id.lv_questionnaire);

        img_pre_mon.setOnClickListener(this);
        img_next_mon.setOnClickListener(this);

        // Day taps go to DayClickListener, which ignores cells outside the displayed month.
        gridView_time.setOnItemClickListener(new DayClickListener());
    }

    /**
     * Rebuilds the calendar cells for currentYear and currentMonth, shows them, and then starts
     * both the month-status request and the course-list request for showDay.
     */
    protected void loadData() {
        tv_now_time.setText(getCurrentDate());
        // The list is cleared and refilled in place rather than replaced, because TimeAdapter and
        // the calendar parser both hold this same list.
        list.clear();
        CalendarHelper calendar = new CalendarHelper();
        // The total cell count covers the leading days from the previous month, the month itself
        // and the trailing days from the next month.
        int totalCell = calendar.getCellCount(currentYear, currentMonth);
        int[] prevMonth = calendar.getPrevMonthDays(currentYear, currentMonth);
        int daysInMonth = calendar.getDaysInMonth(calendar.isLeapYear(currentYear), currentMonth);
        // lastMonth is the index just past the month's last day. For example, with 3 leading days
        // and a 30-day month it is 33: indexes 0 to 2 show the previous month's days, index 3 is
        // day 1, index 32 is day 30, and index 33 starts the next month at day 1.
        int lastMonth = prevMonth.length + daysInMonth;
        for (int i = 0; i < totalCell; i++) {
            AttendStatusLT attend = attendStatusReport.new AttendStatusLT();
            if (i < prevMonth.length) {
                attend.setAttendDate(prevMonth[i]);
                attend.setInCurrentMon(false);
            } else if (i >= lastMonth) {
                attend.setAttendDate(i - lastMonth + 1);
                attend.setInCurrentMon(false);
            } else {
                attend.setAttendDate(i - prevMonth.length + 1);
                attend.setInCurrentMon(true);
                // A cell is marked as today only when the displayed year and month are the real
                // current ones. Other months therefore show no highlight.
                if (currentYear == DateUtil.getYear()) {
                    if (currentMonth == DateUtil.getMonth()) {
                        if (attend.getAttendDate() == currentday) {
                            attend.setInCurrentDay(true);
                        }
                    }
                }
            }
            list.add(attend);
        }
        // The grid adapter is created on the first call only. Later calls just notify it, since it
        // reads the shared list directly.
        if (setTimeAdaper == null) {
            setTimeAdaper = new TimeAdapter();
            gridView_time.setAdapter(setTimeAdaper);
        } else {
            setTimeAdaper.notifyDataSetChanged();
        }
        // The month statuses and the day's course list are requested together. After a month
        // change, showDay has already been reset to 1.
        executeAttendStatusTask();
        CourseListTask(showDay);
    }

    /**
     * 加载网络日历数据
     */
    private void executeAttendStatusTask() {
        // Requests the arrangement status for every day of the displayed month. The parsed results
        // are shown by refreshing the grid.
        JSONObject json = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            json.put("Func", "Train-GetTrainArrng");
            json.put("UserNo", getSysUserID());
            // The month is sent as year/two-digit month, built by getCurrentDate2.
            json.put("Month", getCurrentDate2());
            // If building the JSON throws, jsonResult stays the empty object created above and is
            // still posted.
            jsonResult = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Method.POST, ApiUrls.iRecruitApiUrl, jsonResult,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        // The cell list is handed to the parser, and the success branch only
                        // refreshes the grid. The per-day flags and colors therefore reach the
                        // screen through these shared cells.
                        InductionTrainingCalendar util = ResponseParser
                                .parseResponse(response)
                                .toInductionTrainingCalendar(list);
                        if (util != null) {
                            // A "0" result shows the server message. "1" refreshes the grid, and
                            // any other value is silently ignored.
                            if (util.getIsOk().equals("0")) {
                                ToastUtils.showToast(AtyInductionTraining.this, util.getMsg());
                            } else if (util.getIsOk().equals("1")) {
                                setTimeAdaper.notifyDataSetChanged();
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, AtyInductionTraining.this);
            }
        });
        app.addRequest(request, AtyInductionTraining.TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_pre_mon:
                // Going back from month 1 wraps to month 12 of the previous year. For example,
                // January 2024 becomes December 2023.
                if (currentMonth == 1) {
                    currentMonth = 12;
                    currentYear--;
                } else {
                    currentMonth--;
                }
                // The selected day resets to 1, a day that exists in every month, before the
                // calendar and course list reload.
                showDay = 1;
                loadData();
                break;
            case R.id.img_next_mon:
                if (currentMonth == 12) {
                    // Going forward from month 12 wraps to month 1 of the next year.
                    currentMonth = 1;
                    currentYear++;
                } else {
                    currentMonth++;
                }
                showDay = 1;
                loadData();
                break;
            case R.id.tv_sign_manager:
                startActivity(new Intent(context, AtyInductionTrainingSignManager.class));
                break;
            // The floating image and the floating text lead to the same handler.
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_suspend:
                toClass();
                break;
            // Each tab header selects its own list through showWitch.
            case R.id.ll_course:
                showWitch(R.id.ll_course);
                break;
            case R.id.ll_questionnaire:
                showWitch(R.id.ll_questionnaire);
                break;
            case R.id.ll_exam:
                showWitch(R.id.ll_exam);
                break;
            default:
                break;
        }
    }

    /**
     * 显示课程、考试或问卷列表
     */
    private void showWitch(int id) {
        // Each branch sets all three tabs. The chosen tab gets the red text, its underline and its
        // list, and the other two are grayed and hidden. An id that matches none of the three
        // changes nothing.
        if (id == R.id.ll_course) {
            img_course.setImageResource(R.drawable.a00022);
            tv_course.setTextColor(getResources().getColor(R.color.theme_red));
            line_course.setVisibility(View.VISIBLE);
            img_exam.setImageResource(R.drawable.a00018);
            tv_exam.setTextColor(getResources().getColor(R.color.theme_gray));
            line_exam.setVisibility(View.GONE);
            img_questionnaire.setImageResource(R.drawable.a00026);
            tv_questionnaire.setTextColor(getResources().getColor(R.color.theme_gray));
            line_questionnaire.setVisibility(View.GONE);
            lv_course.setVisibility(View.VISIBLE);
            lv_exam.setVisibility(View.GONE);
            lv_questionnaire.setVisibility(View.GONE);
        } else if (id == R.id.ll_exam) {
            // Exam tab selected: only the exam list and its underline are visible.
            img_course.setImageResource(R.drawable.a00021);
            tv_course.setTextColor(getResources().getColor(R.color.theme_gray));
            line_course.setVisibility(View.GONE);
            img_exam.setImageResource(R.drawable.a00019);
            tv_exam.setTextColor(getResources().getColor(R.color.theme_red));
            line_exam.setVisibility(View.VISIBLE);
            img_questionnaire.setImageResource(R.drawable.a00026);
            tv_questionnaire.setTextColor(getResources().getColor(R.color.theme_gray));
            line_questionnaire.setVisibility(View.GONE);
            lv_course.setVisibility(View.GONE);
            lv_exam.setVisibility(View.VISIBLE);
            lv_questionnaire.setVisibility(View.GONE);
        } else if (id == R.id.ll_questionnaire) {
            // Questionnaire tab selected: only the questionnaire list and its underline are
            // visible.
            img_course.setImageResource(R.drawable.a00021);
            tv_course.setTextColor(getResources().getColor(R.color.theme_gray));
            line_course.setVisibility(View.GONE);
            img_exam.setImageResource(R.drawable.a00018);
            tv_exam.setTextColor(getResources().getColor(R.color.theme_gray));
            line_exam.setVisibility(View.GONE);
            img_questionnaire.setImageResource(R.drawable.a00027);
            tv_questionnaire.setTextColor(getResources().getColor(R.color.theme_red));
            line_questionnaire.setVisibility(View.VISIBLE);
            lv_course.setVisibility(View.GONE);
            lv_exam.setVisibility(View.GONE);
            lv_questionnaire.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 日历gridView item
     */
    private class TimeAdapter extends BaseAdapter {
        /**
         * Binds the shared calendar cells to the day grid, reusing row views through TimeHolder.
         */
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

        @SuppressLint({"ResourceAsColor", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TimeHolder holder = null;
            // A new row is inflated only when no recycled view is given. Its child views are
            // cached in a TimeHolder stored as the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_induction_training_time_item, null);
                FrameLayout frame = (FrameLayout) convertView.findViewById(R.id.frameLayout);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                ImageView img_bg = (ImageView) convertView.findViewById(R.id.img_bg);
                holder = new TimeHolder(frame, tv_time, img_bg, tv_tag);
                convertView.setTag(holder);
            } else {
                holder = (TimeHolder) convertView.getTag();
            }

            FrameLayout frame = holder.frameLayout;
            TextView tv_time = holder.timeView;
            TextView tv_tag = holder.tagView;
            ImageView img_bg = holder.bgView;
            AttendStatusLT attendDay = list.get(position);
            // Cells outside the displayed month are made INVISIBLE rather than GONE, so they still
            // hold their place and the weekday columns stay aligned.
            if (attendDay.isInCurrentMon()) {
                frame.setVisibility(View.VISIBLE);
                // The tag is hidden first because a recycled view may still show the previous
                // cell's tag.
                tv_tag.setVisibility(View.GONE);
                tv_time.setText(attendDay.getAttendDate() + "");
                // The tag and the pink background appear only when the cell has both a flag text
                // and a color. The color value is only checked here and is never applied.
                if (!TextUtils.isEmpty(attendDay.getAttendFlag())
                        && !TextUtils.isEmpty(attendDay.getColor())) {
                    tv_tag.setVisibility(View.VISIBLE);
                    tv_tag.setText(attendDay.getAttendFlag());
                    frame.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bg_pink_true));
                } else {
                    frame.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_bg_gray_true));
                }
            } else {
                frame.setVisibility(View.INVISIBLE);
            }

            // The today highlight is applied or cleared on every bind, again because row views are
            // recycled. Only current-month cells can carry the mark, since loadData sets it only
            // there.
            if (attendDay.isInCurrentDay()) {
                tv_time.setTextColor(getResources().getColor(R.color.white));
                img_bg.setImageResource(R.drawable.black_circle_big);
                img_bg.setVisibility(View.VISIBLE);
            } else {
                tv_time.setTextColor(getResources().getColor(R.color.black));
                img_bg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the four child views of one day cell so getView does not repeat findViewById on
         * recycled views.
         */
        class TimeHolder {
            FrameLayout frameLayout = null;
            TextView timeView = null;
            TextView tagView = null;
            ImageView bgView = null;

            public TimeHolder(FrameLayout frameLayout, TextView timeView,
                              ImageView bgView, TextView tagView) {
                super();
                this.frameLayout = frameLayout;
                this.timeView = timeView;
                this.tagView = tagView;
                this.bgView = bgView;
            }
        }
    }

    protected class DayClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Taps on leading or trailing padding cells are ignored.
            AttendStatusLT clickDate = list.get(position);
            if (clickDate.isInCurrentMon()) {
                // showDay is updated before loading, so later reloads after a leave request or an
                // exam result also use this day.
                showDay = Integer.valueOf(clickDate.getAttendDate());
                CourseListTask(showDay);
            }
        }
    }

    /**
     * 查看课程列表
     */
    private void CourseListTask(int date) {
        // Loads the courses and exams for day `date` of the displayed month under a modal progress
        // dialog. The dialog can be closed with back but not by touching outside it.
        progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在加载……");
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        JSONObject json = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            json.put("Func", "Train-GetCourseList");
            json.put("UserNo", getSysUserID());
            // The day is sent as year/month/day with zero padding. For example, year 2024, month 3
            // and date 7 give "2024/03/07".
            json.put("Date", getCurrentDate3(date));
            jsonResult = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Method.POST, ApiUrls.iRecruitApiUrl, jsonResult,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        // The dialog is dismissed before parsing, so it closes whatever the result
                        // flag is.
                        progressDialog.dismiss();
                        InductionTrainingCourseList info = ResponseParser
                                .parseResponse(response)
                                .toInductionTrainingCourseList();
                        if (info != null) {
                            if (info.getIsOK().equals("1")) {
                                // A missing list is replaced with an empty one, so the adapters
                                // below always get a non-null list.
                                List<InductionTrainingCourse> courseList = info.getList() != null
                                        ? info.getList() : new ArrayList<InductionTrainingCourse>();
                                List<InductionTrainingCourseExam> examList = info.getList2() != null
                                        ? info.getList2() : new ArrayList<InductionTrainingCourseExam>();
                                // Both branches do the same thing: build the adapter once, or else
                                // copy the new courses into its existing list and notify. An empty
                                // result therefore clears the course list shown.
                                if (courseList != null && courseList.size() > 0) {
                                    if (courseAdapter == null) {
                                        courseAdapter = new CourseAdapter(courseList);
                                        lv_course.setAdapter(courseAdapter);
                                    } else {
                                        courseAdapter.updateCourses(courseList);
                                        courseAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (courseAdapter == null) {
                                        courseAdapter = new CourseAdapter(courseList);
                                        lv_course.setAdapter(courseAdapter);
                                    } else {
                                        courseAdapter.updateCourses(courseList);
                                        courseAdapter.notifyDataSetChanged();
                                    }

                                }

                                // Exams follow the same create-once, then update-in-place pattern
                                // as courses.
                                if (examList != null && examList.size() > 0) {
                                    if (examAdapter == null) {
                                        examAdapter = new ExamAdapter(examList);
                                        lv_exam.setAdapter(examAdapter);
                                    } else {
                                        examAdapter.updateExams(examList);
                                        examAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (examAdapter == null) {
                                        examAdapter = new ExamAdapter(examList);
                                        lv_exam.setAdapter(examAdapter);
                                    } else {
                                        examAdapter.updateExams(examList);
                                        examAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (info.getIsOK().equals("0")) {
                                ToastUtils.showToast(context, info.getMsg());
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed too, and the error goes to the shared
                // ErrorHandler.
                progressDialog.dismiss();
                ErrorHandler.handle(error, AtyInductionTraining.this);
            }
        });
        app.addRequest(request, AtyInductionTraining.TAG);
    }

    /**
     * Shows one row per course: its icon, a details block, a row of action buttons built from the
     * course data, and an optional QR image.
     */
    private class CourseAdapter extends BaseAdapter {
        private List<InductionTrainingCourse> courses;
        private LayoutInflater inflater = getLayoutInflater();

        public CourseAdapter(List<InductionTrainingCourse> courses) {
            // The adapter keeps the list it was built with. updateCourses later clears and refills
            // that same list instance.
            this.courses = courses;
        }

        @Override
        public int getCount() {
            // Count is zero for a null or empty list, so the adapter can be bound before any
            // courses arrive.
            return CollectionUtils.isEmpty(courses) ? 0 : courses.size();
        }

        @Override
        public Object getItem(int position) {
            return courses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_induction_training_course_item, null);
                ImageView img_qrcode = (ImageView) convertView.findViewById(R.id.iv_qrcode);
                ImageView img_course = (ImageView) convertView.findViewById(R.id.iv_course_icon);
                TextView tv_detail = (TextView) convertView.findViewById(R.id.tv_course_info);
                TextView tv_name = (TextView) convertView.findViewById(R.id.tv_course_name);
                LinearLayout ll_btn = (LinearLayout) convertView.findViewById(R.id.ll_button);
                holder = new CourseHolder(img_qrcode, img_course, tv_detail, tv_name, ll_btn);
                convertView.setTag(holder);
            } else {
                holder = (CourseHolder) convertView.getTag();
            }

            ImageView img_qrcode = holder.qrcodeView;
            ImageView img_course = holder.iconView;
            TextView tv_detail = holder.infoView;
            TextView tv_name = holder.nameView;
            LinearLayout ll_btn = holder.buttonLayout;

            InductionTrainingCourse course = courses.get(position);
            AppUtils.loadImageWithDefault(img_course, R.drawable.banner_default, course.getIcon());
            tv_name.setText(course.getName());
            // The detail text has four lines: teaching method, time, location and current status,
            // each with a fixed label.
            tv_detail.setText("授课方式：" + course.getTypeName() + "\n" + "时        间：" + course.getTime()
                    + "\n" + "地        点：" + course.getLocation() + "\n当前状态：" + course.getStatus());

            // Buttons are built per bind from the course's item list. removeAllViews first drops
            // any buttons left on a recycled row.
            List<CoureseItem> listBtn = course.getList();
            int listBtnSize = listBtn.size();
            ll_btn.removeAllViews();
            for (int i = 0; i < listBtnSize; i++) {
                CoureseItem item = listBtn.get(i);
                Button btn = new Button(context);
                btn.setText(item.getText());
                btn.setTextSize(12);
                btn.setTextColor(getResources().getColor(R.color.white));
                btn.setPadding(20, 15, 20, 15);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 10, 0);
                btn.setLayoutParams(lp);
                // Only the background depends on "Y". Disabled buttons still get a listener, and
                // CourseButtonListener checks the flag again before acting.
                if (item.getEnabled().equals("Y")) {
                    btn.setBackgroundResource(R.drawable.btn_submit_recommend_selector);
                } else {
                    btn.setBackgroundResource(R.drawable.rectangle_bg_gray);
                }
                ll_btn.addView(btn);
                // The listener captures the row position and looks up the course by position when
                // tapped.
                btn.setOnClickListener(new CourseButtonListener(item, position));
            }
            // When the course's show flag is set, the QR image is drawn from the shared qrcode
            // string. If that string is empty, the view stays visible with whatever image it
            // already had.
            if (course.getIsShowQrcode()) {
                img_qrcode.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(qrcode)) {
                    try {
                        img_qrcode.setImageBitmap(BarcodeUtils.createQrCode(qrcode));
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                img_qrcode.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Replaces the contents of the list passed to the constructor instead of swapping the
         * reference.
         */
        public void updateCourses(List<InductionTrainingCourse> list) {
            courses.clear();
            courses.addAll(list);
        }

        /**
         * Handles one course button. item.getBid() chooses the action, and position finds the
         * course again at tap time.
         */
        private class CourseButtonListener implements OnClickListener {
            CoureseItem item;
            int position;

            public CourseButtonListener(CoureseItem item, int position) {
                super();
                this.item = item;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The button id must be numeric text, because it is parsed before the enabled
                // check.
                int btnId = Integer.valueOf(item.getBid());
                if (item.getEnabled().equals("Y")) {
                    // 1 opens the leave dialog, 2 toggles this course's QR code, and 3 opens the
                    // course material pages. Other ids, and any button not enabled with "Y", do
                    // nothing.
                    switch (btnId) {
                        case 1:
                            LeaveEditorDialog dialog = new LeaveEditorDialog(context);
                            dialog.setCancelable(true);
                            dialog.setListener(new LeaveEditorDialog.SubmitListener() {

                                @Override
                                public void onSubmit(String reason) {
                                    // On submit, the leave reason is sent for the course at the
                                    // captured position. Cancelling does nothing.
                                    leaveTask(courses.get(position).getId(), reason);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                            break;
                        case 2:
                            requestQrCode(courses.get(position).getId());
                            break;
                        case 3:
                            openCoursePdf(position);
                            break;
                        default:
                            break;
                    }
                }
            }

            /**
             * Fetches the QR content for course `id`. On success it stores the content in the
             * shared qrcode field and flips that course's show flag.
             */
            private void requestQrCode(String id) {
                JSONObject json = new JSONObject();
                JSONObject jsonResult = new JSONObject();
                try {
                    json.put("Func", "Train-GetQRCode");
                    json.put("UserNo", getSysUserID());
                    json.put("Id", id);
                    jsonResult = AppUtils.encryptJson(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JsonObjectRequest request = new JsonObjectRequest(
                        Method.POST, ApiUrls.iRecruitApiUrl, jsonResult,
                        new Listener() {

                            @Override
                            public void onResponse(Object response) {
                                handleResponse((JSONObject) response);
                            }

                            public void handleResponse(JSONObject response) {
                                CommonResult commonResult2 = ResponseParser
                                        .parseResponse(response)
                                        .toCommonResult2();
                                if (commonResult2 != null) {
                                    if (commonResult2.getIsOK().equals("1")) {
                                        // The returned code is stored with a fixed scheme prefix.
                                        // The course rows encode this full string into the QR
                                        // bitmap.
                                        qrcode = "iRecruit://" + commonResult2.getQrCode();
                                        if (!TextUtils.isEmpty(qrcode)) {
                                            // Each successful response flips the flag, so the
                                            // first tap shows the code and the next tap hides it.
                                            if (courses.get(position).getIsShowQrcode()) {
                                                courses.get(position).setIsShowQrcode(false);
                                            } else {
                                                courses.get(position).setIsShowQrcode(true);
                                            }
                                            // The whole course list is refreshed, so every row
                                            // showing a QR image redraws with the new string.
                                            courseAdapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.showToast(context, commonResult2.getMsg());
                                        }
                                    } else if (commonResult2.getIsOK().equals("0")) {
                                        ToastUtils.showToast(context, commonResult2.getMsg());
                                    }
                                }
                            }
                        }, new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorHandler.handle(error, AtyInductionTraining.this);
                    }
                });
                app.addRequest(request, AtyInductionTraining.TAG);
            }
        }

        /**
         * 显示课程pdf资料
         */
        private void openCoursePdf(int position) {
            // Builds one URL for each page of the course file and opens the online reader with the
            // list.
            List<String> listPdf = new ArrayList<String>();
            try {
                // Pages are numbered from 1 up to the page count. A count of "3" gives three URLs
                // for pages 1, 2 and 3, each made by formatting downFileUrl with the file name and
                // the page number.
                for (int i = 1; i <= Integer.valueOf(courses.get(position).getFilePageCnt()); i++) {
                    listPdf.add(String.format(ApiUrls.downFileUrl, courses.get(position).getFileName(), i + ""));
                }
                Intent intent = new Intent(context, AtyReadPDFOnline.class);
                // The cast holds because listPdf was created as an ArrayList.
                intent.putStringArrayListExtra("URLS", (ArrayList<String>) listPdf);
                startActivity(intent);
            } catch (Exception ex) {
                // Any exception, such as a non-numeric page count, ends the method silently
                // without opening the reader.
                return;
            }
        }

        /**
         * Caches the five child views of one course row for reuse.
         */
        class CourseHolder {
            ImageView qrcodeView = null;
            ImageView iconView = null;
            TextView infoView = null;
            TextView nameView = null;
            LinearLayout buttonLayout = null;

            public CourseHolder(ImageView qrcodeView, ImageView iconView, TextView infoView, TextView nameView, LinearLayout buttonLayout) {
                this.qrcodeView = qrcodeView;
                this.iconView = iconView;
                this.infoView = infoView;
                this.nameView = nameView;
                this.buttonLayout = buttonLayout;
            }
        }
    }

    /**
     * leave
     */
    private void leaveTask(String id, String reason) {
        // Submits a leave request with a reason for course `id`. On success it reloads the current
        // day's course list so the row status and buttons update.
        JSONObject json = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            json.put("Func", "Train-SetLeave");
            json.put("UserNo", getSysUserID());
            json.put("Id", id);
            json.put("Reason", reason);
            jsonResult = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Method.POST, ApiUrls.iRecruitApiUrl, jsonResult,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        CommonResult commonResult2 = ResponseParser
                                .parseResponse(response)
                                .toCommonResult2();
                        if (commonResult2 != null) {
                            if (commonResult2.getIsOK().equals("1")) {
                                // The list is reloaded before the message is shown. Both use the
                                // same showDay-based request as a day tap.
                                CourseListTask(showDay);
                                ToastUtils.showToast(context, commonResult2.getMsg());
                            } else if (commonResult2.getIsOK().equals("0")) {
                                ToastUtils.showToast(context, commonResult2.getMsg());
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, AtyInductionTraining.this);
            }
        });
        app.addRequest(request, AtyInductionTraining.TAG);
    }

    /**
     * Shows one row per exam with its icon, date, question count and duration, a pass badge, the
     * best score and a start control.
     */
    private class ExamAdapter extends BaseAdapter {
        private List<InductionTrainingCourseExam> exams;
        private LayoutInflater inflater = getLayoutInflater();

        public ExamAdapter(List<InductionTrainingCourseExam> exams) {
            this.exams = exams;
        }

        @Override
        public int getCount() {
            // The count reads the list directly, so this adapter is only ever built with the
            // non-null list from CourseListTask.
            return exams.size();
        }

        @Override
        public Object getItem(int position) {
            return exams.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExamHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_induction_training_exam_item, null);
                ImageView img_icon = (ImageView) convertView.findViewById(R.id.iv_exam_icon);
                ImageView img_pass = (ImageView) convertView.findViewById(R.id.iv_exam_pass);
                TextView tv_info = (TextView) convertView.findViewById(R.id.tv_exam_name);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_exam_info);
                TextView tv_score = (TextView) convertView.findViewById(R.id.tv_score);
                TextView tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                holder = new ExamHolder(img_icon, img_pass, tv_info, tv_time, tv_score, tv_start);
                convertView.setTag(holder);
            } else {
                holder = (ExamHolder) convertView.getTag();
            }
            ImageView img_icon = holder.iconView;
            ImageView img_pass = holder.passView;
            TextView tv_info = holder.infoView;
            TextView tv_time = holder.nameView;
            TextView tv_score = holder.scoreView;
            TextView tv_start = holder.startView;

            InductionTrainingCourseExam exam = exams.get(position);
            // A new listener is attached on each bind, so a recycled row always starts the exam it
            // currently shows.
            tv_start.setOnClickListener(new ExamClickListener(exam));
            AppUtils.loadImageWithDefault(img_icon, R.drawable.banner_default, exam.getIcon());
            tv_info.setText(exam.getName());
            tv_time.setText("考试日期：" + exam.getTime() + "\n题数：" + exam.getQstnCnt() + "  时长：" + exam.getDuration());
            // The pass badge appears only when IsPassed is exactly "Y".
            if (exam.getIsPassed().equals("Y")) {
                img_pass.setVisibility(View.VISIBLE);
            } else {
                img_pass.setVisibility(View.GONE);
            }
            // The best-score line is hidden when the server sends no score.
            if (!TextUtils.isEmpty(exam.getMaxScore())) {
                tv_score.setText("最高得分：" + exam.getMaxScore());
                tv_score.setVisibility(View.VISIBLE);
            } else {
                tv_score.setVisibility(View.GONE);
            }
            // The start control appears only for exams enabled with "Y", so disabled exams cannot
            // be started from the list.
            if (exam.getEnabled().equals("Y")) {
                tv_start.setVisibility(View.VISIBLE);
            } else {
                tv_start.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Copies the new exams into the adapter's existing list, like updateCourses does.
         */
        public void updateExams(List<InductionTrainingCourseExam> list) {
            exams.clear();
            exams.addAll(list);
        }

        /**
         * Caches the six child views of one exam row. nameView holds the date and counts text, and
         * infoView holds the exam name.
         */
        class ExamHolder {
            ImageView iconView = null;
            ImageView passView = null;
            TextView infoView = null;
            TextView nameView = null;
            TextView scoreView = null;
            TextView startView = null;

            public ExamHolder(ImageView iconView, ImageView passView, TextView infoView, TextView nameView, TextView scoreView, TextView startView) {
                this.iconView = iconView;
                this.passView = passView;
                this.infoView = infoView;
                this.nameView = nameView;
                this.scoreView = scoreView;
                this.startView = startView;
            }
        }

        /**
         * Opens the exam screen for one exam and waits for its result.
         */
        class ExamClickListener implements OnClickListener {
            InductionTrainingCourseExam exam;

            public ExamClickListener(InductionTrainingCourseExam exam) {
                super();
                this.exam = exam;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AtyInductionTraining.this.context,
                        AtyInductionTrainingExam.class).setFlags(Integer.valueOf(exam.getId()));
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Shows one row per questionnaire with its name, question count, time limit and a start
     * control.
     */
    private class QuestionnaireAdapter extends BaseAdapter {
        private List<Questionnaire> questionnaires;
        private LayoutInflater inflater = getLayoutInflater();

        /**
         * As with the other adapters, the list passed in is kept and later refilled in place.
         */
        public QuestionnaireAdapter(List<Questionnaire> questionnaires) {
            this.questionnaires = questionnaires;
        }

        @Override
        public int getCount() {
            return questionnaires.size();
        }

        @Override
        public Object getItem(int position) {
            return questionnaires.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionnaireHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_induction_training_questionnaire_item, null);
                TextView tv_info = (TextView) convertView.findViewById(R.id.tv_questionnaire_name);
                TextView tv_time = (TextView) convertView.findViewById(R.id.tv_questionnaire_info);
                TextView tv_start = (TextView) convertView.findViewById(R.id.tv_start);
                holder = new QuestionnaireHolder(tv_info, tv_time, tv_start);
                convertView.setTag(holder);
            } else {
                holder = (QuestionnaireHolder) convertView.getTag();
            }

            TextView tv_info = holder.nameView;
            TextView tv_time = holder.infoView;
            TextView tv_start = holder.startView;
            Questionnaire questionnaire = questionnaires.get(position);
            tv_info.setText(questionnaire.getShowName());
            // The time limit is shown followed by the minutes unit character.
            tv_time.setText("题数:  " + questionnaire.getQuestionNum() + "  时长：  " + questionnaire.getLimitTimes() + "分");
            // The listener is rebound on each bind, so recycled rows open the questionnaire they
            // currently show.
            tv_start.setOnClickListener(new QuestionnaireClickListener(questionnaire));
            return convertView;
        }

        /**
         * Replaces the adapter list's contents with the new questionnaires.
         */
        public void updateQuestionnaires(List<Questionnaire> list) {
            questionnaires.clear();
            questionnaires.addAll(list);
        }

        /**
         * Caches the three child views of one questionnaire row.
         */
        class QuestionnaireHolder {
            TextView nameView = null;
            TextView infoView = null;
            TextView startView = null;

            public QuestionnaireHolder(TextView nameView, TextView infoView, TextView startView) {
                this.nameView = nameView;
                this.infoView = infoView;
                this.startView = startView;
            }
        }

        /**
         * Starts the questionnaire screen, passing the questionnaire's id, its show-title setting
         * and its time limit as extras.
         */
        private class QuestionnaireClickListener implements OnClickListener {
            Questionnaire questionnaire;

            public QuestionnaireClickListener(Questionnaire questionnaire) {
                super();
                this.questionnaire = questionnaire;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AtyInductionTraining.this, AtyInductionResearchInfo.class);
                intent.putExtra("ID", questionnaire.getId());
                intent.putExtra("SHOWTITLE", questionnaire.getIsShowTitle());
                intent.putExtra("TIMES", questionnaire.getLimitTimes());
                startActivity(intent);
            }
        }
    }

    /**
     * 查看问卷列表
     */
    private void QuestionTask() {
        // Loads the user's questionnaire list. No progress dialog is shown for this request.
        JSONObject json = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            json.put("Func", "Survey-GetSurveyList");
            // The same system user id is sent under both the UserId key and the AccountId key.
            json.put("UserId", getSysUserID());
            json.put("AccountId", getSysUserID());
            jsonResult = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Method.POST, ApiUrls.iRecruitApiUrl, jsonResult,
                new Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        QuestionnaireList info = ResponseParser
                                .parseResponse(response)
                                .toQuestionnaireList();
                        if (info != null) {
                            if (info.getIsOK().equals("1")) {
                                // A missing list becomes empty, so a successful reply with no
                                // questionnaires clears the list already shown.
                                List<Questionnaire> list = info.getList() != null
                                        ? info.getList() : new ArrayList<Questionnaire>();
                                if (list != null && list.size() > 0) {
                                    // Both branches build the adapter once and afterwards update
                                    // it in place, as the course and exam lists do.
                                    if (QuestionAdapter == null) {
                                        QuestionAdapter = new QuestionnaireAdapter(list);
                                        lv_questionnaire.setAdapter(QuestionAdapter);
                                    } else {
                                        QuestionAdapter.updateQuestionnaires(list);
                                        QuestionAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (QuestionAdapter == null) {
                                        QuestionAdapter = new QuestionnaireAdapter(list);
                                        lv_questionnaire.setAdapter(QuestionAdapter);
                                    } else {
                                        QuestionAdapter.updateQuestionnaires(list);
                                        QuestionAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else if (info.getIsOK().equals("0")) {
                                ToastUtils.showToast(context, info.getMsg());
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error this dismisses whatever dialog the shared progressDialog field holds,
                // which is the one from the latest course-list request.
                progressDialog.dismiss();
                ErrorHandler.handle(error, AtyInductionTraining.this);
            }
        });
        app.addRequest(request, AtyInductionTraining.TAG);
    }

    private String getCurrentDate() {
        // Header text for the displayed month, with no zero padding. For example, year 2024 and
        // month 3 give "2024年3月".
        return currentYear + "年" + (currentMonth) + "月";
    }

    private String getCurrentDate2() {
        // Pads single-digit months. Year 2024 with month 3 gives "2024/03", and month 12 gives
        // "2024/12".
        if (currentMonth < 10) {
            return currentYear + "/" + "0" + currentMonth;
        } else {
            return currentYear + "/" + currentMonth;
        }
    }

    private String getCurrentDate3(int date) {
        // Adds a zero-padded day to the year/month string. Day 5 in March 2024 gives "2024/03/05",
        // and day 15 gives "2024/03/15".
        if (date < 10) {
            return getCurrentDate2() + "/" + "0" + date;
        } else {
            return getCurrentDate2() + "/" + date;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the exam screen's request code 100 with result code 101 triggers a reload. The
        // course request also returns the exam list, so this refreshes both.
        if (requestCode == 100 && resultCode == 101) {
            CourseListTask(showDay);
        }
    }

    /**
     * 浮动图标点击处理
     */
    @SuppressLint("NewApi")
    private void toClass() {
        // Does nothing until initMoreMenu has received a shown menu. showType then picks between a
        // popup list and a direct link.
        if (isShow) {
            if (showType.equals("TabList")) {//点击出现列表时
                // The popup opens below the floating image only when menu items exist. Choosing an
                // item has no effect here.
                if (listSuspend != null && listSuspend.size() > 0) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(this);
                    popup.setCallback(new SuspendMenuPopup.SuspendMenuCallback() {
                        @Override
                        public List<SuspendMenuBean> getItems() {
                            return listSuspend;
                        }

                        @Override
                        public void onItemSelected(int pos) {
                        }
                    });
                    popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                }
            } else if (showType.equals("ToInfo")) {//点击进入内层
                // Link type "W" opens the web view with a new item info (flag 1, name, URL, menu
                // id and row type). "N" opens the local activity named by the bean, if it has one,
                // passing its menu id and row type. Any other link type is ignored.
                if (beanSuspend.getLinkType().equals("W")) {//链接URL,进WEBVIEW
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo webItemInfo = new GridViewItemInfo();
                    webItemInfo.setFlag(1);
                    webItemInfo.setMenuName(beanSuspend.getItemName());
                    webItemInfo.setWebURL(beanSuspend.getLinkTo());
                    webItemInfo.setMenuID(beanSuspend.getMenuId());
                    webItemInfo.setRowType(beanSuspend.getRowType());
                    intent.putExtra("itemInfo", webItemInfo);
                    startActivity(intent);
                } else if (beanSuspend.getLinkType().equals("N")) {//链接本地
                    if (beanSuspend.getAndroidClass() != null) {
                        Intent intent = new Intent(this, beanSuspend.getAndroidClass());
                        GridViewItemInfo localItemInfo = new GridViewItemInfo();
                        localItemInfo.setMenuID(beanSuspend.getMenuId());
                        localItemInfo.setRowType(beanSuspend.getRowType());
                        intent.putExtra("itemInfo", localItemInfo);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 获取更多
     */
    private void initMoreMenu() {
        // Asks the server whether to show a floating menu for this screen's menu id and row type.
        // On success it fills beanSuspend, isShow, showType and listSuspend for toClass.
        JSONObject json = new JSONObject();
        JSONObject jsonResult = new JSONObject();
        try {
            json.put("Func", "Frame-GetMoreList");
            // The account id here comes from the App instance, not from getSysUserID. The
            // encrypted app version and the stored device id are sent along with it.
            json.put("AccountId", App.getInstance().getUserId());
            json.put("AppVersion", AppUtils.getEncryptedAppVersion(this));
            json.put("DeviceId", AppUtils.getStoredImei(this));
            json.put("Type", itemInfo.getRowType());
            json.put("MenuId", itemInfo.getMenuID());
            jsonResult = AppUtils.encryptJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest request = new JsonObjectRequest(
                Method.POST, ApiUrls.iRecruitApiUrl, jsonResult,
                new Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((JSONObject) response);
                    }

                    public void handleResponse(JSONObject response) {
                        SuspendBean util = ResponseParser.parseResponse(response).toSuspendBean();
                        if (util != null) {
                            if (util.getIsOk().equals("1")) {
                                // The bean is stored on any "1" result. isShow only becomes true
                                // when IsShow is "Y", so toClass stays inactive otherwise.
                                beanSuspend = util;
                                if (util.getIsShow().equals("Y")) {
                                    isShow = true;
                                    showType = util.getShowType();
                                    // A picture URL takes priority, showing the floating image
                                    // with a right margin of 25. The floating text is used only
                                    // when there is no picture and the name is non-empty. With
                                    // neither, nothing becomes visible even though isShow is true.
                                    if (!TextUtils.isEmpty(util.getPicUrl())) {
                                        img_suspend.setVisibility(View.VISIBLE);
                                        AppUtils.loadImageWithDefault(img_suspend, R.drawable.banner_default, util.getPicUrl());
                                        ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                                    } else {
                                        if (!TextUtils.isEmpty(util.getName())) {
                                            tv_suspend.setVisibility(View.VISIBLE);
                                            tv_suspend.setText(util.getName());
                                            ((RelativeLayout.LayoutParams) tv_suspend.getLayoutParams()).rightMargin = 25;
                                        }
                                    }
                                    // An empty or missing list leaves the earlier listSuspend in
                                    // place.
                                    if (util.getList() != null && util.getList().size() > 0) {
                                        listSuspend = util.getList();
                                    }
                                }
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.handle(error, AtyInductionTraining.this);
            }
        });
        app.addRequest(request, AtyInductionTraining.TAG);
    }
}
