/*
 * Shows a list of micro-class courses for one date and lets the user filter it by keyword and, on
 * one screen title, pick another date. Each search goes through getCourseList, which builds an
 * encoded GET URL and hands it to executeCourseListTask. That method sends a Volley request and,
 * on a usable response, stores the result in courseList and shows it through CourseAdapter. The
 * fields calendar and requestKeyword carry the current date and keyword between the search,
 * date-picker and response code. Whether the date picker opens and whether a tapped row opens a
 * detail screen both depend on the title text passed in the starting Intent.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.MicroClassCourse;
import com.zentaria.irecruit.microclass.bean.MicroClassCourseList;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.view.AtyMicroClassSignListView;
import com.zentaria.irecruit.view.DatePickerDialog;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroClassSign extends AtyBase implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "AtyMicroClassSign";

	/**
	 * Extra key under which onItemClick passes the tapped MicroClassCourse to the detail activity.
	 */
	public static String COURSE_INFO = "course_information";
	/**
	 * Keyword sent when no filter applies: on the first load, after a new date is picked, or when
	 * the search box is empty.
	 */
	public static String NULL = "";

	private ProgressBar refresh_load_progressbar;

	private TextView title;
	private Button btn_back;
	private EditText et_keyword;
	private ImageView iv_clear;

	private Button btn_search;
	private TextView tv_date;
	private Intent intent;
	private AtyMicroClassSignListView lv_course_list;
	/**
	 * Date sent with every request, always formatted as yyyy.MM.dd; set in init and replaced by
	 * the date picker, and reused by keyword searches.
	 */
	private String calendar;
	private TextView tv_no_result;
	private List<MicroClassCourse> courseList;
	private CourseAdapter mAdapter = null;
	/**
	 * Keyword of the most recent request, set in getCourseList just before the request is sent.
	 */
	private String requestKeyword = NULL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_sign);
		// Registers this activity with app; onBackPressed later removes it again through
		// removeActivityAndCancel.
		app.addActivity(this);

		intent = getIntent();

		init();
		setListener();
	}

	@SuppressLint("SimpleDateFormat")
	private void init() {

		// Starts from today's date, in the same yyyy.MM.dd form that onDateSelected builds, so
		// both paths send the same format.
		calendar = new SimpleDateFormat("yyyy.MM.dd").format(new Date());

		title = (TextView) findViewById(R.id.title);
		title.setText(intent.getStringExtra("TITLE"));
		btn_back = (Button) findViewById(R.id.btn_back);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		btn_search = (Button) findViewById(R.id.btn_search);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_date.setText(calendar);
		tv_no_result = (TextView) findViewById(R.id.tv_no_result);
		refresh_load_progressbar = (ProgressBar) findViewById(R.id.refresh_load_progressbar);

		lv_course_list = (AtyMicroClassSignListView) findViewById(R.id.lv_course_list);

		// First load: every course for today, with no keyword.
		getCourseList(NULL, calendar);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		et_keyword.setOnFocusChangeListener(this);
		et_keyword.addTextChangedListener(this);
		et_keyword.setOnKeyListener(this);
		iv_clear.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		lv_course_list.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;

		case R.id.iv_clear:
			et_keyword.setText(NULL);
			iv_clear.setVisibility(View.GONE);
			break;

		case R.id.btn_search:
			et_keyword.clearFocus();
			// Empty search text falls back to NULL, so clearing the box and searching reloads the
			// unfiltered list for the current date.
			if (!TextUtils.isEmpty(et_keyword.getText())) {
				getCourseList(et_keyword.getText().toString(), calendar);
			} else {
				getCourseList(NULL, calendar);
			}
			break;

		case R.id.tv_date:
			// the date can only be changed on the attendance statistic screen
			if ("出勤统计".equals(title.getText())) {
				DatePickerDialog dialog = new DatePickerDialog(this);
				dialog.setListener(new DatePickerDialog.DateSelectListener() {
					@Override
					public void onDateSelected(int y, int m, int d) {
						String sm = Integer.toString(m);
						String sd = Integer.toString(d);
						// Pads month and day to two digits so the string matches yyyy.MM.dd; for
						// example m = 3 and d = 12 give "03" and "12".
						if (m < 10) {
							sm = "0" + sm;
						}
						if (d < 10) {
							sd = "0" + sd;
						}
						calendar = Integer.toString(y) + "." + sm + "." + sd;
						tv_date.setText(calendar);
						// A new date always reloads with no keyword, even if the search box still
						// holds text.
						getCourseList(NULL, calendar);
					}
				});
				dialog.show();

			}
			break;
		}
	}

	private void getCourseList(String keyword, String calendar) {

		// Offline: no request is sent and the no-result text shows a network message instead.
		if (getNetworkstate()) {
			try {
				// The user id, keyword and date each go through AesCrypto.encrypt and then
				// URLEncoder.encode, and fill the format slots of ApiUrls.gsldUrl in that order.
				// The encrypted IMEI from AppUtils is only URL-encoded.
				String url = String.format(ApiUrls.gsldUrl,
						URLEncoder.encode(AesCrypto.encrypt(App.getInstance().getUserId())),
						URLEncoder.encode(AppUtils
								.getEncryptedImei(AtyMicroClassSign.this)),
						URLEncoder.encode(AesCrypto.encrypt(keyword)),
						URLEncoder.encode(AesCrypto.encrypt(calendar)));

				// Recorded before sending so executeCourseListTask can capture the keyword that
				// belongs to this request.
				requestKeyword = keyword;
				executeCourseListTask(url);

			} catch (Exception e) {
				// If building the URL throws, nothing is sent and the screen is left as it was.
				e.printStackTrace();
			}

		} else {
			new NetworkErrorDialog(AtyMicroClassSign.this).show();
			tv_no_result.setText("网络异常，请检查手机网络");
			tv_no_result.setVisibility(View.VISIBLE);
		}

	}

	private void executeCourseListTask(String url) {

		// Copied into a final local so the response callback reports the keyword of this request,
		// even if requestKeyword changes before the response arrives.
		final String sentKeyword = requestKeyword;

		// Hides the old message and list while the request runs; only a response branch makes one
		// of them visible again.
		tv_no_result.setVisibility(View.GONE);
		lv_course_list.setVisibility(View.GONE);
		refresh_load_progressbar.setVisibility(View.VISIBLE);

		JsonObjectRequest request = new JsonObjectRequest(Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {

						refresh_load_progressbar.setVisibility(View.GONE);

						MicroClassCourseList list = JsonParser
								.parseSignInfo(response);

						if (list == null) {

							tv_no_result.setVisibility(View.VISIBLE);
							tv_no_result.setText(AtyMicroClassSign.this
									.getResources().getText(R.string.server_error));

						} else {

							// Status "0" shows the server's message. Status "1" carries the course
							// list. Status "5" asks the user to confirm and then closes all
							// activities. Any other status only hides the progress bar, so neither
							// the list nor a message is shown.
							if ("0".equals(list.getIsOk())) {
								tv_no_result.setVisibility(View.VISIBLE);
								tv_no_result.setText(list.getMsg());
							}

							if ("1".equals(list.getIsOk())) {
								courseList = list.getCourseList();
								// An empty list shows a no-result text, which names the keyword
								// when one was sent.
								if (courseList.size() == 0) {
									tv_no_result.setVisibility(View.VISIBLE);
									if (TextUtils.isEmpty(sentKeyword)) {
										tv_no_result.setText("暂时无相关信息");
									} else {
										// The keyword shown is the one that was sent with
										// this request.
										tv_no_result.setText("暂时无“"
												+ sentKeyword
												+ "”相关信息");
									}
								} else {
									// The list view is made visible only here, when the server
									// returned at least one course.
									initData();
								}
							}

							if ("5".equals(list.getIsOk())) {

								ExitDialog dialog = new ExitDialog(
										AtyMicroClassSign.this, list.getMsg());
								dialog.setCallback(new ExitDialog.ExitCallback() {

									@Override
									public void onConfirm() {
										App.getInstance()
												.finishAllActivities();
									}

									@Override
									public void onCancel() {
									}

								});

								dialog.show();

							}

						}

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						refresh_load_progressbar.setVisibility(View.GONE);
						ErrorHandler.handle(error, AtyMicroClassSign.this);
					}
				});

		// Tagged with TAG so onBackPressed can cancel it.
		app.addRequest(request, TAG);

	}

	/**
	 * Creates and attaches the adapter on the first non-empty result. Later results only call
	 * notifyDataSetChanged. This works because CourseAdapter reads the courseList field on each
	 * call, and that field was just replaced with the new list.
	 */
	private void initData() {

		if (mAdapter == null) {

			mAdapter = new CourseAdapter();
			lv_course_list.setAdapter(mAdapter);
			lv_course_list.setVisibility(View.VISIBLE);
		} else {
			mAdapter.notifyDataSetChanged();
			lv_course_list.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds each MicroClassCourse in courseList to an inflated row view; the row position doubles
	 * as the item id.
	 */
	private class CourseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return courseList.size();
		}

		@Override
		public Object getItem(int paramInt) {
			return courseList.get(paramInt);
		}

		@Override
		public long getItemId(int paramInt) {
			return paramInt;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			// New rows are inflated and their child views cached in a ViewHolder stored as the
			// view's tag; recycled rows reuse that holder instead of repeating findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(
						R.layout.aty_micro_class_sign_lv_item, null);

				holder.imageView = (NetworkImageView) view
						.findViewById(R.id.iv_course_pic);
				holder.nameView = (TextView) view
						.findViewById(R.id.tv_course_name);
				holder.placeView = (TextView) view
						.findViewById(R.id.tv_course_place);
				holder.timeView = (TextView) view
						.findViewById(R.id.tv_course_time);
				holder.lengthView = (TextView) view
						.findViewById(R.id.tv_course_length);
				holder.lecturerView = (TextView) view
						.findViewById(R.id.tv_course_lecturer);
				holder.lineView = (TextView) view
						.findViewById(R.id.tv_course_item_line);

				view.setTag(holder);

			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}

			// The divider is hidden only on the last row. It is set back to visible on other rows
			// because a recycled view may have been the last row before.
			if (position == courseList.size() - 1) {
				holder.lineView.setVisibility(View.INVISIBLE);
			} else {
				holder.lineView.setVisibility(View.VISIBLE);
			}

			String imgUrl = courseList.get(position).getCourseUrl();

			// The placeholder and error images are set before setImageUrl, so a row shows the
			// default picture while loading or if loading fails.
			holder.imageView.setDefaultImageResId(R.drawable.micro_class_img_default);
			holder.imageView.setErrorImageResId(R.drawable.micro_class_img_default);
			holder.imageView.setImageUrl(imgUrl, app.getImageLoader());

			holder.nameView.setText(courseList.get(position).getCourseName());
			holder.placeView
					.setText(courseList.get(position).getCoursePlace());
			holder.timeView.setText(courseList.get(position).getCourseTime());
			// The length value is shown followed by the minutes unit.
			holder.lengthView.setText(courseList.get(position).getCourseLength()
					+ "分钟");
			holder.lecturerView.setText(courseList.get(position)
					.getCourseLecturer());

			return view;
		}

		class ViewHolder {
			NetworkImageView imageView;

			TextView nameView;
			TextView placeView;
			TextView timeView;
			TextView lengthView;
			TextView lecturerView;
			TextView lineView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;

		// the sign-in / sign-out screen has no detail page
		if ("签到/签退".equals(title.getText())) {
		} else {
			intent = new Intent(this, AtyMicroClassAttendanceStatistic.class);
			intent.putExtra(COURSE_INFO, courseList.get(position));
		}

		if (intent != null) {
			startActivity(intent);
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.et_keyword) {
			// Toggles the soft keyboard on every focus change of the keyword box, both gaining and
			// losing focus.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(
					0,
					android.view.inputmethod.InputMethodManager.HIDE_NOT_ALWAYS);

			// The clear icon shows only while the box has focus and holds text.
			if (hasFocus && !TextUtils.isEmpty(et_keyword.getText())) {
				iv_clear.setVisibility(View.VISIBLE);
			} else {
				iv_clear.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Keeps the clear icon in step with the text: shown when there is text, hidden when it
		// becomes empty, including after iv_clear empties it.
		if (!TextUtils.isEmpty(et_keyword.getText())) {
			iv_clear.setVisibility(View.VISIBLE);
		} else {
			iv_clear.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v.getId() == R.id.et_keyword) {
		    // Reacts only on ACTION_UP, so one Enter press triggers one search rather than one for
		    // the key-down and one for the key-up.
		    if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {

				et_keyword.clearFocus();
				// Moves focus to the date view so the keyword box really loses focus, which runs
				// onFocusChange and toggles the keyboard.
				tv_date.setFocusable(true);
				tv_date.setFocusableInTouchMode(true);
				tv_date.requestFocus();

				if (!TextUtils.isEmpty(et_keyword.getText())) {
					getCourseList(et_keyword.getText().toString(), calendar);
				} else {
					getCourseList(NULL, calendar);
				}
			}
		}
		// Returning false lets the EditText still handle the key event itself.
		return false;
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();

		// Cancels pending course-list requests tagged with TAG before the activity is removed from
		// app.
		app.cancelRequests((Object) TAG);
		app.removeActivityAndCancel(this, TAG);

	}
}
