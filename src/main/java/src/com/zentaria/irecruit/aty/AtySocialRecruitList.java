/*
 * Shows a paged list of job postings that can be filtered by four spinners: area, job type,
 * education and salary. On the first load it fetches the filter options and fills the spinners. It
 * then takes the first option's id in each list as the starting filter and requests page 0. Each
 * successful page raises jobPage and is appended to jobs, which JobAdapter renders; load-more
 * calls initData again to fetch the next page. A spinner change resets jobPage, jobs and the
 * adapter, then requests page 0 again.
 */
package com.zentaria.irecruit.aty;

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

import com.android.volley.Request;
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
import com.zentaria.irecruit.utils.ResponseParser3;
import com.zentaria.irecruit.utils.ToastUtil;
import com.zentaria.irecruit.utils.ViewFinder;
import com.zentaria.irecruit.view.FlowLayoutNew;
import com.zentaria.irecruit.view.NetworkErrorDialog;
import com.zentaria.irecruit.view.NiceSpinnerToMactch;
import com.zentaria.irecruit.view.adapterview.ExtendedListView;
import com.zentaria.irecruit.view.adapterview.ExtendedListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtySocialRecruitList extends AtyBase implements ExtendedListViewListener {

    private final String TAG = AtySocialRecruitList.class.getSimpleName();

    private Context context;
    /**
     * Selected option ids, sent as SiteId, JobTypeId, EduId and SalaryId; they stay empty until
     * the options arrive or a spinner picks a value.
     */
    private String area = "", job = "", edu = "", salary = "";
    /**
     * Index of the next page to request; raised only after a "1" response and set back to 0 when a
     * filter changes.
     */
    private int jobPage = 0;
    /**
     * Collects every loaded page; this same list instance is handed to JobAdapter, so appends show
     * up after notifyDataSetChanged.
     */
    private List<SocialJob> jobs = new ArrayList<>();
    private JobAdapter jobAdapter;
    /**
     * Filled from the filter response; initData fetches options again while all four lists are
     * still empty.
     */
    private List<SimpleKeyValueBean> areaList = new ArrayList<>();
    private List<SimpleKeyValueBean> jobList = new ArrayList<>();
    private List<SimpleKeyValueBean> eduList = new ArrayList<>();
    private List<SimpleKeyValueBean> salaryList = new ArrayList<>();
    /**
     * Checked by onLoadMore before it loads; the option request sets it to true on every path.
     */
    private boolean canLoadMore = true;
    /**
     * Read from the "itemInfo" intent extra and may be null; it only supplies the title.
     */
    GridViewItemInfo gridViewItemInfo = null;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_area)
    NiceSpinnerToMactch tv_area;
    @BindView(R.id.tv_job)
    NiceSpinnerToMactch tv_job;
    @BindView(R.id.tv_edu)
    NiceSpinnerToMactch tv_edu;
    @BindView(R.id.tv_salary)
    NiceSpinnerToMactch tv_salary;
    @BindView(R.id.lv_job)
    ExtendedListView lv_job;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.rl_no_data)
    RelativeLayout rl_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_list);
        ButterKnife.bind(this);
        context = this;
        gridViewItemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        initView();
        initData();
    }

    private void initView() {
        // Falls back to a fixed title when the activity was started without an item.
        title.setText(gridViewItemInfo != null ? gridViewItemInfo.getMenuName() : "社会招聘");
        tv_area.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
        tv_job.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
        tv_edu.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
        tv_salary.setTextColor(getResources().getColor(R.color.heart_decree_item_content_tx));
        // Each spinner gets its own listener instance, and the listener tells the spinners apart
        // by view id.
        tv_area.addListener(new SpinnerSelectionListener());
        tv_job.addListener(new SpinnerSelectionListener());
        tv_edu.addListener(new SpinnerSelectionListener());
        tv_salary.addListener(new SpinnerSelectionListener());
    }

    /**
     * Runs on create and again from onLoadMore. The spinner listeners are added once, in initView.
     */
    private void initData() {
        // Options are fetched only while all four lists are empty. Once any list holds data, later
        // calls such as load-more go straight to recruitReq with the current jobPage.
        if (jobList.size() == 0 && areaList.size() == 0 && eduList.size() == 0
                &&salaryList.size() == 0)
            optionRequest();
        else
            recruitReq();

        // Pull-to-refresh is off, and onRefresh does nothing.
        lv_job.setEnablePullRefresh(false);
        lv_job.setExtendedListViewListener(this);
    }

    private void optionRequest() {
        // When offline, only the error dialog is shown and no request is made.
        if (!getNetworkstate()) {
            new NetworkErrorDialog(context).show();
            canLoadMore = true;
        } else {
            // The progress dialog stays up after a "1" response, because recruitReq's response is
            // what hides it then; other outcomes hide it here.
            showDialog();
            JSONObject json = new JSONObject();
            try {
                json.put("UserId", app.getUserId());
                json.put("Func", "SocialRecruit-GetJobFilter");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The body is encrypted before it is sent, and the request is tagged with TAG on the
            // app queue.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
                public void onResponse(JSONObject jsonObject) {
                    try {
                        canLoadMore = true;
                        Selection parsedData = ResponseParser3.fromJson(jsonObject).parseSelection();
                        if (parsedData == null) {
                            ToastUtil.show(context, context.getResources().getString(R.string.server_error));
                        } else {
                            // "0" and "2" show the server's message, "5" just closes the dialog,
                            // "1" loads the options, and any other code is ignored.
                            switch (parsedData.getIsOk()) {
                                case "0":
                                case "2":
                                    hideDialog();
                                    ToastUtil.show(context, parsedData.getMsg());
                                    break;
                                case "5":
                                    hideDialog();
                                    break;
                                case "1":
                                    // Options are appended to the lists, then attachToSelection
                                    // binds them and starts the first job request.
                                    areaList.addAll(parsedData.getAreaList());
                                    jobList.addAll(parsedData.getJobList());
                                    eduList.addAll(parsedData.getEduList());
                                    salaryList.addAll(parsedData.getSalaryList());
                                    attachToSelection();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    canLoadMore = true;
                    hideDialog();
                    ErrorHandler.showError(volleyError, context);
                }
            });

            app.addToRequestQueue(request, TAG);
        }
    }

    /**
     * Binds each list to its spinner and takes the first entry's id as the starting filter. For
     * example, areaList [{id "x"}, ...] gives area "x", and an empty list gives "".
     */
    private void attachToSelection() {
        tv_area.attachDataSource(areaList);
        tv_job.attachDataSource(jobList);
        tv_edu.attachDataSource(eduList);
        tv_salary.attachDataSource(salaryList);
        area = areaList.size() == 0 ? "" : areaList.get(0).getId();
        job = jobList.size() == 0 ? "" : jobList.get(0).getId();
        edu = eduList.size() == 0 ? "" : eduList.get(0).getId();
        salary = salaryList.size() == 0 ? "" : salaryList.get(0).getId();
        recruitReq();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Called by the list view when it reaches the end.
     */
    @Override
    public void onLoadMore() {
        if (canLoadMore)
            initData();
    }

    /**
     * Sends the current filters and jobPage, as a string, for example "2" for the third page; it
     * does not show the progress dialog itself.
     */
    private void recruitReq() {
        JSONObject json = new JSONObject();
        try {
            json.put("UserId", app.getUserId());
            json.put("Func", "SocialRecruit-GetJobList");
            json.put("SiteId", area);
            json.put("JobTypeId", job);
            json.put("EduId", edu);
            json.put("SalaryId", salary);
            json.put("PageIndex", "" + jobPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiUrls.apiV103Url, AppUtils.encryptJson(json), new Response.Listener<JSONObject>() {
            public void onResponse(JSONObject jsonObject) {
                // Both callbacks stop the load-more footer, so the list can ask for more again.
                hideDialog();
                lv_job.stopLoadMore();
                SocialJobs parsedData = ResponseParser3.fromJson(jsonObject).parseSocialJobs();
                if (parsedData == null) {
                    ToastUtil.show(context, context.getResources().getString(R.string.server_error));
                } else {
                    // For "0", "2" and "5", jobPage stays the same, so the next load-more asks for
                    // the same page again.
                    switch (parsedData.getIsOk()) {
                        case "0":
                        case "2":
                        case "5":
                            break;
                        case "1":
                            // The no-data view shows only when page 0 is empty; an empty later
                            // page keeps the rows already loaded.
                            if (jobPage == 0 && parsedData.getList().size() == 0) {
                                ToastUtil.show(context, "暂时没有所选要求的职位");
                                rl_no_data.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data.setVisibility(View.GONE);
                            }
                            // The page counter rises even when the page came back empty.
                            jobPage++;
                            lv_job.setEnableLoadMore(true);
                            jobs.addAll(parsedData.getList());
                            // The adapter is null on the first response and after a filter change;
                            // it is then rebuilt over the same jobs list and set on the list view.
                            if (jobAdapter == null) {
                                jobAdapter = new JobAdapter(context, jobs);
                                lv_job.setAdapter(jobAdapter);
                            } else
                                jobAdapter.notifyDataSetChanged();
                            lv_job.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideDialog();
                lv_job.stopLoadMore();
                ErrorHandler.showError(volleyError, context);
            }
        });
        app.addToRequestQueue(request, TAG);
    }

    /**
     * Null whenever no dialog is up; both hideDialog and the dismiss listener reset it.
     */
    ProgressDialog pDialog;

    private void showDialog() {
        // If a dialog already exists, nothing happens, so at most one progress dialog shows at a
        // time.
        if (pDialog == null) {
            pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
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

    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * The generated binding wires this method to btn_back.
     */
    @OnClick(R.id.btn_back)
    public void onBack() {
        finish();
    }

    /**
     * Draws one row per SocialJob. It reads the activity's own jobs list, so clear and addAll on
     * that list change what getCount reports.
     */
    private class JobAdapter extends BaseAdapter {
        private Context context;
        private List<SocialJob> jobs;

        public JobAdapter(Context ctx, List<SocialJob> jobs) {
            this.context = ctx;
            this.jobs = jobs;
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        @Override
        public Object getItem(int position) {
            return jobs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new row layout is inflated only when none is passed
            // in.
            if (convertView == null) convertView = LayoutInflater.from(context).inflate(R.layout.social_job_item, null);
            TextView tv_job_name = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_job_name);
            TextView tv_job_salary = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_job_salary);
            TextView tv_job_jobin = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_job_jobin);
            TextView tv_job_company = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_job_company);
            TextView tv_job_date = (TextView) ViewFinder.findCachedView(convertView, R.id.tv_job_date);
            View divider = ViewFinder.findCachedView(convertView, R.id.divider);
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            FlowLayoutNew flowLayoutNew = (FlowLayoutNew) ViewFinder.findCachedView(convertView, R.id.merit);
            final SocialJob job = jobs.get(position);
            tv_job_name.setText(TextUtils.isEmpty(job.getJobName()) ? "" : job.getJobName());
            tv_job_salary.setText(TextUtils.isEmpty(job.getSalaryNum()) ? "" : job.getSalaryNum());
            // The salary colour comes from the job's colour string when present and is parsed by
            // Color.parseColor, for example "#FF0000". Otherwise it uses the salary spinner's
            // default text colour.
            tv_job_salary.setTextColor(job.getSalaryColor() != null ? Color.parseColor(job.getSalaryColor()) : tv_salary.getTextColors().getDefaultColor());
            tv_job_company.setText(TextUtils.isEmpty(job.getCompanyName()) ? "" : job.getCompanyName());
            tv_job_jobin.setText(TextUtils.isEmpty(job.getJobIn()) ? "" : job.getJobIn());
            tv_job_date.setText(TextUtils.isEmpty(job.getPublishDate()) ? "" : job.getPublishDate());
            String meritStr = job.getJobMerit();
            // Merit tags are separated by '|'. split takes a regex, so the pipe is escaped: "A|B"
            // gives two labels, and "" gives one empty label.
            String[] meritArr = meritStr.split("\\|");
            // A recycled row still holds the previous job's labels, so they are removed first.
            flowLayoutNew.removeAllViews();
            for (int i = 0; i < meritArr.length; i++) {
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_srflowlayout_label, flowLayoutNew, false);
                textView.setText(meritArr[i]);
                textView.setTextColor(context.getResources().getColor(R.color.gray));
                flowLayoutNew.addView(textView);
            }
            // The listener is set again on every bind, so it captures the job for the row's
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("job", job);
                    AtySocialRecruitDetails.startActivityFrom(AtySocialRecruitList.this.context, bundle);
                }
            });
            return convertView;
        }
    }

    private class SpinnerSelectionListener implements NiceSpinnerToMactch.SpinnerItemListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onSpinnerItemSelected(NiceSpinnerToMactch spinner, String id, String value) {
            // Starts as true, so a spinner id outside these cases still triggers a reload.
            boolean isChanged = true;
            switch (spinner.getId()) {
                case R.id.tv_area:
                    // Picking the option that is already selected changes neither the label nor
                    // the filter.
                    isChanged = !area.equals(id);
                    if (isChanged) {
                        area = id;
                        // An empty id shows the placeholder label instead of the option's text; a
                        // trailing space is added either way.
                        tv_area.setText((TextUtils.isEmpty(area) ? "地区" : value) + " ");
                    }
                    break;
                case R.id.tv_job:
                    isChanged = !job.equals(id);
                    if (isChanged) {
                        job = id;
                        tv_job.setText((TextUtils.isEmpty(job) ? "职位列表" : value) + " ");
                    }
                    break;
                case R.id.tv_edu:
                    isChanged = !edu.equals(id);
                    if (isChanged) {
                        edu = id;
                        tv_edu.setText((TextUtils.isEmpty(edu) ? "学历" : value) + " ");
                    }
                    break;
                case R.id.tv_salary:
                    isChanged = !salary.equals(id);
                    if (isChanged) {
                        salary = id;
                        tv_salary.setText((TextUtils.isEmpty(salary) ? "薪资" : value) + " ");
                    }
                    break;
            }
            // This is the same as isChanged || jobs.isEmpty(): an unchanged choice reloads only
            // when no jobs are shown.
            if (!isChanged && jobs.size() == 0 || isChanged) {
                // isChanged   对应的是 base  下拉框 改变了
                // jobs 对应base 数据 刷新了

                jobPage = 0;
                jobs.clear();
                // Clearing the adapter makes the next response create a new one and set it on the
                // list view.
                jobAdapter = null;
                recruitReq();
            }
        }

        @Override
        public void onSpinnerTouched(boolean isShow) {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Touching a spinner hides the soft keyboard, using the back button's window token.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(btn_back.getWindowToken(), 0);
            }
        }
    }
}
