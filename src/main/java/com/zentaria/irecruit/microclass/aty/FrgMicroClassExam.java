/*
 * Lists the online exams available to the user inside AtyMicroClass. loadExamList runs when the
 * view is created and again on every activity result. It checks the network, builds a GET URL from
 * the encrypted user ID and IMEI, and sends it through Volley under TAG. The JSON reply is parsed
 * into TestOnlineInfo, whose status decides whether the list, a message or a forced-exit dialog is
 * shown. ExamListAdapter marks each row open or closed by comparing today's date with the exam end
 * date; an open row's button starts AtyTestOnLineStartIndex for a result, which triggers a reload.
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.frg.FrgBase;
import com.zentaria.irecruit.microclass.bean.TestOnlineInfo;
import com.zentaria.irecruit.microclass.bean.TestOnlineListItem;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.DateUtil;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 微课堂中线上考试fragment
 */
public class FrgMicroClassExam extends FrgBase {

	private static final String TAG = "FrgMicroClassExam";
	private View rootView;
	private ProgressBar progressBar;
	private TextView emptyMessageView;
	private ListView examListView;
	private ExamListAdapter examAdapter;
	private Context context;
	private AtyMicroClass activity;

	public int listWidth;
	public int listHalfWidth;
	
	/**
	 * Created once with the fragment, so currentDate reflects the time this object was built
	 * rather than the time of each reload.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Today's date in yyyy/MM/dd form, set on each load and read by the adapter to decide which
	 * exams have ended.
	 */
	String currentDate = null;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host must be AtyMicroClass, or this cast throws ClassCastException; the network
		// check and error handling both go through this reference.
		this.activity = (AtyMicroClass) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_micro_class_exam, container,
				false);
		context = getActivity();
		findViews();
		// The first load starts right away, so findViews must already have located the views it
		// touches.
		loadExamList();

		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads regardless of request or result code, so returning from the start screen always
		// refreshes the list.
		loadExamList();
	}

	/**
	 * 初始化相关布局及视图
	 */
	private void findViews() {
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.refresh_exam_title_list_progressbar);
		emptyMessageView = (TextView) rootView
				.findViewById(R.id.tv_exam_list_show_nomessage);
		examListView = (ListView) rootView.findViewById(R.id.test_online_list);

		WindowManager wm = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		listWidth = wm.getDefaultDisplay().getWidth();
		// Example: a 1080-pixel-wide screen gives listWidth 1080 * 2 / 5 = 432 and listHalfWidth
		// 432 * 3 / 5 = 259, with integer division dropping the fraction.
		listWidth = listWidth * 2 / 5;
		listHalfWidth = listWidth * 3 / 5;

	}

	/**
	 * 发起加载获取线上考试列表数据的请求
	 */
	public void loadExamList() {
		// Both views stay hidden until the reply decides which one to show.
		emptyMessageView.setVisibility(View.GONE);
		examListView.setVisibility(View.GONE);
		currentDate = DateUtil.format2(calendar.getTime(), "yyyy/MM/dd");
		// 检查网络状态，如果无网络显示网络错误对话框
		if (!activity.getNetworkstate()) {
			NetworkErrorDialog dialog = new NetworkErrorDialog(context);
			dialog.show();
		} else {
			// User ID and IMEI are encrypted, then URL-encoded so any reserved characters in the
			// encrypted text are escaped before they fill the template's two placeholders.
			String requestUrl = String
					.format(ApiUrls.getoiUrl, URLEncoder
							.encode(AppUtils.encrypt(App.getInstance()
									.getUserId())), URLEncoder
							.encode(AppUtils.getEncryptedImei(getActivity())));
			progressBar.setVisibility(View.VISIBLE);
			emptyMessageView.setVisibility(View.GONE);
			requestExamList(requestUrl);
		}
	}

	/**
	 * 发起获取线上考试列表数据的请求
	 * 
	 * @param url
	 *            接口地址
	 */
	private void requestExamList(String url) {
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						handleExamResponse(response);
					}

					/**
					 * 处理获取线上考试信息返回的数据
					 * 
					 * @param response
					 *            返回结果
					 */
					protected void handleExamResponse(JSONObject response) {
						// Hidden first, so every outcome below, including an unrecognised status,
						// stops the spinner.
						progressBar.setVisibility(View.GONE);
						LogUtils2.logDebug(TAG, response.toString());
						if (response != null) {
							TestOnlineInfo info = JsonParser
									.parseTestOnlineInfo(response);
							// A null result from the parser is shown as a server error.
							if (info == null) {
								emptyMessageView.setText(context
										.getResources().getString(
												R.string.server_error));
								emptyMessageView.setVisibility(View.VISIBLE);
							} else {
								String status = info.getStatus();

								if (status.equals("0")) {
									// 显示返回的消息
									emptyMessageView.setText(info.getMessage());
									emptyMessageView.setVisibility(View.VISIBLE);
								} else if (status.equals("1")) {
									// 如果取得信息成功，显示数据
									examListView.setVisibility(View.VISIBLE);
									// Status "1" with a null or empty list clears the adapter and
									// shows the message view with whatever text it already holds.
									if (info.getList() != null && info.getList().size() > 0) {
										examAdapter = new ExamListAdapter(context,
												info.getList());
										examListView.setAdapter(examAdapter);
									} else {
										examListView.setAdapter(null);
										emptyMessageView.setVisibility(View.VISIBLE);
									}
								} else if ("2".equals(status)) {
									emptyMessageView.setText(info.getMessage());
									emptyMessageView.setVisibility(View.VISIBLE);
								} else if ("5".equals(status)) {// 退出
									ExitDialog exitDialog = new ExitDialog(context,
											info.getMessage());
									exitDialog
											.setCallback(new ExitDialog.ExitCallback() {

												@Override
												public void onConfirm() {
													App.getInstance()
															.finishAllActivities();
												}

												@Override
												public void onCancel() {

												}
											});
									exitDialog.show();

								}
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The shared error handler runs first, then the fragment replaces the list
						// with a server-error message.
						ErrorHandler.handleError(error, activity);
						progressBar.setVisibility(View.GONE);
						emptyMessageView.setText(context.getResources()
								.getString(R.string.server_error));
						emptyMessageView.setVisibility(View.VISIBLE);
						examListView.setVisibility(View.GONE);
					}
				});

		// Tagged with TAG so the request can be cancelled by that name.
		App.getInstance().addRequest(jsObjRequest, TAG);

	}

	// 线上考试列表数据绑定适配器
	class ExamListAdapter extends BaseAdapter {
		/**
		 * The list passed in is held as given; getCount, getItem and getView index into it
		 * directly.
		 */
		private ArrayList<TestOnlineListItem> items;
		private LayoutInflater inflater;
		
		public ExamListAdapter(Context context,
				ArrayList<TestOnlineListItem> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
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
			// The row position doubles as its ID.
			return position;
		}

		@SuppressLint({ "NewApi", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExamViewHolder holder = null;
			// Rows are recycled: a view is inflated and its children stored in a holder tag only
			// once, and later calls reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.test_online_list_item, null);
				holder = new ExamViewHolder();
				holder.courseIcon = (NetworkImageView) convertView.findViewById(R.id.icon_course);
				holder.courseTitle = (TextView) convertView.findViewById(R.id.title_course);
				holder.courseCategory = (Button) convertView.findViewById(R.id.category_course);
				holder.courseLimit = (TextView) convertView.findViewById(R.id.limit_course);
				holder.testFlagButton = (Button) convertView.findViewById(R.id.btn_test_flag);
				holder.finishTime = (TextView) convertView.findViewById(R.id.finish_time);
				holder.personNumTested = (TextView) convertView.findViewById(R.id.person_num_tested);
				convertView.setTag(holder);
			} else {
				holder = (ExamViewHolder) convertView.getTag();
			}

			TestOnlineListItem item = items.get(position);
			// compareTo above 0 means today is after the end date; on the end date itself the
			// result is 0, so the exam still counts as open.
			if (DateUtil.parseDate(currentDate).compareTo(DateUtil.parseDate(item.getExam_end_date())) > 0) {// 当前日期大于考试截至日，则考试已截止
				holder.personNumTested.setText(item.getEnd_eum_emp() + "人已考试");
				holder.testFlagButton.setText("考试已截止");
				holder.testFlagButton.setBackgroundResource(R.drawable.test_finish_icon);
				// Closed rows drop any listener left from the row's earlier use, so a recycled
				// button cannot start an exam that has ended.
				holder.testFlagButton.setOnClickListener(null);
			} else {
				holder.personNumTested.setText(item.getExam_emp_num() + "人已报名");
				holder.testFlagButton.setText("我要考试");
				holder.testFlagButton.setBackgroundResource(R.drawable.micro_my_course_bg);
				holder.testFlagButton.setClickable(true);
				// A fresh listener bound to this position replaces any earlier one, since the same
				// row view may have shown another item before.
				StartTestClickListener clickListener = new StartTestClickListener(position, holder.testFlagButton);
				holder.testFlagButton.setOnClickListener(clickListener);
			}

			String newIconUrl = item.getPic_url();
			// The URL is stored as the image view's tag, so a recycled row starts a new image load
			// only when the URL differs from the one it already shows.
			if (TextUtils.isEmpty((String)(holder.courseIcon.getTag())) || !((String)holder.courseIcon.getTag()).equals(newIconUrl)) {
				holder.courseIcon.setImageUrl(newIconUrl, App.getInstance().getImageLoader());
				holder.courseIcon.setTag(newIconUrl);
			}
			holder.courseTitle.setText(item.getCourse_name());
			holder.courseCategory.setText(item.getCourse_category());
			holder.courseLimit.setText(item.getCourse_limit());
			holder.finishTime.setText(item.getExam_end_date());
			return convertView;
		}

		class ExamViewHolder {
			NetworkImageView courseIcon = null;
			TextView courseTitle = null;
			Button courseCategory = null;
			TextView courseLimit = null;
			Button testFlagButton = null;
			TextView finishTime = null;
			TextView personNumTested = null;
		}

		class StartTestClickListener implements View.OnClickListener {

			int position;
			Button button;
			
			public StartTestClickListener(int position, Button button) {
				this.position = position;
				this.button = button;
			}

			@Override
			public void onClick(View v) {

				switch (v.getId()) {

				case R.id.btn_test_flag:
					button.setClickable(false);
					Intent intent = new Intent(getActivity(), AtyTestOnLineStartIndex.class);
					// The list item itself becomes the "BEAN" extra, so TestOnlineListItem must be
					// Serializable; the start screen then reads it by type.
					intent.putExtra("BEAN", (Serializable) items.get(position));
					// Request code 0 is used, but onActivityResult ignores the code and reloads
					// the list whatever comes back.
					startActivityForResult(intent, 0);
					button.setClickable(true);
					break;
				default:
					break;
				}
			}
		}
	}
}
