/*
 * Shows a paged list of social-recruitment jobs that four spinners filter by area, job type,
 * education and salary. At creation it first fetches the filter options. When they arrive,
 * attachToSelection fills the spinners, takes each list's first id as the current filter and
 * requests page 0 of the job list. Each successful page is appended to the shared jobs list and
 * advances jobPage, so reaching the bottom (onLoadMore) fetches the next page with the same
 * filters. Picking a different spinner value cancels the pending list request, clears the rows and
 * the adapter, and starts again from page 0; tapping a row opens the details screen for that job.
 */
package com.zentaria.irecruit.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.GridViewItemInfo;
import com.zentaria.irecruit.bean.Selection;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;
import com.zentaria.irecruit.bean.SocialJob;
import com.zentaria.irecruit.bean.SocialJobs;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;
import com.zentaria.irecruit.view.FlowLayoutNew;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;
import com.zentaria.irecruit.view.adapterview.ExtendedListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitList extends AtyBase implements
        ExtendedListViewListener {

	private final String TAG = AtySocialRecruitList.class.getSimpleName();
	@BindView(R.id.btn_back) Button btn_back;
	@BindView(R.id.title) TextView title;
	@BindView(R.id.tv_area) NiceSpinnerToMactch tv_area;
	@BindView(R.id.tv_job) NiceSpinnerToMactch tv_job;
	@BindView(R.id.tv_edu) NiceSpinnerToMactch tv_edu;
	@BindView(R.id.tv_salary) NiceSpinnerToMactch tv_salary;
	@BindView(R.id.lv_job) ExtendedListView lv_job;
	@BindView(R.id.rl_no_data) RelativeLayout rl_no_data;
	/**
	 * Shared by optionRequest and both response paths; it is null whenever no dialog is showing,
	 * so showDialog never stacks a second one.
	 */
	ProgressDialog pDialog;
	private Context context;
	private JobAdapter jobAdapter;
	/**
	 * Current filter ids sent with every list request; they stay empty strings until
	 * attachToSelection picks the first option or a spinner selection replaces them.
	 */
	private String area = "";
	private String job = "";
	private String edu = "";
	private String salary = "";
	/**
	 * Zero-based page index sent as PageIndex; it is incremented only after a successful page and
	 * reset to 0 on a filter change, e.g. after two loaded pages the next request asks for page 2.
	 */
	private int jobPage = 0;
	/**
	 * The latest list request, kept so that a filter change can cancel it before its response
	 * appends rows for the old filters.
	 */
	private JsonObjectRequest jobRequest;
	/**
	 * Accumulates rows across pages; JobAdapter is handed this same list, so additions and clear()
	 * show up after notifyDataSetChanged.
	 */
	private List<SocialJob> jobs = new ArrayList<>();
	/**
	 * Filled only by the filter response; initData treats all four being empty as "options not
	 * loaded yet".
	 */
	private List<SimpleKeyValueBean> areaList = new ArrayList<SimpleKeyValueBean>();
	private List<SimpleKeyValueBean> jobList = new ArrayList<SimpleKeyValueBean>();
	private List<SimpleKeyValueBean> eduList = new ArrayList<SimpleKeyValueBean>();
	private List<SimpleKeyValueBean> salaryList = new ArrayList<SimpleKeyValueBean>();
	private boolean canLoadMore = true;// 控制能否加载更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_social_recruit_list);
		ButterKnife.bind(this);
		context = this;
		// Read before initView because the title comes from it; when the extra is missing the
		// title falls back to a default caption.
		gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");// 获取功能入口信息
		initView();
		initData();
	}
	GridViewItemInfo gridViewItemInfo = null;
	/**
	 * Every spinner gets its own SpinnerListener, but they all share one onValueSelected that
	 * tells the spinners apart by view id.
	 */
	private void initView() {
		title.setText(gridViewItemInfo!=null?gridViewItemInfo.getMenuName():"社会招聘");
		tv_area.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
		tv_job.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
		tv_edu.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
		tv_salary.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
		tv_area.addListener(new SpinnerListener());
		tv_job.addListener(new SpinnerListener());
		tv_edu.addListener(new SpinnerListener());
		tv_salary.addListener(new SpinnerListener());
	}

	private void initData() {

		// While no options exist, the filter request runs first and its success path then loads
		// the list; otherwise the next page is requested directly.
		if (jobList.size() == 0 && areaList.size() == 0 && eduList.size() == 0
				&& salaryList.size() == 0)
			optionRequest();
		else
			recruitReq();

		// Pull-to-refresh is off, so onLoadMore, reached at the bottom of the list, is the only
		// listener path that fetches data.
		lv_job.setEnablePullRefresh(false);
		lv_job.setExtendedListViewListener(this);
	}

	/**
	 * 获取选择
	 */
	private void optionRequest() {
		// Without a network the error dialog is shown and no request is sent.
		if (!getNetworkstate()) {
			new NetworkErrorDialog(context).show();
			canLoadMore = true;
		} else {
			// The dialog stays up across the whole chain; the success branch below does not hide
			// it, so the job-list response or an error closes it.
			showDialog();
			JSONObject jo = new JSONObject();
			try {
				jo.put("UserId", app.getUserId());
				jo.put("Func", "SocialRecruit-GetJobFilter");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON body goes through AppUtils.encryptJson before the POST; Volley delivers
			// both listeners on the main thread.
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
					com.android.volley.Request.Method.POST,
					ApiUrls.iRecruitApiUrl,
					AppUtils.encryptJson(jo),
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							parseFilterResponse(response);
						}

						public void parseFilterResponse(JSONObject response) {
							try {
								canLoadMore = true;
								// A null Selection means the response could not be turned into
								// filter data, so only a server-error toast is shown.
								Selection resultObject = ResponseParser.parseResponse(response).toSelection();
								if (resultObject == null) {
									ToastUtils
											.showToast(context,
													context.getResources()
															.getString(
																	R.string.server_error));
									return;
								}
								String status = resultObject.getIsOk();
								switch (status) {
								case "1":
									// Options are appended with addAll, then bound to the
									// spinners, which also triggers the first list request.
									areaList.addAll(resultObject.getAreaList());
									jobList.addAll(resultObject.getJobList());
									eduList.addAll(resultObject.getEduList());
									salaryList.addAll(resultObject
											.getSalaryList());
									attachToSelection();
									break;
								case "0":
								case "2":
									hideDialog();
									ToastUtils.showToast(context,
											resultObject.getMsg());
									break;
								case "5":
									hideDialog();
									break;
								}
							} catch (Exception e) {
								hideDialog();
								ToastUtils.showToast(context, context.getResources()
										.getString(R.string.server_error));
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							canLoadMore = true;
							hideDialog();
							ErrorHandler.handle(error, context);
						}
					});
			// The request is queued under this activity's class-name tag.
			app.addRequest(jsonObjectRequest, TAG);
		}
	}

	private void attachToSelection() {
		tv_area.attachDataSource(areaList);
		tv_job.attachDataSource(jobList);
		tv_edu.attachDataSource(eduList);
		tv_salary.attachDataSource(salaryList);
		// The first option's id becomes the starting filter, or "" for an empty list; e.g. an area
		// list whose first id is "0" sets area to "0".
		area = (areaList.size() == 0 ? "" : areaList.get(0).getId());
		job = (jobList.size() == 0 ? "" : jobList.get(0).getId());
		edu = (eduList.size() == 0 ? "" : eduList.get(0).getId());
		salary = (salaryList.size() == 0 ? "" : salaryList.get(0).getId());
		recruitReq();
	}

	/**
	 * Left empty because pull-to-refresh is disabled in initData.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Reuses initData, so while the option lists are still empty a load-more retries the
		// filter request instead of fetching a page.
		if (canLoadMore) {
			initData();
		}
	}

	/**
	 * 获取社招列表的请求
	 */
	private void recruitReq() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("UserId", app.getUserId());
			jo.put("Func", "SocialRecruit-GetJobList");
			jo.put("SiteId", area);
			jo.put("JobTypeId", job);
			jo.put("EduId", edu);
			jo.put("SalaryId", salary);
			// Sent as a string, e.g. jobPage 3 becomes "3".
			jo.put("PageIndex", jobPage + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				com.android.volley.Request.Method.POST, ApiUrls.iRecruitApiUrl,
				AppUtils.encryptJson(jo),
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						parseJobListResponse(response);
					}

					public void parseJobListResponse(JSONObject response) {
						// The dialog and the load-more indicator are cleared before parsing, so
						// they end even when the response cannot be parsed.
						hideDialog();
						lv_job.stopLoadMore();
						SocialJobs socialJobs = ResponseParser
								.parseResponse(response).toSocialJobs();
						if (socialJobs == null) {
							ToastUtils.showToast(
									context,
									context.getResources().getString(
											R.string.server_error));
							return;
						}
						String status = socialJobs.getIsOk();
						switch (status) {
						case "1":
							// The no-data view appears only for an empty first page; an empty
							// later page keeps the rows already shown and hides it.
							if (jobPage == 0 && socialJobs.getList().size() == 0) {
								ToastUtils.showToast(context, "暂时没有所选要求的职位");
								rl_no_data.setVisibility(View.VISIBLE);
							} else {
								rl_no_data.setVisibility(View.GONE);
							}
							// The page advances even when this page was empty, so the next
							// load-more asks for the following page.
							jobPage++;
							lv_job.setEnableLoadMore(true);
							jobs.addAll(socialJobs.getList());
							// The adapter is created at the first non-empty response; after a
							// filter reset it is null again, so the next non-empty page builds a
							// new one and re-attaches it.
							if (jobAdapter == null) {
								if (jobs != null && jobs.size() > 0) {
									jobAdapter = new JobAdapter(context, jobs);
									lv_job.setAdapter(jobAdapter);
								}
							} else {
								jobAdapter.notifyDataSetChanged();
							}
							lv_job.setVisibility(View.VISIBLE);
							break;
						// Any status other than "1" leaves the list as it is, with no message.
						case "0":
						case "2":
						case "5":
							break;

						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						hideDialog();
						lv_job.stopLoadMore();
						ErrorHandler.handle(error, context);
					}
				});
		// Only list requests are remembered for cancelling; the options request is not.
		jobRequest = jsonObjectRequest;
		app.addRequest(jsonObjectRequest, TAG);

	}

	/**
	 * The dismiss listener clears the field, so a dialog the user closes can later be replaced by
	 * a new one.
	 */
	private void showDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(AtySocialRecruitList.this,
					AlertDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
			pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					pDialog = null;
				}
			});
		}
	}

	/**
	 * Clearing the field here lets the next showDialog create a fresh dialog.
	 */
	private void hideDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	@OnClick(R.id.btn_back) public void onBack() {
		finish();
	}

	private class SpinnerListener implements NiceSpinnerToMactch.NiceSpinnerListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}

		@Override
		public void onValueSelected(final NiceSpinnerToMactch spinner,
				String value, String text) {
			// Each case sets update to whether the chosen id differs from the current one, and on
			// a change sets the spinner text to the chosen label, or its default caption when the
			// id is empty; e.g. choosing id "" while area is "3" gives update true and area "".
			boolean update = true;
			switch (spinner.getId()) {
			case R.id.tv_area:
				update = !area.equals(value);
				if (update) {
					area = value;
					tv_area.setText(TextUtils.isEmpty(area) ? "地区 " : text
							+ " ");
				}
				break;
			case R.id.tv_job:
				update = !job.equals(value);
				if (update) {
					job = value;
					tv_job.setText(TextUtils.isEmpty(job) ? "职位列表 " : text
							+ " ");
				}
				break;
			case R.id.tv_edu:
				update = !edu.equals(value);
				if (update) {
					edu = value;
					tv_edu.setText(TextUtils.isEmpty(edu) ? "学历 " : text + " ");
				}
				break;
			case R.id.tv_salary:
				update = !salary.equals(value);
				if (update) {
					salary = value;
					tv_salary.setText(TextUtils.isEmpty(salary) ? "薪资 "
							: text + " ");
				}
				break;
			}
			// A reload happens on any change, or when the same value is chosen while no rows
			// exist, so re-picking retries an empty result. The old request is cancelled first,
			// the page resets to 0, and the old adapter is notified so the list empties at once;
			// the adapter is then dropped so the next response rebinds.
			if (update || (!update && jobs.size() == 0)) {
				if (jobRequest != null) {
					jobRequest.cancel();
				}
				jobPage = 0;
				jobs.clear();
				if (jobAdapter != null) {
					jobAdapter.notifyDataSetChanged();
				}
				jobAdapter = null;
				recruitReq();
			}
		}

		@Override
		public void onSpinnerTouched(boolean open) {
			// Hides the soft keyboard through the back button's window token whenever a spinner is
			// touched, whether it opens or closes.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (inputMethodManager.isActive()) {
				inputMethodManager.hideSoftInputFromWindow(btn_back.getWindowToken(), 0);
			}
		}

	}

	/**
	 * Reads rows directly from the list it is given, the activity's jobs, and uses the position as
	 * item id.
	 */
	private class JobAdapter extends BaseAdapter {
		private Context context;
		private List<SocialJob> items;

		public JobAdapter(Context context, List<SocialJob> items) {
			this.context = context;
			this.items = items;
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and each child is looked up through
			// ViewCache.findViewCached by id.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.social_job_item, null);
			}
			TextView tv_job_name = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_job_name);
			TextView job_score = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_job_salary);
			TextView job_company = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_job_company);
			TextView tv_job_role = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_job_jobin);
			TextView tv_job_date = (TextView) ViewCache.findViewCached(
					convertView, R.id.tv_job_date);
			View divider = ViewCache.findViewCached(convertView,
					R.id.divider);
			//软解
			divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			FlowLayoutNew fln = (FlowLayoutNew) ViewCache.findViewCached(
					convertView, R.id.merit);
			final SocialJob job = items.get(position);
			tv_job_name.setText(TextUtils.isEmpty(job.getJobName()) ? "" : job
					.getJobName());
			job_score.setText(TextUtils.isEmpty(job.getSalaryNum()) ? "" : job
					.getSalaryNum());
			// Uses the job's own colour string when present, otherwise the default text colour of
			// the salary spinner.
			job_score
					.setTextColor(job.getSalaryColor() != null ? Color
							.parseColor(job.getSalaryColor()) : tv_salary
							.getTextColors().getDefaultColor());
			job_company
					.setText(TextUtils.isEmpty(job.getCompanyName()) ? ""
							: job.getCompanyName());
			tv_job_role.setText(TextUtils.isEmpty(job.getJobIn()) ? "" : job
					.getJobIn());
			tv_job_date.setText(TextUtils.isEmpty(job.getPublishDate()) ? ""
					: job.getPublishDate());
			// The merit string is split on a literal '|', which is escaped because it is regex
			// alternation; e.g. "A|B|C" gives three labels.
			String[] labels = job.getJobMerit().split("\\|");

			// A recycled row still holds the previous job's labels, so they are removed before the
			// new ones are added.
			fln.removeAllViews();
			for (int i = 0; i < labels.length; i++) {
				TextView label = (TextView) LayoutInflater.from(context)
						.inflate(R.layout.tv_srflowlayout_label, fln, false);
				label.setText(labels[i]);
				label.setTextColor(context.getResources().getColor(R.color.gray));
				fln.addView(label);
			}
			
			// The listener is set on every bind so that it captures the job at this position,
			// which is passed to the details screen under the key "job".
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("job", job);
					AtySocialRecruitDetails.startActivityFrom(AtySocialRecruitList.this.context, bundle);
				}
			});
			return convertView;
		}
	}
}
