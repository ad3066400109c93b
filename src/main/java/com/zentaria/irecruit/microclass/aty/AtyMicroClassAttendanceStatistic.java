/*
 * Shows attendance statistics for one micro-class course passed in through the intent. onCreate
 * runs initView, which shows the loading spinner, and then initData, which reads the course and
 * starts the request. getAttendanceInfo builds an encrypted GET URL and hands it to Volley through
 * loadAttendanceInfoTask. The response's isOk code then chooses a page phase through
 * showOnLoading. On success, onDataLoaded fills the course header, and initListViewData builds the
 * rows that AttendanceAdapter reads from the shared mListItems field; the refresh button repeats
 * the request.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.MicroClassAttendanceInfo;
import com.zentaria.irecruit.microclass.bean.MicroClassCourse;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the back and refresh buttons, and its inner adapter
 * reads the outer fields mListItems and mCourseInfo directly.
 */
public class AtyMicroClassAttendanceStatistic extends AtyBase implements View.OnClickListener {

	/**
	 * Each Volley request is queued under this tag, and the same tag goes to
	 * removeActivityAndCancel on back press so that requests from this page can be matched by it.
	 */
	private static final String TAG = AtyMicroClassAttendanceStatistic.class.getSimpleName();

	private Context mContext;

	/**页面刷新阶段划分标识*/
	public static final int LOADING = 1; // 初次刷新
	/**
	 * Phase codes used by both showOnLoading and switchNotificationMode; a value outside 1 to 5
	 * falls to the default branches and changes nothing on screen.
	 */
	public static final int DATA_SETTING = 2; // 数据加载完毕
	public static final int NETWORK_ERROR = 3; // Exception, "无法获取数据"
	public static final int SERVER_ERROR = 4; // IsOK = 0, "更新中"
	public static final int NO_DATA_ERROR = 5; // IsOK = 2, "模块还在开发"

	// 基础部件
	private TextView title, tv_course_name ,tv_course_place ,tv_course_time ,tv_course_length, tv_course_lecturer;
	private TextView tv1_notice, tv2_notice;
	private Button btn_back, btn_refresh;
	private NetworkImageView iv_course_pic;
	private ListView statistic_listview;
	private ProgressBar first_load_progressbar;
	private LinearLayout ll_network_error;
	private View course_info, view_divider1, view_divider2, view_divider3;

	private String strTitle; // 页面的Title

	/**发送"考勤信息列表"请求用的参数*/
	private String searchStr;
	/**
	 * Only initData assigns searchStr and courseTime, so each request sends an encrypted empty
	 * search key and an encrypted empty course time.
	 */
	private String courseTime;
	private String courseId;

	// 服务端的数据
	private MicroClassCourse mCourseInfo;
	private MicroClassAttendanceInfo mAttendanceInfo;
	/**
	 * Stays null until the first successful load; the adapter's getCount reports 0 while it is
	 * null.
	 */
	private List<ListItem> mListItems;
	/**
	 * Created in initListener, which runs after the request has been sent; onDataLoaded still
	 * creates one if it is null when the response arrives.
	 */
	private AttendanceAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_attendance_statistic);
		app.addActivity(this);
		mContext = this;
		strTitle = "出勤统计";
		// initView must run before initData, because getAttendanceInfo can call showOnLoading at
		// once when offline, and showOnLoading touches views that initView looks up.
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		mAdapter = new AttendanceAdapter();
	}

	private void initData() {
		// 从上个页面接收传过来的当前课程信息
		mCourseInfo = (MicroClassCourse) getIntent().getSerializableExtra(AtyMicroClassSign.COURSE_INFO);
		searchStr = "";
		courseTime = "";
		courseId = mCourseInfo.getSchId();
		mAttendanceInfo = new MicroClassAttendanceInfo();
		getAttendanceInfo();
	}

	/**
	 * 请求考勤信息列表
	 */
	private void getAttendanceInfo() {
		try {

			// Each parameter is AES-encrypted and then URL-encoded, so characters in the
			// ciphertext survive inside the query string.
			String enEmpId =  URLEncoder.encode(AesCrypto.encrypt(app.getUserId()));
			String enImei =  URLEncoder.encode(AppUtils.getEncryptedImei(mContext));
			String enSearchKey =  URLEncoder.encode(AesCrypto.encrypt(searchStr));
			String enCourseTime = URLEncoder.encode(AesCrypto.encrypt(courseTime));
			String enCourseId =  URLEncoder.encode(AesCrypto.encrypt(courseId));

			// The five encoded values fill the format string in this order: user id, IMEI, search
			// key, course time, course id.
			String url = String.format(ApiUrls.gsarUrl, enEmpId, enImei, enSearchKey, enCourseTime, enCourseId);

			// When offline, no request is sent and the network error panel with its refresh button
			// is shown instead.
			if (getNetworkstate()) {
				loadAttendanceInfoTask(url);
			}else{
				showOnLoading(NETWORK_ERROR);
			}
		} catch (Exception e) {
			// Exceptions from encryption or encoding are only printed, so the page keeps its
			// current phase, for example the spinner from LOADING.
			e.printStackTrace();
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_refresh = (Button) findViewById(R.id.network_error_notification_btn_refresh);
		tv1_notice = (TextView) findViewById(R.id.network_error_notification_tv1);
		tv2_notice = (TextView) findViewById(R.id.network_error_notification_tv2);
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);

		title.setText(strTitle);
		statistic_listview = (ListView) findViewById(R.id.micro_attendance_statistic_listview);
		iv_course_pic = (NetworkImageView)findViewById(R.id.iv_course_pic);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		tv_course_place = (TextView) findViewById(R.id.tv_course_place);
		tv_course_time = (TextView) findViewById(R.id.tv_course_time);
		tv_course_length = (TextView) findViewById(R.id.tv_course_length);
		tv_course_lecturer = (TextView) findViewById(R.id.tv_course_lecturer);
		first_load_progressbar = (ProgressBar) findViewById(R.id.first_load_progressbar);
		ll_network_error = (LinearLayout) findViewById(R.id.ll_network_error);
		course_info = findViewById(R.id.include2);
		view_divider1 = findViewById(R.id.view_divider1);
		view_divider2 = findViewById(R.id.view_divider2);
		view_divider3 = findViewById(R.id.view_divider3);

		// The page starts with only the spinner visible until a response or an error switches the
		// phase.
		showOnLoading(LOADING);
	}

	/**
	 * 根据页面刷新阶段切换控件的显示状态
	 * @param phase 表示当前处于页面刷新的哪个阶段
	 */
	private void showOnLoading(int phase){

		// Every case sets the visibility of the same seven views, so the result does not depend on
		// the previous phase; the three error cases first set their notice texts.
		switch(phase){

			case LOADING:
				first_load_progressbar.setVisibility(View.VISIBLE);
				course_info.setVisibility(View.GONE);
				statistic_listview.setVisibility(View.GONE);
				view_divider1.setVisibility(View.GONE);
				view_divider2.setVisibility(View.GONE);
				view_divider3.setVisibility(View.GONE);
				ll_network_error.setVisibility(View.GONE);
				break;

			case DATA_SETTING:
				first_load_progressbar.setVisibility(View.GONE);
				ll_network_error.setVisibility(View.GONE);
				course_info.setVisibility(View.VISIBLE);
				statistic_listview.setVisibility(View.VISIBLE);
				view_divider1.setVisibility(View.VISIBLE);
				view_divider2.setVisibility(View.VISIBLE);
				view_divider3.setVisibility(View.VISIBLE);
				break;

			case NETWORK_ERROR:
				switchNotificationMode(NETWORK_ERROR);
				first_load_progressbar.setVisibility(View.GONE);
				ll_network_error.setVisibility(View.VISIBLE);
				course_info.setVisibility(View.GONE);
				statistic_listview.setVisibility(View.GONE);
				view_divider1.setVisibility(View.GONE);
				view_divider2.setVisibility(View.GONE);
				view_divider3.setVisibility(View.GONE);
				break;

			case SERVER_ERROR:
				switchNotificationMode(SERVER_ERROR);
				first_load_progressbar.setVisibility(View.GONE);
				ll_network_error.setVisibility(View.VISIBLE);
				course_info.setVisibility(View.GONE);
				statistic_listview.setVisibility(View.GONE);
				view_divider1.setVisibility(View.GONE);
				view_divider2.setVisibility(View.GONE);
				view_divider3.setVisibility(View.GONE);
				break;

			case NO_DATA_ERROR:
				switchNotificationMode(NO_DATA_ERROR);
				first_load_progressbar.setVisibility(View.GONE);
				ll_network_error.setVisibility(View.VISIBLE);
				course_info.setVisibility(View.GONE);
				statistic_listview.setVisibility(View.GONE);
				view_divider1.setVisibility(View.GONE);
				view_divider2.setVisibility(View.GONE);
				view_divider3.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}

	/**
	 * 全局错误状态时整个页面改为错误提示模式，有三种状态分别为
	 * 1：网络连接断开
	 * 2：服务器端正在更新
	 * 3：模块还在开发
	 * @param phase 页面刷新阶段，用以切换提示语
	 */
	private void switchNotificationMode(int phase){

		// Only the two notice lines change here; the panel that contains them, with its refresh
		// button, is made visible by showOnLoading.
		switch(phase){
			case NETWORK_ERROR: // 当前网络连接断开
				tv1_notice.setText("无法获取数据");
				tv2_notice.setText("请连接网络后刷新");
				break;

			case SERVER_ERROR: // 服务器端正在更新
				tv1_notice.setText("服务器在更新");
				tv2_notice.setText("过一会再刷新吧!");
				break;

			case NO_DATA_ERROR: // 模块还在开发
				tv1_notice.setText("模块还在开发");
				tv2_notice.setText("过两天再来看看吧");
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;

			case R.id.network_error_notification_btn_refresh: // 网络连接中断——重新刷新
				// Going back to LOADING first hides the error panel and shows the spinner while
				// the retry is pending.
				showOnLoading(LOADING);
				getAttendanceInfo();
				break;

			default:
				break;
		}
	}

	/**
	 * 加载出勤信息列表
	 */
	private void loadAttendanceInfoTask(String url) {

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					parseResponse(jsonObject);
				}

				public void parseResponse(JSONObject jsonObject) {
					 // A null result from the parser is treated like a transport failure and shows
					 // the network error panel.
					 final MicroClassAttendanceInfo info = new JsonResultParser2(jsonObject).parseAttendanceRate();
					if (info == null) { // 网络数据获取异常
						showOnLoading(NETWORK_ERROR);
						return;
					}
					// isOk == 0：服务器更新中
					// isOk == 2：模块还在开发
					// isOk == 5：弹出退出对话框
					// isOk == 1：正常数据返回
					if ("0".equals(info.getIsOk())) {
						ToastUtils.showToast(mContext, info.getMsg());
						showOnLoading(SERVER_ERROR);
					} else if ("1".equals(info.getIsOk())) {
						// The response must be stored before onDataLoaded runs, because
						// initListViewData reads the counts from mAttendanceInfo.
						mAttendanceInfo = info;
						showOnLoading(DATA_SETTING);
						onDataLoaded();
					} else if ("2".equals(info.getIsOk())) {
						showOnLoading(NO_DATA_ERROR);
					} else if ("5".equals(info.getIsOk())) {
						// Status 5 shows the server message in an exit dialog; confirming finishes
						// all activities through App, and cancelling does nothing, so the page
						// stays in its current phase.
						ExitDialog exitDialog = new ExitDialog(mContext, info.getMsg());
						exitDialog.setCallback(new ExitDialog.ExitCallback() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}
							@Override
							public void onCancel() {}
						});
						exitDialog.show();
					}
				}
			},
			new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Transport failures go to ErrorHandler and also switch on this page's own
					// error panel, so the refresh button is shown.
					ErrorHandler.handle(error, AtyMicroClassAttendanceStatistic.this);
					showOnLoading(NETWORK_ERROR);
				}
			});

		app.addRequest(jsonObjectRequest, TAG);
	}

	/**
	 * 数据加载结束后的处理
	 */
	private void onDataLoaded() {

		if (!checkDataAvailable()) { // 判定数据获取情况
			showErrorNotice();
			return;
		}
		// The header comes from the course passed in through the intent, not from the attendance
		// response.
		tv_course_name.setText(mCourseInfo.getCourseName());
		tv_course_place.setText(mCourseInfo.getCoursePlace());
		tv_course_time.setText(mCourseInfo.getCourseTime());
		// The length gets a minutes suffix, so 45 becomes "45分钟".
		tv_course_length.setText(mCourseInfo.getCourseLength()+"分钟");
		tv_course_lecturer.setText(mCourseInfo.getCourseLecturer());

		// The same default image is shown while the picture loads and if loading fails.
		iv_course_pic.setDefaultImageResId(R.drawable.micro_class_img_default);
		iv_course_pic.setErrorImageResId(R.drawable.micro_class_img_default);
		iv_course_pic.setImageUrl(mCourseInfo.getCourseUrl(), app.getImageLoader());

		// 填充TextView数据
		initListViewData();

		if (mAdapter == null) {
			Log.i("Log From Dev", "数据加载结束后，mAdapter == null");
			mAdapter = new AttendanceAdapter();
		}
		// Setting the adapter again and notifying makes a refresh redraw the rows from the newly
		// built list.
		statistic_listview.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 填充"报名人数"等TextView的数据
	 */
	private void initListViewData() {

		// A new list is built on each load, so a refresh replaces the old rows. The six rows keep
		// a fixed order, and the flag decides whether the row shows the cross icon; for example, a
		// leave count of 3 gives "请假人数： 3人".
		mListItems = new ArrayList<>();
		mListItems.add(new ListItem(false, "报名人数： " + mAttendanceInfo.getCourseSignRegister() + "人"));
		mListItems.add(new ListItem(true, "请假人数： " + mAttendanceInfo.getCourseSignVacate() + "人"));
		mListItems.add(new ListItem(false, "应到人数： " + mAttendanceInfo.getCourseSignDue() + "人"));
		mListItems.add(new ListItem(true, "签到人数： " + mAttendanceInfo.getCourseSignEnter() + "人"));
		mListItems.add(new ListItem(true, "签退人数： " + mAttendanceInfo.getCourseSignOut() + "人"));
		mListItems.add(new ListItem(true, "缺勤人数： " + mAttendanceInfo.getCourseAbsentcnt() + "人"));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the parent's back handling, and passes TAG along with the activity so the app
		// can drop this page and its tagged requests.
		app.removeActivityAndCancel(this, TAG);
	}

	private void showErrorNotice() {
	}


	/**
	 * 检查数据可用性
	 */
	private boolean checkDataAvailable(){
		boolean result = true;
		return result;
	}



	/**
	 * One list row: its text and whether the absent icon is shown.
	 */
	class ListItem {
		boolean highlighted; // 是否画小叉叉
		String text; // 文本内容
		ListItem(boolean highlighted, String text){
			this.highlighted = highlighted;
			this.text = text;
		}
	}

	class AttendanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (mListItems == null) {
				return 0;
			} else {
				return mListItems.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Positions come from the ListView, which asks only for positions below getCount.
			return mListItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// The view is inflated without a parent, so layout parameters from the item's root
				// are not applied until the ListView adds it.
				convertView = getLayoutInflater().inflate(R.layout.aty_micro_class_attendance_statistic_lv_item, null);
				viewHolder.text = (TextView) convertView.findViewById(R.id.tv_text);
				viewHolder.absentIcon = (ImageView) convertView.findViewById(R.id.img_absent);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 背景色
			if (position % 2 == 0) {
				convertView.setBackgroundColor(getResources().getColor(R.color.attendance_statistic_white));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.attendance_statistic_gray));
			}

			// 是否画小叉叉图标
			ListItem listItem = mListItems.get(position);
			if (listItem.highlighted) {
				viewHolder.absentIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space, so the text stays aligned
				// across all rows.
				viewHolder.absentIcon.setVisibility(View.INVISIBLE);
			}

			viewHolder.text.setText(listItem.text);

			// 缺勤人数的点击跳转
			if (listItem.text.contains("缺勤人数")) {
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AtyMicroClassAttendanceStatistic.this,
								AtyMicroClassAbsentee.class);
						// Course name and schedule id are passed to AtyMicroClassAbsentee under
						// these extra keys.
						intent.putExtra("COURSE_NAME", mCourseInfo.getCourseName());
						intent.putExtra("SCH_ID", mCourseInfo.getSchId());
						startActivity(intent);

					}
				});
			} else {
				convertView.setOnClickListener(null);
			}

			return convertView;
		}

		/**
		 * Cached in the view's tag so that recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			TextView text;
			ImageView absentIcon;
		}
	}
}
