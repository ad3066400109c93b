/*
 * Fills the result page from the extras. A non-empty MSG replaces the default message, and a
 * non-empty IDCARD adds an ID line. NEXT_ACTION decides whether the next button is shown. That
 * button opens the URL in AtyWebView under the entry-report title; every other button just closes
 * the page without setting a result.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.GridViewItemInfo;

/**
 * Last page of the online entry report: tells the employee that the report went in. The newer
 * forms pass IDCARD, isTyUser and contact extras; the older ones pass ISOK, MSG and NEXT_ACTION (a
 * web page to open next, may be empty).
 */
public class AtyReportOnlineSuccess extends AtyBase implements View.OnClickListener {

    private String nextAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_report_online_success);
        Intent intent = getIntent();
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("报到成功");
        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        String msg = intent.getStringExtra("MSG");
        tvResult.setText(TextUtils.isEmpty(msg) ? "恭喜您，线上报到信息已提交成功！" : msg);
        TextView tvIdCard = (TextView) findViewById(R.id.tv_idcard);
        String idCard = intent.getStringExtra("IDCARD");
        // A missing or empty IDCARD leaves the line blank instead of showing the label alone.
        tvIdCard.setText(TextUtils.isEmpty(idCard) ? "" : "身份证号：" + idCard);
        nextAction = intent.getStringExtra("NEXT_ACTION");
        Button btnNext = (Button) findViewById(R.id.btn_next);
        // The button is hidden when NEXT_ACTION is missing or empty, so the btn_next case only
        // runs with a URL to open.
        btnNext.setVisibility(TextUtils.isEmpty(nextAction) ? View.GONE : View.VISIBLE);
        btnNext.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                itemInfo.setMenuName("线上报到");
                itemInfo.setWebURL(nextAction);
                Intent intent = new Intent(this, AtyWebView.class);
                intent.putExtra("itemInfo", itemInfo);
                startActivity(intent);
                // Finishing after starting the web page means Back from that page skips this one.
                finish();
                break;
            default:
                finish();
                break;
        }
    }
}
