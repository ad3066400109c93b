/*
 * Shows one basic-manpower selection form, lists the employees already chosen for it, and submits
 * further employee numbers against it. Form code, department, finish date, waiting count and total
 * count arrive as string extras. onCreate binds the views, then initData fills the header and
 * fires the detail request. Each detail response replaces mGetManpowerChooseFormDetail, which
 * ManpowerAdapter reads directly, and recomputes the waiting count as total minus chosen to enable
 * or grey out the submit button. Every submit response or network error is followed by a fresh
 * detail request, so the list, count and button track the server after each attempt; both requests
 * post an encrypted JSON body to the same API URL and share one progress dialog.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.app.AppPreferences;
import com.zentaria.irecruit.bean.GetManpowerChooseFormDetail;
import com.zentaria.irecruit.bean.SubmitManpowerChooseFormEmp;
import com.zentaria.irecruit.error.ErrorHandler;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;
import com.zentaria.irecruit.utils.SoftInputUtils;
import com.zentaria.irecruit.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 基础人力选拔提报：显示表单信息与已选人员，并按工号提报
 */
public class AtySelectionOfBasicManpowerContent extends AtyBase implements View.OnClickListener {

    /**
     * Tag passed with every request handed to app.addRequest.
     */
    private static final String TAG = AtySelectionOfBasicManpowerContent.class.getSimpleName();
    private TextView title;
    private Button btn_back;
    private TextView tv_code;//表单号
    private TextView tv_dept;//部门
    private TextView tv_finish_time;//选拔/补员时间
    private TextView tv_wait_num;//待选拔/补员人数
    private RecyclerView rl_list;
    private TextView tv_submit;//提交按钮
    private EditText et_emp;//工号

    private String mFormCode = "";//表单号
    private String mDept = "";//部门
    private String mFinishDate = "";//选拔/补员时间
    /**
     * Starts from the WaitChooseNum extra, then each detail response with a non-empty list
     * overwrites it as mEmpTtlNum minus the chosen-list size; 0 disables submission.
     */
    private int mWaitChooseNum = 0;//待选拔/补员人数
    /**
     * Set only in initData and read only as the total in the waiting-count calculation.
     */
    private int mEmpTtlNum = 0;//总人数

    /**
     * Created by whichever of initData or submitManpowerChooseFormEmp runs first and then reused;
     * only the detail request's response and error handlers dismiss it.
     */
    private ProgressDialog progressDialog;

    /**
     * Null until the first detail response with a non-empty list; a fresh instance is set on
     * rl_list for each such response.
     */
    private ManpowerAdapter adapter;

    /**
     * Latest parsed detail; the adapter reads its list on every bind and count, so replacing or
     * nulling it changes what the list shows after the next notify.
     */
    private GetManpowerChooseFormDetail mGetManpowerChooseFormDetail;
    private SubmitManpowerChooseFormEmp mSubmitManpowerChooseFormEmp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_selection_of_basic_manpower_content);
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
        tv_wait_num = (TextView) findViewById(R.id.tv_wait_num);
        rl_list = (RecyclerView) findViewById(R.id.rl_list);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_emp = (EditText) findViewById(R.id.et_emp);

        // Only the back button is wired here; tv_submit's listener depends on the waiting count
        // and is set in initData and on each detail response.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rl_list.setLayoutManager(layoutManager);
        btn_back.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFormCode = intent.getStringExtra("FormCode");
            mDept = intent.getStringExtra("Dept");
            mFinishDate = intent.getStringExtra("FinishDate");
            try {
                // If an extra is missing or not an integer, parseInt throws and the rest of the
                // block is skipped: a bad WaitChooseNum leaves both counts at 0, a bad EmpTtlNum
                // keeps the parsed waiting count but leaves the total at 0.
                mWaitChooseNum = Integer.parseInt(intent.getStringExtra("WaitChooseNum"));
                mEmpTtlNum = Integer.parseInt(intent.getStringExtra("EmpTtlNum"));
            }catch (Exception e){

            }
        }
        title.setText("基础人力选拔提报");

        tv_code.setText(mFormCode);
        tv_dept.setText(mDept);
        tv_finish_time.setText(mFinishDate);
        tv_wait_num.setText(mWaitChooseNum +"");

        // With no one left to choose, the click listener is removed and the shape background is
        // tinted gray; otherwise it listens and gets the active color. The cast requires the
        // background drawable to be a GradientDrawable.
        if (mWaitChooseNum == 0){
            tv_submit.setOnClickListener(null);
            GradientDrawable myGrad = (GradientDrawable)tv_submit.getBackground();
            myGrad.setColor(Color.GRAY);
        }else {
            tv_submit.setOnClickListener(this);
            GradientDrawable myGrad = (GradientDrawable)tv_submit.getBackground();
            myGrad.setColor(Color.parseColor("#AC0016"));
        }


        // Shown before the request so the first load displays a loading message until the detail
        // response or error dismisses it.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this,  ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setMessage("加载中，请稍等...");
        progressDialog.show();
        getManpowerChooseFormDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                // Only an exactly empty field is rejected; any other text, spaces included, is
                // passed on unchanged.
                if ("".equals(et_emp.getText().toString())){
                    Toast.makeText(app,"请输入工号", Toast.LENGTH_SHORT).show();
                }else {
                    submitManpowerChooseFormEmp(et_emp.getText().toString());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 678 is set before finishing so a screen that started this one for a result
        // receives it.
        setResult(678);
        super.onBackPressed();
    }

    /**
     * Holds no copy of the data; rows come straight from mGetManpowerChooseFormDetail's list, so
     * replacing that field shows after notifyDataSetChanged or a new adapter.
     */
    class ManpowerAdapter extends RecyclerView.Adapter {


        @SuppressLint("ResourceType")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            TextView timeView,nameView,empView;
            public ItemViewHolder(View itemView) {
                super(itemView);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
                empView = (TextView) itemView.findViewById(R.id.tv_emp);
                nameView = (TextView) itemView.findViewById(R.id.tv_name);
            }
        }

        @NonNull
        private ItemViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_of_basic_manpower_content, parent, false));
        }

        @SuppressLint("ResourceType")
        private void bindItemViewHolder(@NonNull ItemViewHolder holder, @SuppressLint("RecyclerView") final int position) {
                // Each row shows the choose date, employee number and name of the list item at
                // this position.
                holder.timeView.setText(mGetManpowerChooseFormDetail.getList().get(position).getChooseDate());
                holder.empView.setText(mGetManpowerChooseFormDetail.getList().get(position).getEmpNo());
                holder.nameView.setText(mGetManpowerChooseFormDetail.getList().get(position).getEmpName());
        }


        @Override
        public int getItemCount() {
            try {
                // A null detail or null list throws here, which is caught and reported as zero
                // rows; the response handler relies on this to empty the list.
                return mGetManpowerChooseFormDetail.getList().size();
            }catch (Exception e){
                return 0;
            }
        }

    }

    /**
     * 获取人力选拔单详情
     */
    private void getManpowerChooseFormDetail() {
        // Clearing the input and hiding the keyboard here resets the employee-number field on
        // every refresh, including the one that follows each submission.
        et_emp.setText("");
        SoftInputUtils.hideKeyboard(this);
        JSONObject json_obj_in = null;
        try {
            json_obj_in = new JSONObject();
            JSONObject json_obj_coreData = new JSONObject();
            json_obj_coreData.put("Func", "Distribute-GetManpowerChooseFormDetail");
            json_obj_coreData.put("FormCode", mFormCode);// 表单号
            json_obj_coreData.put("UserNo", AppPreferences.getEuid(this));

            // The plain JSON holding Func, FormCode and UserNo is replaced by
            // AppUtils.encryptJson's result, which becomes the POST body.
            json_obj_coreData = AppUtils.encryptJson(json_obj_coreData);
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, json_obj_coreData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog != null){
                        progressDialog.dismiss();
                    }
                    try {
                        // Nulling the detail and notifying the old adapter first empties the
                        // visible list, so a failed status, parse error or empty list below leaves
                        // it blank rather than showing the previous rows.
                        mGetManpowerChooseFormDetail = null;
                        if (adapter != null) adapter.notifyDataSetChanged();
                        mGetManpowerChooseFormDetail = ResponseParser.parseResponse(response).toManpowerChooseFormDetail();
                        if(mGetManpowerChooseFormDetail != null){
                            if ("1".equals(mGetManpowerChooseFormDetail.getIsOK())){
                                // With an empty or missing list the waiting count and button keep
                                // their earlier state. Example: total 5 with 3 chosen gives 2
                                // waiting and an active button; 5 chosen gives 0 and a gray button
                                // with no listener.
                                if (mGetManpowerChooseFormDetail.getList() != null && mGetManpowerChooseFormDetail.getList().size() != 0){
                                    adapter = new ManpowerAdapter();
                                    rl_list.setAdapter(adapter);
                                    mWaitChooseNum = mEmpTtlNum - mGetManpowerChooseFormDetail.getList().size();
                                    tv_wait_num.setText(mWaitChooseNum +"");
                                    if (mWaitChooseNum == 0){
                                        tv_submit.setOnClickListener(null);
                                        GradientDrawable myGrad = (GradientDrawable)tv_submit.getBackground();
                                        myGrad.setColor(Color.GRAY);
                                    }else {
                                        tv_submit.setOnClickListener(AtySelectionOfBasicManpowerContent.this);
                                        GradientDrawable myGrad = (GradientDrawable)tv_submit.getBackground();
                                        myGrad.setColor(Color.parseColor("#AC0016"));
                                    }
                                }

                            }else {
                                ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,""+mGetManpowerChooseFormDetail.getMsg(),0);
                            }
                        }else {
                            ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,getString(R.string.server_error),0);
                        }
                    } catch (Exception ex) {
                        // Any exception while parsing or updating the views is reported as a
                        // generic server error.
                        ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,getString(R.string.server_error),0);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null){
                        progressDialog.dismiss();
                    }
                    ErrorHandler.handleError(error,AtySelectionOfBasicManpowerContent.this);
                }

            });
            app.addRequest(jr, TAG);
        }catch (Exception e){
            ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,getString(R.string.server_error),0);
        }
    }

    /**
     * 提交基础人力选拔/补员
     */
    private void submitManpowerChooseFormEmp(String empNo) {
        // The dialog switches to a submitting message and stays up until the detail refresh
        // started by the response or error dismisses it.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this,  ProgressDialog.THEME_HOLO_LIGHT);
        }
        progressDialog.setMessage("提报中，请稍等...");
        progressDialog.show();
        JSONObject json_obj_in = null;
        try {
            json_obj_in = new JSONObject();
            JSONObject json_obj_coreData = new JSONObject();
            json_obj_coreData.put("Func", "Distribute-SubmitManpowerChooseFormEmp");
            json_obj_coreData.put("FormCode", mFormCode);// 表单号
            json_obj_coreData.put("EmpNo", empNo);//工号
            json_obj_coreData.put("UserNo", AppPreferences.getEuid(this));

            json_obj_coreData = AppUtils.encryptJson(json_obj_coreData);
            JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, ApiUrls.iRecruitApiUrl, json_obj_coreData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    try {
                        // The submit result is only toasted; success and failure both go on to a
                        // detail refresh that recomputes the list, count and button.
                        mSubmitManpowerChooseFormEmp = ResponseParser.parseResponse(response).toSubmitManpowerChooseFormEmp();
                        if(mSubmitManpowerChooseFormEmp != null){
                            if ("1".equals(mSubmitManpowerChooseFormEmp.getIsOK())){
                                Toast.makeText(app,""+mSubmitManpowerChooseFormEmp.getMsg(),Toast.LENGTH_SHORT).show();
                            }else {
                                ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,""+mSubmitManpowerChooseFormEmp.getMsg(),0);
                            }
                        }else {
                            ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,getString(R.string.server_error),0);
                        }
                        getManpowerChooseFormDetail();
                    } catch (Exception ex) {
                        // The refresh is also started when parsing throws, so the dialog still
                        // gets dismissed by the detail response.
                        getManpowerChooseFormDetail();
                        ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,getString(R.string.server_error),0);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The refresh is queued before the error is handled, and its response or error
                    // dismisses the dialog still showing from the submission.
                    getManpowerChooseFormDetail();
                    ErrorHandler.handleError(error,AtySelectionOfBasicManpowerContent.this);
                }

            });
            app.addRequest(jr, TAG);
        }catch (Exception e){
            // Reached if building or encrypting the body throws; no request is queued, so no
            // refresh follows.
            ToastUtils.showToastDuration(AtySelectionOfBasicManpowerContent.this,getString(R.string.server_error),0);
        }
    }

}
