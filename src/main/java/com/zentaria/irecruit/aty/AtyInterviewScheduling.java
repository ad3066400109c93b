/*
 * Loads one day's interview entries and shows them as a list, or a tip text when there are none.
 * The loader posts the account id and the selected date as encrypted JSON to the iRecruit API. The
 * back and forward buttons move a shared Calendar by one day, write the new date into tv_time and
 * load again. The date shown in tv_time is always the one sent. Each row opens a details screen or
 * a results screen, and a RESULT_OK return from the results screen reloads the same date. A
 * progress dialog is shown before each request and dismissed in both the success and error
 * callbacks.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.App;
import com.zentaria.irecruit.bean.InterviewempInfoBean;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back, previous-day and next-day buttons, which are wired in
 * initView.
 */
public class AtyInterviewScheduling extends AtyBase implements View.OnClickListener {
    private static final String TAG = AtyInterviewScheduling.class.getSimpleName();
    private TextView tv_placeholder_tip;
    private LinearLayout ll_placeholder;
    private TextView tv_time;
    private RecyclerView rv_content;
    private TextView title;


    /**
     * Holds this activity as the Context used by the adapter, the progress dialog and the error
     * handler.
     */
    private Activity aty;

    /**
     * The selected day. It is created in initData and moved only by switchingTime, so it must
     * exist before any day button can be clicked.
     */
    private Calendar calendar;
    /**
     * Sets one pattern for both the displayed date and the InterviewDate request field. Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    private final SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_interview_scheduling);
        // Must be assigned before initView, which passes aty to the LinearLayoutManager.
        aty = this;
        initView();
        // Runs after initView because it writes tv_time and starts a request whose callbacks touch
        // the views found there.
        initData();

    }

    private void initView() {
        tv_placeholder_tip = findViewById(R.id.tv_placeholder_tip);
        ll_placeholder = findViewById(R.id.ll_placeholder);
        tv_time = findViewById(R.id.tv_time);
        rv_content = findViewById(R.id.rv_content);
        title = findViewById(R.id.title);

        rv_content.setLayoutManager(new LinearLayoutManager(aty));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_a_day).setOnClickListener(this);
        findViewById(R.id.btn_the_next_day).setOnClickListener(this);
    }

    private void initData() {
        title.setText("面试排配");
        // Starts at the current moment, but only the year, month and day reach the display and the
        // request.
        calendar = Calendar.getInstance();
        tv_time.setText(sf.format(calendar.getTime()));
        // Reads the date back from tv_time, so the text view and the request always carry the same
        // string.
        getInterviewempInfo(tv_time.getText().toString());
    }


    /**
     * Builds a new adapter for each successful response, which replaces the previous rows
     * entirely.
     */
    private void setContentData(InterviewempInfoBean interviewempInfo) {
        InterviewAdapter interviewAdapter = new InterviewAdapter(interviewempInfo);
        rv_content.setAdapter(interviewAdapter);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_a_day:
                switchingTime("a");
                break;
            case R.id.btn_the_next_day:
                switchingTime("next");
                break;
        }
    }

    private void switchingTime(String n) {
        // Any argument other than "next" moves back one day. Calendar.add rolls across month and
        // year ends, so stepping forward from the last day of a month gives the first day of the
        // next month.
        calendar.add(Calendar.DATE, "next".equals(n) ? +1 : -1);
        tv_time.setText(sf.format(calendar.getTime()));
        getInterviewempInfo(tv_time.getText().toString());
    }

    /**
     * Wraps a single response bean. Its rows are the elements of getList2 in server order.
     */
    class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.ItemViewHolder> {

        InterviewempInfoBean bean;

        InterviewAdapter(InterviewempInfoBean bean) {
            this.bean = bean;
        }

        /**
         * 设置 item布局及
         *
         * @param viewGroup viewGroup
         * @param viewType  viewType
         */
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(aty).inflate(R.layout.item_content_interview_scheduling, viewGroup, false);
            return new ItemViewHolder(view);
        }

        /**
         * 数据和Item绑定
         *
         * @param itemViewHolder ItemViewHolder
         * @param position       int
         */
        @Override
        public void onBindViewHolder(@NonNull final ItemViewHolder itemViewHolder, int position) {
            // Indexes getList2 directly by adapter position, and the bounds come from
            // getItemCount.
            final InterviewempInfoBean.List2DTO item = bean.getList2().get(position);
            itemViewHolder.empNameText.setText(item.getEmpName());
            itemViewHolder.deptNameText.setText(item.getDeptName());
            itemViewHolder.empPhoneText.setText(item.getEmpPhone());
            itemViewHolder.jobNameText.setText(item.getJobName());

            // The listeners capture the final item, so each row sends its own name and ids even
            // after the holder is reused.
            itemViewHolder.detailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intoDetails(item.getEmpName(), item.getMainId());
                }
            });

            itemViewHolder.resultsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Also passes employStatus, which the results screen receives alongside the
                    // ids.
                    intoResults(item.getEmpName(), item.getMainId(), item.getMatchId(), item.getEmployStatus());
                }
            });

            // post defers the work until the row has been laid out, so getHeight returns the
            // measured height. The badge becomes a square of 74% of that height, for example 200
            // px gives 148 by 148 px.
            itemViewHolder.contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    aty.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int ivHeight = (int) (itemViewHolder.contentLayout.getHeight() * 0.74);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemViewHolder.statusBackground.getLayoutParams();
                            layoutParams.height = ivHeight;
                            layoutParams.width = ivHeight;
                            itemViewHolder.statusBackground.setLayoutParams(layoutParams);
                            // Compares with the constant first, so a null status causes no
                            // exception. Statuses "-1", "0" and "1" keep normal colours, with "-1"
                            // hiding the badge and the other two showing different drawables. A
                            // status outside these four values changes nothing, so a recycled
                            // holder keeps the badge and colours of its previous row.
                            if ("-1".equals(item.getEmployStatus())) {
                                itemViewHolder.statusBackground.setVisibility(View.GONE);
                                setItemTextColor(true, itemViewHolder);
                            } else if ("0".equals(item.getEmployStatus())) {
                                itemViewHolder.statusBackground.setVisibility(View.VISIBLE);
                                itemViewHolder.statusBackground.setBackgroundResource(R.drawable.mspp_bly_pic);
                                setItemTextColor(true, itemViewHolder);
                            } else if ("1".equals(item.getEmployStatus())) {
                                itemViewHolder.statusBackground.setVisibility(View.VISIBLE);
                                itemViewHolder.statusBackground.setBackgroundResource(R.drawable.mspp_ly_pic);
                                setItemTextColor(true, itemViewHolder);
                            } else if ("2".equals(item.getEmployStatus())) {
                                itemViewHolder.statusBackground.setVisibility(View.VISIBLE);
                                itemViewHolder.statusBackground.setBackgroundResource(R.drawable.mspp_ysx_pic);
                                // Status "2" greys the row and turns off clicking on both action
                                // areas. This runs after the listeners above were attached, so
                                // setClickable(false) is the setting that stays in effect.
                                setItemTextColor(false, itemViewHolder);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 if the bean or its list is null or throws, so the RecyclerView then draws
            // no rows.
            try {
                return bean.getList2().size();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Looks up every child view once per inflated row. The label views are only recoloured,
         * while the content views are refilled on each bind.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout contentLayout;
            ImageView statusBackground;
            TextView empNameLabel;
            TextView deptNameLabel;
            TextView empPhoneLabel;
            TextView jobNameLabel;
            TextView empNameText;
            TextView deptNameText;
            TextView empPhoneText;
            TextView jobNameText;

            ImageView leftArrow;
            ImageView rightArrow;
            TextView leftLabel;
            TextView rightLabel;

            LinearLayout detailsLayout;
            LinearLayout resultsLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                contentLayout = itemView.findViewById(R.id.rl_content);
                leftArrow = itemView.findViewById(R.id.iv_left);
                rightArrow = itemView.findViewById(R.id.iv_right);
                leftLabel = itemView.findViewById(R.id.tv_left);
                rightLabel = itemView.findViewById(R.id.tv_right);
                statusBackground = itemView.findViewById(R.id.iv_bg_status);

                empNameText = itemView.findViewById(R.id.tv_01_content);
                deptNameText = itemView.findViewById(R.id.tv_02_content);
                empPhoneText = itemView.findViewById(R.id.tv_03_content);
                jobNameText = itemView.findViewById(R.id.tv_04_content);

                empNameLabel = itemView.findViewById(R.id.tv_01);
                deptNameLabel = itemView.findViewById(R.id.tv_02);
                empPhoneLabel = itemView.findViewById(R.id.tv_03);
                jobNameLabel = itemView.findViewById(R.id.tv_04);

                detailsLayout = itemView.findViewById(R.id.ll_details);
                resultsLayout = itemView.findViewById(R.id.ll_employment_results);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for the results screen's request code together with RESULT_OK, and it uses
        // the date currently shown in tv_time.
        if (requestCode == AtyEmploymentResults.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            getInterviewempInfo(this.tv_time.getText().toString());
        }
    }

    private void intoDetails(String name, String mainId) {
        Intent intent = new Intent(aty, AtyInterviewSchedulingDetailedInformation.class);
        intent.putExtra("name", name);
        intent.putExtra("mainId", mainId);
        startActivity(intent);
    }

    /**
     * Starts the results screen for a result under AtyEmploymentResults.REQUEST_CODE, which lets
     * onActivityResult refresh the list when it returns.
     */
    private void intoResults(String name, String mainId, String matchId, String employStatus) {
        Intent intent = new Intent(aty, AtyEmploymentResults.class);
        intent.putExtra("name", name);
        intent.putExtra("mainId", mainId);
        intent.putExtra("matchId", matchId);
        intent.putExtra("employStatus", employStatus);
        startActivityForResult(intent, AtyEmploymentResults.REQUEST_CODE);
    }

    /**
     * 获取面试排配
     */

    private void getInterviewempInfo(String InterviewDate) {
        // Shows the dialog before the request is built. Both response callbacks hide it, which
        // keeps hideProgressDialog from finding a null dialog.
        showProgressDialog();
        JSONObject jo = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jo.put("AccountId", App.getInstance().getUserId());
            jo.put("InterviewDate", InterviewDate);
            // Func selects the server operation, and AccountId comes from the logged-in user held
            // by App.
            jo.put("Func", "Tech-GetInterviewempInfo");
            // Encrypts the whole payload. If put or encryptJson throws a JSONException, the
            // exception is only printed and the request still goes out with the empty object
            // created above.
            jsonObject = AppUtils.encryptJson(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                ApiUrls.iRecruitApiUrl,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        hideProgressDialog();
                        // First resets to the list view, and the branches below bring the
                        // placeholder back when there is nothing to show.
                        isplaceholder(false, "暂无面试排配信息");
                        InterviewempInfoBean interviewemp = ResponseParser.parseResponse(jsonObject).toInterviewempInfoBean();
                        if (interviewemp != null) {
                            // Shows rows only when isOK is exactly "1" and the list is non-null
                            // and non-empty. Otherwise it shows the server's msg, or the default
                            // tip when msg is empty.
                            if (!TextUtils.isEmpty(interviewemp.getIsOK()) && "1".equals(interviewemp.getIsOK()) && interviewemp.getList2() != null && interviewemp.getList2().size() != 0) {
                                setContentData(interviewemp);
                            } else {
                                if (!TextUtils.isEmpty(interviewemp.getMsg())) {
                                    isplaceholder(true, interviewemp.getMsg());
                                } else {
                                    isplaceholder(true, "暂无面试排配信息");
                                }

                            }
                        } else {
                            isplaceholder(true, "暂无面试排配信息");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideProgressDialog();
                        isplaceholder(true, "暂无面试排配信息");
                        // Runs after the placeholder is shown, handing the error to the shared
                        // handler with this activity as context.
                        ErrorHandler.handleVolleyError(volleyError, aty);
                    }
                });
        // Queues the request through App, tagged with this class's simple name.
        App.getInstance().addRequest(request, TAG);
    }


    /**
     * Shows either the list or the placeholder and never both. msg is written even when the
     * placeholder is hidden.
     */
    private void isplaceholder(boolean placeholder, String msg) {
        rv_content.setVisibility(placeholder ? View.GONE : View.VISIBLE);
        ll_placeholder.setVisibility(placeholder ? View.VISIBLE : View.GONE);
        tv_placeholder_tip.setText(msg);
    }

    /**
     * When true, labels are #666666, values #1a1a1a and action labels #333333, with default arrows
     * and clickable actions. When false, all of these texts become #999999, the arrows switch to
     * the disabled drawable and both actions stop being clickable.
     */
    private void setItemTextColor(boolean isDefaultColor, InterviewAdapter.ItemViewHolder itemViewHolder) {
        itemViewHolder.empNameLabel.setTextColor(isDefaultColor ? Color.parseColor("#666666") : Color.parseColor("#999999"));
        itemViewHolder.deptNameLabel.setTextColor(isDefaultColor ? Color.parseColor("#666666") : Color.parseColor("#999999"));
        itemViewHolder.empPhoneLabel.setTextColor(isDefaultColor ? Color.parseColor("#666666") : Color.parseColor("#999999"));
        itemViewHolder.jobNameLabel.setTextColor(isDefaultColor ? Color.parseColor("#666666") : Color.parseColor("#999999"));


        itemViewHolder.empNameText.setTextColor(isDefaultColor ? Color.parseColor("#1a1a1a") : Color.parseColor("#999999"));
        itemViewHolder.deptNameText.setTextColor(isDefaultColor ? Color.parseColor("#1a1a1a") : Color.parseColor("#999999"));
        itemViewHolder.empPhoneText.setTextColor(isDefaultColor ? Color.parseColor("#1a1a1a") : Color.parseColor("#999999"));
        itemViewHolder.jobNameText.setTextColor(isDefaultColor ? Color.parseColor("#1a1a1a") : Color.parseColor("#999999"));

        itemViewHolder.leftLabel.setTextColor(isDefaultColor ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        itemViewHolder.rightLabel.setTextColor(isDefaultColor ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        itemViewHolder.leftArrow.setBackgroundResource(isDefaultColor ? R.drawable.arrow_default : R.drawable.arrow_disabled);
        itemViewHolder.rightArrow.setBackgroundResource(isDefaultColor ? R.drawable.arrow_default : R.drawable.arrow_disabled);

        itemViewHolder.detailsLayout.setClickable(isDefaultColor);
        itemViewHolder.resultsLayout.setClickable(isDefaultColor);
    }


    /**
     * Created lazily on the first load and reused for every later one.
     */
    private ProgressDialog progressDialog;

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(aty, ProgressDialog.THEME_HOLO_LIGHT);
        }
        // Touches outside the dialog do not dismiss it while a load is running.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载中...");
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Requires showProgressDialog to have run first, otherwise progressDialog would still be
        // null.
        progressDialog.dismiss();
    }

}
