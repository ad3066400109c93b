package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * 在线报到提交成功：显示结果文字（"MSG"，没有则用布局里的默认文字），返回或确定回到首页。
 */
public class AtyReportOnlineSuccess extends AtyBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_report_online_success);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        TextView tv_msg = (TextView) findViewById(R.id.tv_msg);
        String msg = getIntent().getStringExtra("MSG");
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
        btn_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, AtyMain.class));
        finish();
    }
}
