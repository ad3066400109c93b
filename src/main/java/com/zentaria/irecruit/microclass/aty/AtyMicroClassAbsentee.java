/*
 * Shows the absentee list for one course schedule, which the SCH_ID extra identifies, with the
 * COURSE_NAME extra as the heading. onCreate wires the views, then initData hides the result areas
 * and starts a Volley GET through the app's request queue under TAG. handleAbsenteeResponse parses
 * the JSON into a CourseAbsentees object and chooses what to show from its isOk code. Only a "1"
 * stores the result and fills the ListView through AbsenteeAdapter, which reads the stored object
 * on every call.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.CourseAbsentees;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.view.ExitDialog;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AtyMicroClassAbsentee extends AtyBase implements View.OnClickListener {
	private static final String TAG = AtyMicroClassAbsentee.class
			.getSimpleName();
	private Context context;
	private Button btn_back;
	private TextView title;
	private ProgressBar pb_loading;
	private TextView tv_no_info;
	private LinearLayout ll_detail;
	private TextView tv_course_name;
	private String courseName;
	private String schId;
	private ListView lv_absentee;

	/**
	 * Null until a response with isOk "1" arrives; the adapter is created only after this is set,
	 * because getCount dereferences it.
	 */
	private CourseAbsentees absentees;

	private AbsenteeAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_absentee);
		context = this;
		courseName = getIntent().getStringExtra("COURSE_NAME");
		schId = getIntent().getStringExtra("SCH_ID");
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		tv_no_info = (TextView) findViewById(R.id.tv_no_info);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		tv_course_name = (TextView) findViewById(R.id.tv_course_name);
		lv_absentee = (ListView) findViewById(R.id.lv_absentee);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		title.setText("缺勤名单");
		tv_course_name.setText(courseName);
		// All three result areas start hidden; the request and its response decide which one
		// becomes visible.
		tv_no_info.setVisibility(View.GONE);
		ll_detail.setVisibility(View.GONE);
		pb_loading.setVisibility(View.GONE);
		absenteeTask();
	}

	private void refreshLV() {
		// The first successful response creates and attaches the adapter; a later one only
		// notifies it, because the adapter reads absentees directly.
		if (mAdapter == null) {
			mAdapter = new AbsenteeAdapter();
			lv_absentee.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	private void absenteeTask() {
		// The spinner stays visible until a response or error arrives; if building the request
		// throws, the exception is only printed and the spinner is not hidden.
		pb_loading.setVisibility(View.VISIBLE);
		try {
			// The URL template takes three values: the encrypted IMEI, then the AES-encrypted user
			// id and schedule id, each URL-encoded so that the encrypted text can be placed in the
			// URL.
			String url = String.format(ApiUrls.gcaUrl,
					URLEncoder.encode(AppUtils.getEncryptedImei(this)),
					URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
					URLEncoder.encode(AesCrypto.encrypt(schId)));

			// method 0 = GET
			JsonObjectRequest request = new JsonObjectRequest(0, url,
					null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							handleAbsenteeResponse(response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							pb_loading.setVisibility(View.GONE);
							tv_no_info.setVisibility(View.VISIBLE);
							// On a network failure the empty-state view is shown with whatever
							// text it already holds, and ErrorHandler reports the error.
							ErrorHandler.handleError(error, context);
						}
					});
			// Queued under TAG, the same key passed to removeActivityAndCancel in onBackPressed.
			app.addRequest(request, TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void handleAbsenteeResponse(JSONObject response) {
		pb_loading.setVisibility(View.GONE);
		JsonResultParser2 parser = new JsonResultParser2(response);
		CourseAbsentees obj = parser.parseCourseAbsentees();
		// Codes "0" and "2" show the server message in the empty-state text, "1" shows the list,
		// and "5" offers an exit dialog; any other code only hides the spinner.
		if ("0".equals(obj.getIsOk())) {
			tv_no_info.setText(obj.getMsg());
			tv_no_info.setVisibility(View.VISIBLE);
		} else if ("1".equals(obj.getIsOk())) {
			absentees = obj;
			ll_detail.setVisibility(View.VISIBLE);
			refreshLV();
		} else if ("2".equals(obj.getIsOk())) {
			tv_no_info.setText(obj.getMsg());
			tv_no_info.setVisibility(View.VISIBLE);
		} else if ("5".equals(obj.getIsOk())) {
			// Confirming the dialog calls app.exitApp; cancelling it does nothing and leaves the
			// screen as it is.
			ExitDialog exitDialog = new ExitDialog(context, obj.getMsg());
			exitDialog.setCallback(new ExitDialog.ExitCallback() {

				@Override
				public void onCancel() {
				}

				@Override
				public void onConfirm() {
					app.exitApp();
				}
			});
			exitDialog.show();
		}
	}

	private class AbsenteeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Relies on absentees being set, which holds because refreshLV is called only after
			// handleAbsenteeResponse assigns it.
			return absentees.getAbsentees().size();
		}

		@Override
		public Object getItem(int position) {
			return absentees.getAbsentees().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsenteeViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new AbsenteeViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.lv_absentee_item, null);

				viewHolder.container = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				viewHolder.itemText = (TextView) convertView
						.findViewById(R.id.tv_item);
				viewHolder.numText = (TextView) convertView
						.findViewById(R.id.tv_num);
				viewHolder.nameText = (TextView) convertView
						.findViewById(R.id.tv_name);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AbsenteeViewHolder) convertView.getTag();
			}

			// Rows alternate backgrounds by index: position 0 is white, 1 is gray, 2 is white, and
			// so on.
			if (position % 2 == 0) {
				viewHolder.container.setBackgroundResource(R.color.white);
			} else {
				viewHolder.container.setBackgroundResource(R.color.micro_bg_gray);
			}
			
			// Each text is looked up again from absentees, so a replaced result appears after
			// notifyDataSetChanged without any data being copied into the adapter.
			viewHolder.itemText.setText(absentees.getAbsentees().get(position).getItem());
			viewHolder.numText.setText(absentees.getAbsentees().get(position).getNum());
			viewHolder.nameText.setText(absentees.getAbsentees().get(position).getName());
			
			return convertView;
		}

		class AbsenteeViewHolder {
			public LinearLayout container;
			public TextView itemText;
			public TextView numText;
			public TextView nameText;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with addActivity in onCreate and with the request queued under TAG.
		app.removeActivityAndCancel(this, TAG);
	}
}
