/*
 * Fetches the dispatch enrollment tracking for the user ID from getSysUserID and shows its summary
 * fields together with a list of trace records. onCreate binds the views, then initData posts an
 * encrypted request through the app's Volley queue. The response is parsed into a
 * DispatchLaborBean, which fills four text views and backs a TraceRecordAdapter.
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.TraceRecordAdapter;
import com.zentaria.irecruit.bean.DispatchLaborBean;
import com.zentaria.irecruit.utils.ApiUrls;
import com.zentaria.irecruit.utils.AppUtils;
import com.zentaria.irecruit.utils.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派遣进度追踪
 */
public class AtyDispatchProgressTrace extends AtyBase implements View.OnClickListener {

    private static final String TAG = AtyDispatchProgressTrace.class.getSimpleName();
    private Button btn_back;
    private TextView title, tv_check_enroll_history, dispatch_labor_name, employer_company, employee_date_time,
            employee_state;
    private ListView listView;
    /**
     * Null until a response parses successfully.
     */
    private DispatchLaborBean traceRecords = null;
    private TraceRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_progress_trace);
        // The views are bound before the request is sent, so the response callback can fill them.
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        tv_check_enroll_history = (TextView) findViewById(R.id.tv_check_enroll_history);
        dispatch_labor_name = (TextView) findViewById(R.id.dispatch_labor_name);
        employer_company = (TextView) findViewById(R.id.employer_company);
        employee_date_time = (TextView) findViewById(R.id.employee_date_time);
        employee_state = (TextView) findViewById(R.id.employee_state);
        btn_back.setOnClickListener(this);
        tv_check_enroll_history.setOnClickListener(this);
        title.setText("进度追踪");
    }

    private void initData() {
        JSONObject param = new JSONObject();
        try {
            // Func names the server operation, and UserNo identifies whose enrollment is tracked.
            param.put("Func", "Dispatch-GetEnrollTracking");
            param.put("UserNo", getSysUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameter object is encrypted by AppUtils.encryptJson and sent as the POST body.
        JSONObject json = AppUtils.encryptJson(param);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.POST, ApiUrls
                .iRecruitApiUrl, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                traceRecords = ResponseParser.parseResponse(jsonObject).toDispatchLaborBean();
                // A null parse result leaves the fields and the list empty.
                if (traceRecords != null) {
                    setWidgetData(traceRecords);
                    adapter = new TraceRecordAdapter(AtyDispatchProgressTrace.this, traceRecords.getRecords());
                    listView.setAdapter(adapter);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // The request is queued with TAG as its tag.
        app.addRequest(request, TAG);
    }

    /**
     * Fills the four summary text views from the parsed bean.
     */
    protected void setWidgetData(DispatchLaborBean bean) {
        dispatch_labor_name.setText(bean.getUserName());
        employer_company.setText(bean.getCorName());
        employee_date_time.setText(bean.getEnrollDate());
        employee_state.setText(bean.getCurState());
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
