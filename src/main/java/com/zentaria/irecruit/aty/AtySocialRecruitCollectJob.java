/*
 * Shows the signed-in user's saved jobs in a swipeable list and lets the user remove one with a
 * swipe. onCreate binds the views, installs the swipe menu in initView, and then initData posts a
 * "SocialRecruit-GetCollect" request whose reply fills socialJobs and builds the adapter. Swiping
 * a row and tapping its only menu item calls delCollectJob, which posts
 * "SocialRecruit-CancelCollect". When the server agrees, the job is removed from the same
 * socialJobs list the adapter reads, and the adapter is refreshed. Both requests toggle
 * rl_no_data_collectjob so that the empty-state layout appears whenever there is nothing to list.
 */
package com.zentaria.irecruit.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.CommonResult;
import com.zentaria.irecruit.bean.SocialJob;
import com.zentaria.irecruit.bean.SocialJobs;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;
import com.zentaria.irecruit.utils.ViewCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on AtyBase for the app object (user id, request submission) and for getNetworkstate();
 * requests are skipped when getNetworkstate() returns false.
 */
public class AtySocialRecruitCollectJob extends AtyBase {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until then, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.btn_back)
    Button           btn_back;
    @BindView(R.id.title)
    TextView         title;
    @BindView(R.id.smv)
    SwipeMenuListView smv;
    /**
     * Empty-state layout, made visible whenever the list is empty or the load fails and hidden
     * when rows exist.
     */
    @BindView(R.id.rl_no_data_collectjob)
    RelativeLayout rl_no_data_collectjob;

    /**
     * Null until initData gets a "1" reply; the list has no rows before that, so delCollectJob
     * cannot reach notifyDataSetChanged earlier.
     */
    private CollectJobAdapter smvAdapter;
    private final String TAG = AtySocialRecruitCollectJob.class.getSimpleName();
    private Context context;
    /**
     * One list instance shared with CollectJobAdapter: it is cleared and refilled, never replaced,
     * so removals made here show up in the adapter after notifyDataSetChanged.
     */
    private List<SocialJob> socialJobs = new ArrayList<SocialJob>();

    /**
     * Opens this screen from any context, copying the optional bundle's extras onto the intent; a
     * null bundle starts it with no extras.
     */
    public static void startActivityFrom(Context mContext, Bundle mBundle) {
        Intent intent = new Intent(mContext, AtySocialRecruitCollectJob.class);
        if (mBundle != null) {
            intent.putExtras(mBundle);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_recruit_collectjob);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede initView, which writes to title and smv.
        ButterKnife.bind(this);
        context = this;
        // The swipe menu is set up before initData, so every row the adapter later builds already
        // has the remove action.
        initView();
        initData();
    }

    private void initView() {
        title.setText("职位收藏");
        // 创建滑动菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The list calls the creator to build each row's menu, and this one adds a single
                // item, so index 0 below is the only index that can arrive.
                SwipeMenuItem CancelCollectItem = new SwipeMenuItem(
                        getApplicationContext());
                CancelCollectItem.setBackground(R.color.dynamic_tx_bg);
                // The bounds are in pixels, so the icon is drawn 80×80 px whatever the screen
                // density, while the item width below is converted from 60 dp.
                Drawable drawable = getResources().getDrawable(R.drawable.social_job_cancel);
                //设置IMG边界
                drawable.setBounds(0,0,80,80);
                CancelCollectItem.setIcon(drawable);
                //设置文本
                CancelCollectItem.setTitle("取消收藏");
                //设置　字体大小
                CancelCollectItem.setTitleSize(12);
                //设置文本颜色
                CancelCollectItem.setTitleColor(getResources().getColor(R.color.heart_help_title_tx));
                // 设置宽度
                CancelCollectItem.setWidth(AppUtils.dpToPx(context, 60.0F));
                // 添加
                menu.addMenuItem(CancelCollectItem);
            }
        };
        // 设置SwipeMenuCreator
        smv.setMenuCreator(creator);

        //菜单点击事件
        smv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes socialJobs directly because the adapter reads the same list, so
                // row N is socialJobs.get(N).
                switch (index) {
                    case 0:
                        delCollectJob(socialJobs.get(position));
                        break;
                }
                // Returning false lets SwipeMenuListView close the opened menu after the tap.
                return false;
            }
        });
    }

    //删除收藏
    private void delCollectJob(final SocialJob job) {

        // Without a network, nothing is sent and the row stays in place.
        if (!getNetworkstate()) {
            return;
        }

        // 1. 准备参数
        JSONObject params = new JSONObject();
        // A JSONException is only logged, and the request is still sent with whatever keys were
        // already added.
        try {
            params.put("UserId", app.getUserId());
            params.put("JobId", job.getJobId());
            params.put("Func", "SocialRecruit-CancelCollect");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //2.发起
        JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,
                ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        handleCancelResult(response);
                    }

                    // Only status "1" changes local state; "0" shows the server's message, and any
                    // other status is ignored, leaving the row visible.
                    void handleCancelResult(JSONObject response) {
                        ResponseParser parser = ResponseParser.parseResponse(response);
                        CommonResult cr = parser.toCommonResultRaw();
                        if (cr.getIsOk().equals("0")) {
                            ToastUtils.showToast(context, cr.getMsg());
                        } else if (cr.getIsOk().equals("1")) {
                            // Removes the first element equal to the swiped job, then redraws the
                            // list from the shared list.
                            socialJobs.remove(job);
                            smvAdapter.notifyDataSetChanged();
                            // For example, with one saved job, a successful cancel leaves size 0
                            // and shows the empty-state layout; with three, two remain and it
                            // stays hidden.
                            if (socialJobs.size() == 0) {
                                rl_no_data_collectjob.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data_collectjob.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures go to ErrorHandler; the list is left unchanged.
                ErrorHandler.handleError(error, context);
            }
        });

        //3.add
        app.addRequest(jr, TAG);
    }

    /**
     * Loads the saved jobs once per onCreate; any exception thrown while building or queueing the
     * request is swallowed, leaving the screen as laid out.
     */
    private void initData() {
        try {
            if (!getNetworkstate()) {
                return;
            }

            // 1. 准备参数
            JSONObject params = new JSONObject();
            try {
                params.put("UserId", app.getUserId());
                params.put("Func", "SocialRecruit-GetCollect");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //2. 发起
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,
                    ApiUrls.iRecruitApiUrl, AppUtils.encryptJson(params),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            handleCollectJobs(response);
                        }

                        public void handleCollectJobs(JSONObject response) {
                            ResponseParser parser = ResponseParser.parseResponse(response);
                            // toSocialJobs can give null, which is handled as a server error
                            // below.
                            SocialJobs jobs = parser.toSocialJobs();
                            // Any exception in this handler is swallowed: a null status makes the
                            // switch throw, and so does a null list in addAll, leaving the views
                            // as they were.
                            try {
                                if (jobs == null) {
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                                    rl_no_data_collectjob.setVisibility(View.VISIBLE);
                                } else {
                                    // The status string picks the outcome: "1" fills the list, "0"
                                    // and "2" only hide the empty state, and "5" and every other
                                    // value show it.
                                    switch (jobs.getIsOk()) {
                                        case "0":
                                        // For these statuses the list and adapter are not touched;
                                        // only the empty-state layout is hidden.
                                        case "2":
                                            rl_no_data_collectjob.setVisibility(View.GONE);
                                            break;
                                        case "1":
                                            // Clear-then-addAll keeps the same list object that
                                            // the adapter and delCollectJob rely on, and a
                                            // repeated load does not duplicate rows.
                                            socialJobs.clear();
                                            socialJobs.addAll(jobs.getList());
                                            if (socialJobs.size() == 0) {
                                                rl_no_data_collectjob.setVisibility(View.VISIBLE);
                                            } else {
                                                rl_no_data_collectjob.setVisibility(View.GONE);
                                            }
                                            // A fresh adapter is installed on every successful
                                            // load, and it wraps the shared socialJobs list.
                                            smvAdapter = new CollectJobAdapter(context, socialJobs);
                                            smv.setAdapter(smvAdapter);
                                            smv.setVisibility(View.VISIBLE);
                                            break;
                                        case "5":
                                            rl_no_data_collectjob.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            rl_no_data_collectjob.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }
                            } catch (Exception e) {}
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed load only shows the empty state; unlike delCollectJob, no error
                    // message is shown.
                    rl_no_data_collectjob.setVisibility(View.VISIBLE);
                }
            });

            //3.add
            app.addRequest(jr, TAG);
        } catch (Exception e) {}
    }

    /**
     * Bound to the back button through the ViewBinding's debounced click listener, it closes the
     * screen.
     */
    @OnClick(R.id.btn_back)
    void on_btn_back() {
        finish();
    }

    /**
     * Inner adapter that reads the activity's socialJobs through the reference passed in, and
     * opens the detail screen for a tapped row.
     */
    private class CollectJobAdapter extends BaseAdapter {
        private Context context;
        private List<SocialJob> socialJobs;

        public CollectJobAdapter(Context context, List<SocialJob> socialJobs) {
            this.context = context;
            // The list is stored, not copied, so its size and order follow the activity's changes.
            this.socialJobs = socialJobs;
        }

        @Override
        public int getCount() {
            return socialJobs.size();
        }

        @Override
        public Object getItem(int position) {
            return socialJobs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when a row above is removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused, so every field below must be set on every call, or
            // old text would stay on the row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.collect_job, null);
            }
            //收藏职位名称
            TextView tv_job_name = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_name);
            //工资
            TextView tv_job_salary = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_salary);
            //公司名称
            TextView tv_job_company = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_company);
            // These three views show up to the first three space-separated parts of getJobIn().
            TextView tv_job_jobin = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_jobin);
            TextView tv_job_jobin_1 = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_jobin_1);
            TextView tv_job_jobin_2 = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_jobin_2);
            //发布日期
            TextView tv_job_date = (TextView) ViewCache.findViewCached(convertView, R.id.tv_job_date);
            RelativeLayout rl_click= (RelativeLayout) ViewCache.findViewCached(convertView, R.id.rl_click);

            final SocialJob job = socialJobs.get(position);
            // st stays null when JobIn is null or empty, and the three views below are then
            // cleared.
            String[] st = null;
            if (!TextUtils.isEmpty(job.getJobIn())) {
                // split(" ") splits on every single space: "A  B" gives ["A","","B"], so the
                // middle view shows empty text.
                st = job.getJobIn().split(" ");
            }
            // Null or empty values become "", which also wipes text left on a recycled row.
            tv_job_name.setText(TextUtils.isEmpty(job.getJobName()) ? "" : job.getJobName());
            tv_job_salary.setText(TextUtils.isEmpty(job.getSalaryNum()) ? "" : job.getSalaryNum());
            tv_job_company.setText(TextUtils.isEmpty(job.getCompanyName()) ? "" : job.getCompanyName());
            // Example: "A B C D" gives four parts, so the views show A, B and C and D is dropped;
            // "A" fills only the first view and clears the other two.
            tv_job_jobin.setText(st != null && st.length > 0 ? st[0]: "");
            tv_job_jobin_1.setText(st != null && st.length > 1 ? st[1]: "");
            tv_job_jobin_2.setText(st != null && st.length > 2 ? st[2]: "");
            tv_job_date.setText(TextUtils.isEmpty(job.getPublishDate()) ? "" : job.getPublishDate());

            // A new listener is set on each bind, capturing this row's job, so a recycled row
            // opens the job it now shows.
            rl_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    // The job travels as a Serializable extra under "job" to
                    // AtySocialRecruitDetails.
                    b.putSerializable("job", job);
                    AtySocialRecruitDetails.startActivityFrom(context, b);
                }
            });
            return convertView;
        }
    }
}
