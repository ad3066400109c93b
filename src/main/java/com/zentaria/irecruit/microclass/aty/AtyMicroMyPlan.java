/*
 * Shows the user's course plan as a list of months, each of which expands to show its courses.
 * initData queues a Volley GET request built from the encrypted user id and device id, and a reply
 * whose isOk is "1" installs a MonthAdapter over the parsed months. Each month row contains a
 * nested ListView driven by its own PlanItemAdapter. Tapping a month header toggles that nested
 * list and writes the expanded flag back onto the PlanMonth, and getView reads that flag so
 * recycled rows show the right state. PlanItemAdapter alternates gray and white rows and gives the
 * last course a different line drawable.
 */
package com.zentaria.irecruit.microclass.aty;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.aty.AtyBase;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.microclass.bean.MicroMyPlan;
import com.zentaria.irecruit.microclass.bean.PlanCourse;
import com.zentaria.irecruit.microclass.bean.PlanMonth;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AesCrypto;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.JsonResultParser2;
import com.zentaria.irecruit.view.NetworkErrorDialog;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AtyMicroMyPlan extends AtyBase implements OnClickListener {
	/**
	 * Tag shared by addRequest and removeActivityAndCancel for this screen's requests.
	 */
	private final static String TAG=AtyMicroMyPlan.class.getSimpleName();
	private Button btn_back;
	private TextView title;
	private TextView micro_plan_tx;
	private ListView micro_my_plan_listview;
	private ProgressBar micro_plan_progressbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_plan);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}
	private void initView(){
		btn_back=(Button) findViewById(R.id.btn_back);
		micro_plan_tx=(TextView) findViewById(R.id.micro_plan_tx);
		micro_plan_progressbar=(ProgressBar) findViewById(R.id.micro_plan_progressbar);
		title=(TextView) findViewById(R.id.title);
		micro_my_plan_listview=(ListView) findViewById(R.id.micro_my_plan_listview);
		title.setText("课程计划");
		btn_back.setOnClickListener(this);
	}
	private void initData(){
		// Loading state: the message text and the list are hidden, and the spinner shows until a
		// reply, an error or the offline branch hides it.
		micro_plan_tx.setVisibility(View.GONE);
		micro_my_plan_listview.setVisibility(View.GONE);
		micro_plan_progressbar.setVisibility(View.VISIBLE);
		try {
			// The device id comes back already encrypted from AppUtils and is only URL-encoded,
			// while the user id is encrypted here.
			String imei = AppUtils.getEncryptedImei(this);
			// The URL is built before the network check, so an encryption failure ends in the
			// catch block even when offline, with the spinner left visible.
			String url = String.format(ApiUrls.gmcpUrl, 
					URLEncoder.encode(AesCrypto.encrypt(app.getUserId())),
					URLEncoder.encode(imei));
			if (getNetworkstate()) {
				JsonObjectRequest jsonReq = new JsonObjectRequest(
						Method.GET, url, null,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								handlePlanResponse(response);
							}

							public void handlePlanResponse(JSONObject response) {
								JsonResultParser2 jp2 = new JsonResultParser2(response);
								MicroMyPlan mmp = jp2.parseMyCoursePlan();
								micro_plan_progressbar.setVisibility(View.GONE);
								if (null != mmp) {
									// isOk values "0" and "2" show the server message, and a null
									// parse result shows server_error.
									if ("0".equals(mmp.getIsOk())) {
										micro_plan_tx.setText(mmp.getMsg());
										micro_plan_tx.setVisibility(View.VISIBLE);
									} else if ("1".equals(mmp.getIsOk())) {
										micro_my_plan_listview.setVisibility(View.VISIBLE);
										// The adapter works directly on mmp.getList(), so expanded
										// flags set by taps live on those PlanMonth objects for as
										// long as this adapter is in use.
										micro_my_plan_listview.setAdapter(new MonthAdapter(
												AtyMicroMyPlan.this,mmp.getList()));
									} else if ("2".equals(mmp.getIsOk())) {
										micro_plan_tx.setText(mmp.getMsg());
										micro_plan_tx.setVisibility(View.VISIBLE);
									} else if ("5".equals(mmp.getIsOk())) {
									}
								} else {
									micro_plan_tx.setText(getResources().getString(R.string.server_error));
									micro_plan_tx.setVisibility(View.VISIBLE);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								micro_plan_progressbar.setVisibility(View.GONE);
								// On error the spinner is hidden and ErrorHandler reports the
								// failure, while the list stays hidden.
								ErrorHandler.handleError(error,AtyMicroMyPlan.this);
							}
						});
				app.addRequest(jsonReq, TAG);
			} else {
				// Offline, no request is queued and the dialog is shown instead.
				micro_plan_progressbar.setVisibility(View.GONE);
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Passes TAG, the same tag the plan request was queued under.
		app.removeActivityAndCancel(this, TAG);
		this.finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				// Routes the header back button through onBackPressed so both exits share the
				// cleanup.
				onBackPressed();
				break;
		}
	}
	
	/**
	 * 每个月
	 */
	protected class MonthAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<PlanMonth> 
				months;
		private Context 
				context;
		
		public MonthAdapter(Context context, List<PlanMonth> months) {
			// The context is kept so each row can build its nested PlanItemAdapter.
			this.context = context;
			this.months = months;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they are not stable if the month list changes.
			return position;
		}

		/**
		 * Caches the four child lookups of a month row and is stored as the row view's tag.
		 */
		class MonthHolder {
			TextView monthText = null;
			ImageView arrowImage = null;
			ListView itemListView = null;
			LinearLayout itemLayout = null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MonthHolder holder = null;
			// A row is inflated and its children looked up only when no recycled view is offered,
			// otherwise the cached holder is taken from the tag.
			if (convertView == null) {
				holder = new MonthHolder();
				convertView = inflater.inflate(
						R.layout.aty_micro_my_plan_list, null);
				holder.monthText = (TextView) convertView.findViewById(R.id.micro_my_plan_month);
				holder.arrowImage = (ImageView) convertView.findViewById(R.id.micro_my_plan_arrow);
				holder.itemListView = (ListView) convertView.findViewById(R.id.micro_my_plan_item_listview);
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.micro_my_plan_lout);
				convertView.setTag(holder);
			} else {
				holder = (MonthHolder) convertView.getTag();
			}

			PlanMonth pm = months.get(position);
			if (pm.getMonth() != null) {
				holder.monthText.setText(pm.getMonth());
			}
			if (pm.getCourses() != null) {
				// Each bind swaps in a fresh course adapter, because a recycled row may have last
				// shown another month. A null course list clears the previous adapter.
				holder.itemListView.setAdapter(new PlanItemAdapter(context, pm.getCourses()));
			} else {
				holder.itemListView.setAdapter(null);
			}
			// The arrow and the list visibility are both derived from isExpanded on every bind, so
			// a recycled row shows this month's state: the down arrow with the list shown, the up
			// arrow with it hidden.
			holder.arrowImage.setBackgroundResource(pm.isExpanded() ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up);
			holder.itemListView.setVisibility(pm.isExpanded() ? View.VISIBLE : View.GONE);
			// A fresh listener is set on each bind, replacing the one a recycled row had, so it
			// always captures this position and this row's views.
			holder.itemLayout.setOnClickListener(new ToggleClickListener(position, holder.arrowImage, holder.itemListView));
			return convertView;
		}
		
		/**
		 * Toggles one month row, switching on the list's current visibility and then writing the
		 * matching flag onto the PlanMonth so a later getView agrees.
		 */
		private class ToggleClickListener implements OnClickListener {
			private ImageView arrowView;
			private ListView itemList;
			private int position;

			public ToggleClickListener(int position, ImageView arrowView, ListView itemList) {
				this.position = position;
				this.arrowView = arrowView;
				this.itemList = itemList;
			}

			@Override
			public void onClick(View v) {
				// For example, tapping a collapsed row makes the list visible, sets the down arrow
				// and marks months[position] as expanded.
				if (itemList.getVisibility() == View.VISIBLE) {
					arrowView.setBackgroundResource(R.drawable.ic_arrow_up);
					itemList.setVisibility(View.GONE);
					months.get(position).setExpanded(false);
				} else {
					arrowView.setBackgroundResource(R.drawable.ic_arrow_down);
					itemList.setVisibility(View.VISIBLE);
					months.get(position).setExpanded(true);
				}
			}
		}
	}
	
	/**
	 * 每个月的课程列表
	 */
	protected class PlanItemAdapter extends BaseAdapter {
		private List<PlanCourse> items;
		private LayoutInflater inflater;

		public PlanItemAdapter(Context context, List<PlanCourse> items) {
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
			return position;
		}

		class PlanItemHolder {
			RelativeLayout rowLayout = null;
			TextView nameView = null;
			TextView gradeView = null;
			ImageView lineImage = null;
			ImageView pointImage = null;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PlanItemHolder holder = null;
			if (convertView == null) {
				holder = new PlanItemHolder();
				convertView = inflater.inflate(
						R.layout.aty_micro_my_plan_list_item, null);
				holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.micro_my_plan_rl);
				holder.nameView = (TextView) convertView.findViewById(R.id.micro_my_plan_name);
				holder.gradeView = (TextView) convertView.findViewById(R.id.micro_my_plan_grade);
				holder.lineImage = (ImageView) convertView.findViewById(R.id.plan_img1);
				holder.pointImage = (ImageView) convertView.findViewById(R.id.plan_img2);
				convertView.setTag(holder);
			} else {
				holder = (PlanItemHolder) convertView.getTag();
			}
			PlanCourse pc = items.get(position);
			// The last course gets the alternative vertical line: with three courses, position 2
			// uses my_plan_vertical_other and positions 0 and 1 use my_plan_vertical.
			if (position == (items.size() - 1)) {
				holder.lineImage.setBackgroundResource(R.drawable.my_plan_vertical_other);
			} else {
				holder.lineImage.setBackgroundResource(R.drawable.my_plan_vertical);
			}

			// Even positions use the gray point and background and odd ones use white, so
			// positions 0 and 2 are gray and 1 is white.
			if (position % 2 == 0) {
				holder.pointImage.setBackgroundResource(R.drawable.my_plan_point_gray);
				holder.rowLayout.setBackgroundResource(R.drawable.my_plan_bg_gray);
			} else {
				holder.pointImage.setBackgroundResource(R.drawable.my_plan_point_white);
				holder.rowLayout.setBackgroundResource(R.drawable.my_plan_bg_white);
			}

			// A null name or grade clears the text view, so a recycled row does not keep its
			// earlier text.
			if (pc.getName() != null) {
				holder.nameView.setText(pc.getName());
			} else {
				holder.nameView.setText("");
			}
			if (pc.getGrade() != null) {
				holder.gradeView.setText(pc.getGrade());
			} else {
				holder.gradeView.setText("");
			}
			return convertView;
		}
	}
}
