/*
 * Android screen that fetches the current user's basic-manpower selection forms from one POST
 * endpoint and shows them in a vertical RecyclerView. The screen shows a no-data panel instead
 * when the list is empty, the server reports failure, or parsing throws. onCreate binds the views
 * and then sends the request. The response listener stores the parsed result in a field, and the
 * inner adapter reads that field directly for both its item count and each row. Tapping an
 * unfinished row opens a detail screen with request code 345; if that screen returns result 678,
 * the list is fetched again and a new adapter replaces the old one.
 */
package com.zentaria.irecruit.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GetManpowerChooseForm;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONObject;

/**
 * The activity handles only the back button's clicks itself; row clicks use their own listeners,
 * created in the adapter.
 */
public class AtySelectionOfBasicManpower extends AtyBase implements View.OnClickListener {

    private TextView title;
    private Button btn_back;
    private RelativeLayout rl_no_data;
    private RecyclerView rl_list;

    private ProgressDialog progressDialog;
    private static final String TAG = AtySelectionOfBasicManpower.class.getSimpleName();
    /**
     * Shared state between the response listener and ManpowerAdapter. It is replaced on every
     * successful parse, so the adapter always reads the latest response rather than a copy of it.
     */
    private GetManpowerChooseForm getManpowerChooseForm;
    /**
     * A new instance is built after each response that has a non-empty list; the adapter holds no
     * data of its own.
     */
    private ManpowerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_selection_of_basic_manpower);
        // initView must run before initData, because initData sets the title and the request
        // callbacks change the visibility of the list and no-data views.
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        rl_no_data = (RelativeLayout) findViewById(R.id.rl_no_data);
        rl_list = (RecyclerView) findViewById(R.id.rl_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rl_list.setLayoutManager(linearLayoutManager);

        btn_back.setOnClickListener(this);
    }

    private void initData() {
        title.setText("基础人力选拔提报");
        getManpowerChooseForm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 345 is the request code used when a row opens the detail screen, and 678 is the result
        // that triggers a refresh. Any other result, such as pressing back in the detail screen,
        // leaves the current list as it is.
        if (345 == requestCode && 678 == resultCode) {
            getManpowerChooseForm();
        }
    }

    private void getManpowerChooseForm() {
        // The dialog is created once and reused, so repeated refreshes do not stack several
        // dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AtySelectionOfBasicManpower.this, ProgressDialog.THEME_HOLO_LIGHT);
        }

        progressDialog.setMessage("验证中，请稍等...");
        progressDialog.show();

        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject.put("Func", "Distribute-GetManpowerChooseForm");
            jsonObject.put("Dept", "");
            jsonObject.put("UserNo", AppPreferences.getEuid(this));
            // The plain payload (Func, Dept, UserNo) goes through AppUtils.encryptJson, and only
            // the returned object is sent as the POST body.
            JSONObject encryptJson = AppUtils.encryptJson(jsonObject);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, ApiUrls.iRecruitApiUrl, encryptJson, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The dialog is dismissed before parsing, so it closes in every branch below,
                    // including the exception path.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    try {
                        getManpowerChooseForm = ResponseParser.parseResponse(response).toManpowerChooseForm();
                        if (getManpowerChooseForm != null) {
                            // The string comparison puts "1" first, so a null IsOK value counts as
                            // failure instead of throwing, and the server's message is shown.
                            if ("1".equals(getManpowerChooseForm.getIsOK())) {

                                // A null list and an empty list are handled the same way, by
                                // hiding the RecyclerView.
                                if (null != getManpowerChooseForm.getList() && getManpowerChooseForm.getList().size() != 0) {
                                    rl_list.setVisibility(View.VISIBLE);
                                    adapter = new ManpowerAdapter();
                                    rl_list.setAdapter(adapter);
                                } else {
                                    rl_list.setVisibility(View.GONE);
                                    rl_no_data.setVisibility(View.VISIBLE);
                                }
                            } else {
                                rl_list.setVisibility(View.GONE);
                                rl_no_data.setVisibility(View.VISIBLE);
                                ToastUtils.showToastDuration(AtySelectionOfBasicManpower.this, getManpowerChooseForm.getMsg() + "", 0);
                            }
                        } else {
                            rl_list.setVisibility(View.GONE);
                            rl_no_data.setVisibility(View.VISIBLE);
                            ToastUtils.showToastDuration(AtySelectionOfBasicManpower.this, getString(R.string.server_error), 0);
                        }
                    } catch (Exception e) {
                        // This catches any failure from parsing or from the view updates above,
                        // and shows the generic server-error toast.
                        rl_no_data.setVisibility(View.VISIBLE);
                        ToastUtils.showToastDuration(AtySelectionOfBasicManpower.this, getString(R.string.server_error), 0);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Network and HTTP failures go to ErrorHandler; the visibility of the list and
                    // no-data views is not changed here.
                    ErrorHandler.handleError(error, AtySelectionOfBasicManpower.this);
                }
            });

            // The request is queued under TAG through the app object inherited from AtyBase.
            app.addRequest(jsonObjectRequest, TAG);
        } catch (Exception e) {
            // This covers exceptions thrown while building or encrypting the payload, before any
            // request is queued.
            rl_no_data.setVisibility(View.VISIBLE);
            ToastUtils.showToastDuration(this, getString(R.string.server_error), 0);
        }
    }

    /**
     * Every call reads the outer getManpowerChooseForm field. Changing that field without setting
     * a new adapter makes the rows disagree with the count until the next bind.
     */
    class ManpowerAdapter extends RecyclerView.Adapter<ManpowerAdapter.ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_of_basic_manpower, parent, false));
        }

        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Each row shows a labelled field of the form at this position: form number, number to
            // select, selected, waiting, department and deadline.
            holder.tvLine01.setText("单号： " + getManpowerChooseForm.getList().get(position).getFormCode());
            holder.tvLine02.setText("选拔人数： " + getManpowerChooseForm.getList().get(position).getEmpTtlNum());
            holder.tvLine03.setText("已选拔： " + getManpowerChooseForm.getList().get(position).getChooseNum());
            holder.tvLine0303.setText("待选拔： " + getManpowerChooseForm.getList().get(position).getWaitChooseNum());
            holder.tvLine04.setText("选拔部门： " + getManpowerChooseForm.getList().get(position).getDept());
            holder.tvLine0404.setText("截止日期： " + getManpowerChooseForm.getList().get(position).getFinishDate());
            holder.tvStatus.setText(getManpowerChooseForm.getList().get(position).getStatus() + "");

            // Color.parseColor throws on a missing or malformed color string. The exception is
            // swallowed, so the status text keeps whatever color it already had.
            try {
                holder.tvStatus.setTextColor(Color.parseColor(getManpowerChooseForm.getList().get(position).getStatusColor()));
            } catch (Exception exception) {
            }

            try {
                // The cast assumes the status view's background is a GradientDrawable; a
                // ClassCastException lands in the same empty catch. The stroke is 1 dp wide, in
                // the status color.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.tvStatus.getBackground();
                gradientDrawable.setStroke(dp(1), Color.parseColor(getManpowerChooseForm.getList().get(position).getStatusColor()));
            } catch (Exception exception) {
            }

            try {
                // The left indicator's background is filled with the same status color, under the
                // same cast and parse guards.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.ivLeft.getBackground();
                gradientDrawable.setColor(Color.parseColor(getManpowerChooseForm.getList().get(position).getStatusColor()));
            } catch (Exception exception) {
            }

            // The listener captures the position given at bind time, so it reads the list entry at
            // that index when the row is tapped.
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows whose IsFinish equals "0" open the detail screen; taps on any
                    // other row do nothing.
                    if ("0".equals(getManpowerChooseForm.getList().get(position).getIsFinish())) {
                        Intent intent = new Intent(AtySelectionOfBasicManpower.this, AtySelectionOfBasicManpowerContent.class);
                        // The detail screen receives the form code, department, deadline, waiting
                        // count and total count as extras, under these exact keys.
                        intent.putExtra("FormCode", getManpowerChooseForm.getList().get(position).getFormCode());
                        intent.putExtra("Dept", getManpowerChooseForm.getList().get(position).getDept());
                        intent.putExtra("FinishDate", getManpowerChooseForm.getList().get(position).getFinishDate());
                        intent.putExtra("WaitChooseNum", getManpowerChooseForm.getList().get(position).getWaitChooseNum());
                        intent.putExtra("EmpTtlNum", getManpowerChooseForm.getList().get(position).getEmpTtlNum());
                        // Request code 345 is the one onActivityResult checks before it refreshes
                        // the list.
                        startActivityForResult(intent, 345);
                    }
                }
            });
        }

        /**
         * Converts dp to pixels and rounds to the nearest integer. For example, at density 2.75: 1
         * × 2.75 + 0.5 = 3.25, which truncates to 3 px.
         */
        private int dp(int value) {
            return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        }

        @Override
        public int getItemCount() {
            // If the form or its list is null, the exception is caught and the adapter reports 0
            // items instead of crashing.
            try {
                return getManpowerChooseForm.getList().size();
            } catch (Exception ignored) {
            }
            return 0;
        }

        class ItemHolder extends RecyclerView.ViewHolder {

            TextView tvLine01;
            TextView tvLine02;
            TextView tvLine03;
            TextView tvLine0303;
            TextView tvLine04;
            TextView tvLine0404;
            TextView tvStatus;
            ImageView ivLeft;
            LinearLayout llItem;

            /**
             * The child views are looked up once per holder, and the references are reused each
             * time the holder is recycled for another row.
             */
            public ItemHolder(View itemView) {
                super(itemView);
                tvLine01 = itemView.findViewById(R.id.tv_line_01);
                tvLine02 = itemView.findViewById(R.id.tv_line_02);
                tvLine03 = itemView.findViewById(R.id.tv_line_03);
                tvLine0303 = itemView.findViewById(R.id.tv_line_03_03);
                tvLine04 = itemView.findViewById(R.id.tv_line_04);
                tvLine0404 = itemView.findViewById(R.id.tv_line_04_04);
                tvStatus = itemView.findViewById(R.id.tv_status);
                ivLeft = itemView.findViewById(R.id.iv_left);
                llItem = itemView.findViewById(R.id.ll_item);
            }
        }
    }
}
