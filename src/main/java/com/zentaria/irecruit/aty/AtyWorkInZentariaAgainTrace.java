/*
 * Shows the progress trace screen: onCreate inflates the layout, then initView looks up the views
 * and wires the back button, then initData fills the list through TraceRecordAdapter with five
 * records built locally, each dated the same and titled "返厂提交".
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.TraceRecordAdapter;
import com.zentaria.irecruit.bean.TraceRecordBean;

import java.util.ArrayList;
import java.util.List;

public class AtyWorkInZentariaAgainTrace extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private ListView listView;
    private TextView tv_check_enroll_history;
    private TextView dispatch_labor_name;
    private TextView employer_company;
    private TextView employee_date_time;
    private TextView employee_state;
    private TraceRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_work_in_zentaria_again_trace);

        initView();
        // initData uses listView, so it must run after initView has assigned it.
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
        title.setText("进度追踪");
    }

    private void initData() {
        List<TraceRecordBean> temp_list = new ArrayList<>();
        // Always builds exactly five identical entries; nothing from the network or preferences is
        // read.
        for(int i = 0;i<5;i++)
        {
            TraceRecordBean bean = new TraceRecordBean();
            bean.setDate("2016/12/24");
            bean.setTitle("返厂提交");
            temp_list.add(bean);
        }
        // The adapter gets this activity as context and the finished list, so the ListView draws
        // one row per entry, five here.
        adapter = new TraceRecordAdapter(AtyWorkInZentariaAgainTrace.this,temp_list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the back button is matched; any other view's click falls through the switch and
        // does nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
