/*
 * Shows a screen titled 实名认证 whose only action is a back button that leaves it through the normal
 * back handling.
 */
package com.zentaria.irecruit.agent.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.aty.AtyBase;

public class AtyAgentChecking extends AtyBase implements View.OnClickListener {

    private TextView title;  //控件 title
    private Button btn_back;  //控件 返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches it and would
        // otherwise return null.
        setContentView(R.layout.aty_agent_checking);
        initView();
    }

    private void initView() {
        //初始化控件
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        //设置title
        title.setText("实名认证");
        //绑定点击事件
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button's id is handled, and clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                // Default back handling finishes this activity.
                onBackPressed();
                break;
        }
    }
}
