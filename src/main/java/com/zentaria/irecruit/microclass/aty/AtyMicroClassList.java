/*
 * Shows the courses of one course type, passed in through the TYPE_ID and TYPE_NAME intent extras,
 * and lets the user open or collect each one. Every onResume clears the list and fetches it again
 * with a Volley GET. handleCourseList fills the shared courseInfos list, which CourseListAdapter
 * reads directly. Tapping a collect icon sends an add or delete request; on success its callback
 * updates that course's collectId and the icon in place. All three kinds of request carry TAG, so
 * onBackPressed can cancel them together.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.HomeCourseInfo;
import com.zentaria.irecruit.utils.LogUtils2;
import com.zentaria.irecruit.utils.JsonParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.view.ExitDialog;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The list of micro class courses of one type
 * 
 */
public class AtyMicroClassList extends AtyBase implements View.OnClickListener {

	// Tag
	private static final String TAG = AtyMicroClassList.class.getSimpleName();

	// View
	private TextView title;
	/**
	 * Shown in place of the list for server errors and server-supplied messages; onResume hides it
	 * again before each fetch.
	 */
	private TextView tv_no_msg;
	private ListView lv_class;
	private Button btn_back;
	/**
	 * Holds the activity itself, used by dialogs, toasts, inflation and the listeners the adapter
	 * creates.
	 */
	private Context context;
	private ProgressBar pb_loading;

	/**
	 * Backing list of the adapter: cleared on each resume, refilled from the response, and changed
	 * in place by the collect callbacks.
	 */
	private List<HomeCourseInfo.CourseDetail> courseInfos = new ArrayList<HomeCourseInfo.CourseDetail>();
	private String typeId;
	private String isSeries = "";
	private CourseListAdapter courseListAdapter = null;
	/**
	 * The course-list request in flight, kept so a newer fetch can cancel it before its response
	 * reaches the freshly cleared list.
	 */
	private JsonObjectRequest courseRequest = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_list);

		context = this;
		// Registers the activity with the application so finishAllActivities, used by the exit
		// dialogs, can close it.
		app.addActivity(this);
		isSeries = getIntent().getStringExtra("IS_SERIES");
		typeId = getIntent().getStringExtra("TYPE_ID");

		initView();
	}

	/**
	 * init view
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_no_msg = (TextView) findViewById(R.id.tv_no_msg);
		btn_back = (Button) findViewById(R.id.btn_back);
		lv_class = (ListView) findViewById(R.id.lv_class);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);

		btn_back.setOnClickListener(this);
		title.setText(getIntent().getStringExtra("TYPE_NAME"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Everything starts hidden; executeCourseTask shows the progress bar, and the response
		// handling then reveals either the list or the message.
		lv_class.setVisibility(View.GONE);
		pb_loading.setVisibility(View.GONE);
		tv_no_msg.setVisibility(View.GONE);
		// Cleared before every refetch so the new response replaces, rather than appends to, what
		// was shown before.
		courseInfos.clear();
		if (getNetworkstate()) {
			try {
				// User id and IMEI are encrypted and then URL-encoded so they can sit in query
				// parameters. If building the URL throws, the trace is printed and no request is
				// sent, leaving every view hidden.
				String url = String.format(ApiUrls.gtmUrl,
						URLEncoder.encode(AppUtils.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtils.getEncryptedImei(context)),
						typeId,
						URLEncoder.encode(AppUtils.encrypt("")),
						"");
				executeCourseTask(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Without a network nothing is fetched, and the emptied list stays hidden behind the
			// dialog.
			new NetworkErrorDialog(context).show();
		}
	}

	private void executeCourseTask(String url) {
		pb_loading.setVisibility(View.VISIBLE);
		// Cancelling the earlier request stops a late response from a previous resume adding its
		// courses to the list just cleared.
		if (courseRequest != null) {
			courseRequest.cancel();
		}
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject arg0) {
						handleCourseList(arg0);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// On a transport failure, once ErrorHandler has handled the Volley error,
						// the progress bar gives way to the generic server error text.
						pb_loading.setVisibility(View.GONE);
						ErrorHandler.handleError(arg0, context);
						tv_no_msg.setText(R.string.server_error);
						tv_no_msg.setVisibility(View.VISIBLE);
					}
				});
		courseRequest = request;
		app.addRequest(request, TAG);
	}

	/**
	 * Dispatches on the server's isOk code. A null parse result shows the server error text; codes
	 * 0 and 2 show the server message; 1 shows the list; 5 opens an exit dialog whose confirm
	 * closes every registered activity. Any other code only hides the progress bar.
	 */
	private void handleCourseList(final JSONObject arg0) {
		pb_loading.setVisibility(View.GONE);
		LogUtils2.logDebug(TAG, arg0.toString());
		HomeCourseInfo homeCourseInfo = JsonParser.parseHomeCourseInfo(arg0);
		if (homeCourseInfo == null) {
			tv_no_msg.setText(R.string.server_error);
			tv_no_msg.setVisibility(View.VISIBLE);
		} else if ("0".equals(homeCourseInfo.getIsOk())) {
			tv_no_msg.setText(homeCourseInfo.getMsg());
			tv_no_msg.setVisibility(View.VISIBLE);
		} else if ("1".equals(homeCourseInfo.getIsOk())) {
			lv_class.setVisibility(View.VISIBLE);
			// Only the courses of the first course type in the response are shown: for types [A,
			// B], only A's courses are listed.
			courseInfos.addAll(homeCourseInfo.getCourseTypes().get(0).courses);
			initData();
		} else if ("2".equals(homeCourseInfo.getIsOk())) {
			tv_no_msg.setText(homeCourseInfo.getMsg());
			tv_no_msg.setVisibility(View.VISIBLE);
		} else if ("5".equals(homeCourseInfo.getIsOk())) {
			ExitDialog dialog = new ExitDialog(context, homeCourseInfo.getMsg());
			dialog.setCallback(new ExitDialog.ExitCallback() {

				@Override
				public void onConfirm() {
					app.finishAllActivities();
				}

				@Override
				public void onCancel() {

				}
			});
			dialog.show();
		}
	}

	private void initData() {
		// The adapter is created once and reads courseInfos directly, so later loads only need
		// notifyDataSetChanged.
		if (courseListAdapter == null) {
			courseListAdapter = new CourseListAdapter();
			lv_class.setAdapter(courseListAdapter);
		} else {
			courseListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	/**
	 * Binds courseInfos rows to the micro_class_list_item layout, reusing a CourseViewHolder
	 * stored in each recycled view's tag.
	 */
	private class CourseListAdapter extends BaseAdapter {
		public CourseListAdapter() {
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

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			CourseViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.micro_class_list_item, null);
				viewHolder = new CourseViewHolder();
				viewHolder.image = (NetworkImageView) convertView
						.findViewById(R.id.img_class);
				viewHolder.collectIcon = (ImageView) convertView
						.findViewById(R.id.img_collect);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.date = (TextView) convertView
						.findViewById(R.id.tv_date);
				viewHolder.size = (TextView) convertView
						.findViewById(R.id.tv_size);
				viewHolder.count = (TextView) convertView
						.findViewById(R.id.tv_count);
				viewHolder.detailButton = (Button) convertView
						.findViewById(R.id.btn_detail);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CourseViewHolder) convertView.getTag();
			}
			// Type 0 hides the size and shows studied/total counts, e.g. 3/10人. Type 1 shows the
			// size and a study count. Any other type keeps whatever size and count the recycled
			// row last displayed.
			HomeCourseInfo.CourseDetail courseInfo = courseInfos.get(position);
			if (courseInfo.type.equals("0")) {
				viewHolder.size.setVisibility(View.GONE);
				viewHolder.count.setText(courseInfo.studyCount + "/" + courseInfo.totalCount + "人");
			} else if (courseInfo.type.equals("1")) {
				viewHolder.size.setVisibility(View.VISIBLE);
				viewHolder.size.setText(courseInfo.size);
				viewHolder.count.setText(courseInfo.studyCount + "人学习");
			}
			// A collectId of 0 means not collected; any other value is the collect record id that
			// delCollectTask sends back to the server.
			if (courseInfo.collectId.equals("0")) {
				viewHolder.collectIcon.setImageResource(R.drawable.micro_class_collect_icon);
			} else {
				viewHolder.collectIcon.setImageResource(R.drawable.micro_class_collected_icon);
			}
			String imagePath = courseInfo.imageUrl;
			// Default and error images are set before the URL, so a recycled row shows the
			// placeholder rather than the previous course's picture while loading or after a
			// failure.
			viewHolder.image
					.setDefaultImageResId(R.drawable.micro_class_img_default);
			viewHolder.image
					.setErrorImageResId(R.drawable.micro_class_img_default);
			viewHolder.image.setImageUrl(imagePath, app.getImageLoader());

			// The image is two fifths of the first entry of the app's integer list wide, with a
			// 5:3 width-to-height ratio. Integer division truncates, so 1080 gives 1080/5*2 = 432
			// wide and 432/5*3 = 258 high.
			int screenWidth = app.getIntegerList().get(0).intValue();
			screenWidth = screenWidth / 5 * 2;
			int img_height = screenWidth / 5 * 3;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, img_height);
			viewHolder.image.setLayoutParams(layoutParams);
			viewHolder.name.setText(courseInfo.name);
			viewHolder.date.setText(courseInfo.date);

			// Listeners are recreated on every bind, so a recycled row acts on its current course
			// and icon, not the one it showed before.
			viewHolder.detailButton.setOnClickListener(new DetailClickListener(courseInfo));
			viewHolder.collectIcon.setOnClickListener(new CollectClickListener(position, viewHolder.collectIcon));
			return convertView;
		}

		/**
		 * Stores the row position and icon at bind time and looks the course up again on click, so
		 * the add-or-delete choice uses the latest collectId.
		 */
		private class CollectClickListener implements View.OnClickListener {
			private int position;
			private ImageView icon;
			public CollectClickListener(int position, ImageView collectIcon) {
				this.position = position;
				this.icon = collectIcon;
			}

			@Override
			public void onClick(View v) {
				// Without a network the click only shows the dialog; the icon and collectId stay
				// unchanged.
				if (!getNetworkstate()) {
					new NetworkErrorDialog(context).show();
					return;
				}
				HomeCourseInfo.CourseDetail courseInfo = courseInfos.get(position);
				if (courseInfo.collectId.equals("0")) {  // 未收藏这放入收藏夹
					addCollectTask(icon, position, courseInfo);
				} else {  // 已收藏的取消收藏
					delCollectTask(icon, position, courseInfo);
				}
			}
		}

		/**
		 * Opens AtyMicroClassDetail with the course's detailUrl, schId and courseId as extras; the
		 * notification screen uses the same three extra keys.
		 */
		private class DetailClickListener implements View.OnClickListener {
			private HomeCourseInfo.CourseDetail courseInfo;
			public DetailClickListener(HomeCourseInfo.CourseDetail courseInfo) {
				this.courseInfo = courseInfo;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, AtyMicroClassDetail.class);
				intent.putExtra("COURSE_DETAIL_URL", courseInfo.detailUrl);
				intent.putExtra("SCH_ID", courseInfo.schId);
				intent.putExtra("COURSE_ID", courseInfo.courseId);
				startActivity(intent);
			}
		}

		class CourseViewHolder {
			NetworkImageView image;
			ImageView collectIcon;
			TextView name;
			TextView date;
			TextView size;
			TextView count;
			Button detailButton;
		}
	}

	/**
	 * 收藏
	 * @param position
	 */
	private void addCollectTask(final ImageView icon, final int position, final HomeCourseInfo.CourseDetail info) {
		// Builds the add request from the encrypted user id and IMEI plus the course's perId and
		// courseId, which are formatted in without encryption.
		String url = String.format ( ApiUrls.imccUrl,
				URLEncoder.encode(AppUtils.encrypt(app.getUserId()) ),
				URLEncoder.encode(AppUtils.getEncryptedImei(context)),
				info.perId,
				info.courseId);

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				handleAddCollect(arg0);
			}

			public void handleAddCollect(JSONObject resp) {
				CommonResult commonResult = JsonParser.parseCommonResult(resp, "InsertMyCourseCollectResult");
				if ( commonResult == null ) {
					ToastUtils.showToast(context,
							getResources().getString(R.string.server_error));

				} else if ( "0".equals ( commonResult.getIsOk() ) ) {
					ToastUtils.showToast ( context, commonResult.getMsg() );
				} else if ( "1".equals ( commonResult.getIsOk () ) ) {
					// On success the icon changes at once and the returned message becomes the
					// collectId, so the next click on this row sends a delete for that id.
					icon.setImageResource(R.drawable.micro_class_collected_icon);
					info.setCollectId(commonResult.getMsg());
					ToastUtils.showToast ( context, "收藏成功" );
				} else if ( "5".equals ( commonResult.getIsOk() ) ) {

					ExitDialog dialog = new ExitDialog ( context, commonResult.getMsg() );
					dialog.setCallback ( new ExitDialog.ExitCallback () {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					} );
					dialog.show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// A failed add leaves the icon and collectId as they were.
				ErrorHandler.handleError(arg0, context);
			}
		});
		app.addRequest(request, TAG);
	}

	/**
	 * 取消收藏
	 * @param position
	 */
	private void delCollectTask(final ImageView icon, final int position, final HomeCourseInfo.CourseDetail info) {
		// The collect record id is encrypted and URL-encoded like the user id before it is sent.
		String url = String.format ( ApiUrls.dmccUrl,
				URLEncoder.encode( AppUtils.encrypt(app.getUserId()) ),
				URLEncoder.encode(AppUtils.getEncryptedImei(context)),
				URLEncoder.encode( AppUtils.encrypt(info.collectId) ));

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				handleDelCollect(arg0);
			}

			public void handleDelCollect(JSONObject resp) {
				CommonResult commonResult = JsonParser.parseCommonResult(resp, "DeleteMyCourseCollectResult");
				if ( commonResult == null ) {
					ToastUtils.showToast ( context, getResources().getString(R.string.server_error) );

				} else if ( "0".equals ( commonResult.getIsOk() ) ) {
					ToastUtils.showToast ( context, commonResult.getMsg() );
				} else if ( "1".equals ( commonResult.getIsOk () ) ) {
					// Resetting collectId to 0 makes the row bind as not collected, and the next
					// click adds it again.
					icon.setImageResource(R.drawable.micro_class_collect_icon);
					info.setCollectId("0");
					ToastUtils.showToast ( context, "取消成功" );
				} else if ( "5".equals ( commonResult.getIsOk() ) ) {

					ExitDialog dialog = new ExitDialog ( context, commonResult.getMsg() );
					dialog.setCallback ( new ExitDialog.ExitCallback () {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					} );
					dialog.show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ErrorHandler.handleError ( arg0, context );
			}
		});
		app.addRequest(request, TAG);
	}

	@Override
	public void onBackPressed() {
		// After the base class handles back, requests tagged with TAG are cancelled so their
		// callbacks are not delivered to this closing screen. The activity is also dropped from
		// the app's registry.
		super.onBackPressed();
		app.cancelRequests(TAG);
		app.removeActivityAndCancel(this, TAG);
	}
}
