/*
 * Searches courses by keyword and lists the matches. Pressing Enter in the keyword field with
 * non-empty text hides the keyboard and sends a GET request with the encrypted user id, encrypted
 * IMEI and encrypted keyword. The response's status code chooses between an error text, a course
 * list, an empty-result view, or a dialog whose confirm logs out. Results are kept in courseInfos,
 * which the list adapter and the per-row collect listeners share. Tapping a row's collect icon
 * sends an add or a delete request and updates that row's collectId in place. All requests carry
 * one tag so that leaving the screen cancels them, and a flag tied to the lifecycle decides
 * whether toasts appear.
 */
package com.zentaria.irecruit.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult;
import com.zentaria.irecruit.microclass.bean.MicroClassHomeResult.CourseInfo;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroClassSearch extends AtyBase implements View.OnClickListener,
		View.OnKeyListener {
	private Context context;
	private EditText et_key;
	private TextView tv_cancel;
	private ImageView img_clear;
	private LinearLayout ly_no_class;

	// 控件
	private ListView lv_class;
	private ProgressBar pb_loading;
	private TextView tv_server_error;
	private List<CourseInfo> courseInfos = new ArrayList<CourseInfo>();
	private CourseListAdapter courseListAdapter = null;

	/**
	 * Tag for every request sent from this screen, so onBackPressed can cancel them all together.
	 */
	private static final String TAG = AtyMicroClassSearch.class
			.getSimpleName();
	private String key = "";
	// 覆盖吐司标志
	private boolean showToast = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_serach);
		context = this;
		initView();
		setListener();
	}

	/**
	 * After coming back from another screen, toasts stay hidden until the next pause.
	 */
	protected void onRestart() {
		super.onRestart();
		showToast = false;
	}

	public void onPause() {
		super.onPause();
		showToast = true;
	}

	private void initView() {
		et_key = (EditText) findViewById(R.id.et_key);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		img_clear = (ImageView) findViewById(R.id.img_clear);
		ly_no_class = (LinearLayout) findViewById(R.id.ly_no_class);
		lv_class = (ListView) findViewById(R.id.lv_class);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_server_error = (TextView) findViewById(R.id.tv_server_error);
	}

	private void setListener() {
		img_clear.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		et_key.setOnKeyListener(this);
	}

	private void initData() {
		if (this.getNetworkstate()) {
			// Fills the URL template with, in order, the encoded encrypted user id, the encoded
			// encrypted IMEI, the literal "0", the encoded encrypted keyword and an empty string.
			String invokedUrl = String.format(ApiUrls.gtmUrl,
					URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
					URLEncoder.encode(AppUtils.getEncryptedImei(context)), "0",
					URLEncoder.encode(AppUtils.encrypt(key)), "");
			homeResultAsync(invokedUrl);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	/**
	 * The adapter reads courseInfos directly, so after the first call attaches it, later calls
	 * only need to notify it that the list changed.
	 */
	private void refresh() {
		if (courseListAdapter == null) {
			courseListAdapter = new CourseListAdapter();
			lv_class.setAdapter(courseListAdapter);
		} else {
			courseListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_cancel: // 取消按钮
			onBackPressed();
			break;
		case R.id.img_clear:
			et_key.setText("");
			break;
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int vId = v.getId();
		switch (vId) {
		case R.id.et_key:
			// Only the key-up of Enter starts a search; the key-down falls through to return false
			// and is left to the field.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				key = et_key.getText().toString();
				// An empty keyword only shows a hint and sends no request.
				if (TextUtils.isEmpty(key)) {
					shortToast("请输入查询关键字");
					return true;
				}
				// 隐藏软键盘事件
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_key.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				lv_class.setVisibility(View.GONE);
				initData();
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * 异步请求首页数据
	 */
	private void homeResultAsync(String invokedUrl) {
		ly_no_class.setVisibility(View.GONE);
		lv_class.setVisibility(View.GONE);
		tv_server_error.setVisibility(View.GONE);
		pb_loading.setVisibility(View.VISIBLE);
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
				invokedUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						pb_loading.setVisibility(View.GONE);
						JsonResultParser2 jsonResultParser = new JsonResultParser2(
								jsonObject);
						MicroClassHomeResult homeResult = jsonResultParser
								.parseTrainingMain();
						// Status codes: null parse gives the generic server error, "0" shows the
						// server message, "1" fills the list, "2" shows the no-course view, and
						// "5" offers logout. Any other code leaves only the hidden spinner.
						if (homeResult == null) {
							tv_server_error.setText(getResources().getString(
									R.string.server_error));
							tv_server_error.setVisibility(View.VISIBLE);
						} else if (homeResult.getIsOk().equals("0")) {
							tv_server_error.setText(homeResult.getMsg());
							tv_server_error.setVisibility(View.VISIBLE);
						} else if (homeResult.getIsOk().equals("1")) {
							lv_class.setVisibility(View.VISIBLE);
							// 列表课程信息
							courseInfos.clear();
							// Only the first course type's group is taken as the search result.
							courseInfos.addAll(homeResult.getCourseTypes()
									.get(0).courseGroup);
							refresh();
						} else if (homeResult.getIsOk().equals("2")) {
							// The list view stays hidden from the start of this request, so
							// clearing the data here leaves only the no-course view on screen.
							courseInfos.clear();
							// 显示无课程界面
							ly_no_class.setVisibility(View.VISIBLE);
						} else if (homeResult.getIsOk().equals("5")) {
							ExitDialog dialog = new ExitDialog(
									AtyMicroClassSearch.this, homeResult
											.getMsg());
							dialog.setCallback(new ExitDialog.ExitCallback() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onConfirm() {
									app.logout();
								}
							});
							dialog.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						pb_loading.setVisibility(View.GONE);
						// On a network failure the spinner is hidden and ErrorHandler reports the
						// error; no result view is shown.
						ErrorHandler.handleError(arg0, context);
					}
				});
		app.addRequest(req, TAG);
	}

	/*
	 * 添加收藏
	 * 
	 * @param icon 收藏图标
	 * 
	 * @param position 列表位置
	 * 
	 * @param SchoolCode 学校编码
	 * 
	 * @param CourseId 课程ID
	 */
	private void addCollectAsync(final ImageView icon, final int position,
			String SchoolCode, String CourseId) {
		// School code and course id are inserted as given, while user id and IMEI are encrypted
		// and URL-encoded.
		String invokedUrl = String.format(ApiUrls.imccUrl,
				URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtils.getEncryptedImei(context)),
				SchoolCode, CourseId);
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
				invokedUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						JsonResultParser2 jsonResultParser = new JsonResultParser2(
								object);
						CommonResult commonResult = jsonResultParser
								.parseCommonResultByKey("InsertMyCourseCollectResult");
						if (commonResult == null) {
							shortToast(getString(R.string.server_error));
						} else if (commonResult.getIsOk().equals("0")) {
							shortToast(commonResult.getMsg());
						} else if (commonResult.getIsOk().equals("1")) {
							// On success the message carries the new collect id, which is stored
							// on the row so the next tap on the icon deletes it.
							icon.setImageResource(R.drawable.micro_class_collected_icon);
							courseInfos.get(position).setCollectId(
									commonResult.getMsg());
							shortToast("收藏成功");
						} else if (commonResult.getIsOk().equals("5")) {
							ExitDialog dialog = new ExitDialog(context,
									commonResult.getMsg());
							dialog.setCallback(new ExitDialog.ExitCallback() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onConfirm() {
									app.logout();

								}
							});
							dialog.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(req, TAG);
	}

	/*
	 * 取消收藏
	 * 
	 * @param icon 收藏图标
	 * 
	 * @param position 列表位置
	 * 
	 * @param CourseId 我的课程收藏ID
	 */
	private void delCollectAsync(final ImageView icon, final int position,
			String CourseId) {
		String invokedUrl = String.format(ApiUrls.dmccUrl,
				URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtils.getEncryptedImei(context)),
				URLEncoder.encode(AppUtils.encrypt(CourseId)));
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
				invokedUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject object) {
						JsonResultParser2 jsonResultParser = new JsonResultParser2(
								object);
						CommonResult commonResult = jsonResultParser
								.parseCommonResultByKey("DeleteMyCourseCollectResult");
						if (commonResult == null) {
							shortToast(getString(R.string.server_error));
						} else if (commonResult.getIsOk().equals("0")) {
							shortToast(commonResult.getMsg());
						} else if (commonResult.getIsOk().equals("1")) {
							icon.setImageResource(R.drawable.micro_class_collect_icon);
							// Setting "0" marks the row as not collected, so the next tap on the
							// icon sends an add request again.
							courseInfos.get(position).setCollectId("0");
							shortToast("取消成功");
						} else if (commonResult.getIsOk().equals("5")) {
							ExitDialog dialog = new ExitDialog(context,
									commonResult.getMsg());
							dialog.setCallback(new ExitDialog.ExitCallback() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onConfirm() {
									app.logout();

								}
							});
							dialog.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ErrorHandler.handleError(error, context);
					}
				});
		app.addRequest(req, TAG);
	}

	/**
	 * Only toasts raised through this method respect showToast; ErrorHandler's reporting does not
	 * go through it.
	 */
	private void shortToast(String text) {
		if (showToast)
			ToastUtils.showToast(context, text);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancelling by tag stops pending callbacks from updating this screen's views after it is
		// left.
		app.cancelRequests(TAG);
		finish();
	}

	private class CourseListAdapter extends BaseAdapter {

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.micro_class_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageClass = (NetworkImageView) convertView
						.findViewById(R.id.img_class);
				viewHolder.collectIcon = (ImageView) convertView
						.findViewById(R.id.img_collect);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.dateText = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewHolder.sizeText = (TextView) convertView
						.findViewById(R.id.tv_size);
				viewHolder.countText = (TextView) convertView
						.findViewById(R.id.tv_count);
				viewHolder.detailButton = (Button) convertView
						.findViewById(R.id.btn_detail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Row text depends on contentType. For "0", studyCount 3 and totalCount 10 give
			// "3/10人" with no size. For "1", the file size and "N人学习" are shown. Any other type
			// shows neither.
			CourseInfo courseInfo = courseInfos.get(position);
			// 课程学习计划文件大小；内容类型，0：文件，1:视频，2：课程（存在子节点）
			if (courseInfo.contentType.equals("0")) {
				// 显示 学习课件的人数 / 非课件人数
				viewHolder.sizeText.setVisibility(View.GONE);
				viewHolder.countText.setText(courseInfo.studyCount + "/"
						+ courseInfo.totalCount + "人");
			} else if (courseInfo.contentType.equals("1")) {
				// 显示 文件大小 以及 学习的人数
				viewHolder.sizeText.setVisibility(View.VISIBLE);
				viewHolder.sizeText.setText(courseInfo.fileSize);
				viewHolder.countText.setText(courseInfo.studyCount + "人学习");
			} else {
				viewHolder.sizeText.setVisibility(View.GONE);
				viewHolder.countText.setText("");
			}
			// 是否收藏,课程ID
			if (courseInfo.collectId.equals("0")) {
				viewHolder.collectIcon
						.setImageResource(R.drawable.micro_class_collect_icon);
			} else {
				viewHolder.collectIcon
						.setImageResource(R.drawable.micro_class_collected_icon);
			}
			viewHolder
					.imageClass
					.setDefaultImageResId(R.drawable.micro_class_img_default);
			viewHolder
					.imageClass
					.setErrorImageResId(R.drawable.micro_class_img_default);
			viewHolder.imageClass.setImageUrl(courseInfo.imageUrl,
					app.getImageLoader());
			// Integer division runs before each multiply. If the first value is 1080, then 1080/5
			// = 216 and 216*2 gives width 432, while 432/5 = 86 and 86*3 gives height 258.
			int VariableScreenWidth = (app.getIntegerList().get(0) / 5) * 2; // 约2/5
			int VariableScreenheight = (VariableScreenWidth / 5) * 3; // 约3/5
			LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
					VariableScreenWidth, VariableScreenheight);
			viewHolder.imageClass.setLayoutParams(viewParams);
			viewHolder.nameText.setText(courseInfo.courseName);
			viewHolder.dateText.setText(courseInfo.courseDate);
			// New listeners are attached on every bind because rows are recycled, so each must
			// capture the row's current course and position.
			viewHolder.detailButton
					.setOnClickListener(new DetailClickListener(courseInfo));
			viewHolder.collectIcon
					.setOnClickListener(new CollectClickListener(position,
							viewHolder.collectIcon));

			return convertView;
		}

		@Override
		public int getCount() {
			return courseInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return courseInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 课程详情点击事件监听器
		 */
		private class DetailClickListener implements View.OnClickListener {
			/**
			 * Captured when the row is bound, so the opened detail is the course shown at that
			 * time.
			 */
			private CourseInfo courseInfo;

			public DetailClickListener(CourseInfo courseInfo) {
				this.courseInfo = courseInfo;
			}

			@Override
			public void onClick(View v) {
				// 跳转到课程详情界面
				Intent intent = new Intent(context, AtyMicroClassDetail.class);
				intent.putExtra("SCH_ID", courseInfo.schoolId);
				intent.putExtra("COURSE_ID", courseInfo.courseId);
				intent.putExtra("COURSE_DETAIL_URL", courseInfo.courseDetailUrl);
				startActivity(intent);
			}
		}

		/**
		 * 收藏点击事件监听器
		 */
		private class CollectClickListener implements View.OnClickListener {
			private int position;
			private ImageView collectView;

			public CollectClickListener(int position, ImageView collectView) {
				this.position = position;
				this.collectView = collectView;
			}

			@Override
			public void onClick(View v) {
				// Reads the list at click time rather than at bind time, so a collectId changed by
				// an earlier add or delete decides the request.
				CourseInfo courseInfo = courseInfos.get(position);
				if (courseInfo.collectId.equals("0")) {
					addCollectAsync(collectView, position,
							courseInfo.schoolId, courseInfo.courseId);
				} else {
					delCollectAsync(collectView, position,
							courseInfo.collectId);
				}
			}
		}

		/**
		 * Cached on each row view through setTag, so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder {
			public NetworkImageView imageClass;
			public ImageView collectIcon;
			public TextView nameText;
			public TextView dateText;
			public TextView sizeText;
			public TextView countText;
			public Button detailButton;
		}
	}
}
