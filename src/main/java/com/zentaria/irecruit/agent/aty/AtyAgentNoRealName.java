package com.zentaria.irecruit.agent.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

/**
 * Shown when a broker without real-name check (status "S0") asks to withdraw cash. It explains
 * that the check comes first and leads to AtyAgentCheck; back closes it.
 */
public class AtyAgentNoRealName extends AtyBase implements View.OnClickListener {

    private TextView title;  //控件 title
    private Button btn_back;  //控件 返回
    private Button btn_to_check;  //控件 去认证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_agent_no_real_name);
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_to_check = (Button) findViewById(R.id.btn_to_check);
        title.setText("实名认证");
        btn_back.setOnClickListener(this);
        btn_to_check.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_to_check:
                startActivity(new Intent(this, AtyAgentCheck.class));
                finish();
                break;
        }
    }
}
