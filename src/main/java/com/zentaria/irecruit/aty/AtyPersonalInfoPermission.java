/*
 * Shows the personal-information and permissions menu, with a back button and one row that opens
 * AtyPermissionSetting. onCreate inflates the layout and binds the views through initView.
 * onResume sets the title through initData.
 */
package com.zentaria.irecruit.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class AtyPersonalInfoPermission extends AtyBase implements View.OnClickListener {
    private TextView title;
    private Button btn_back;
    private LinearLayout ly_sys_permission;
    private String permission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_personalinfo_permission);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView has already run in onCreate by this point, so the title view exists when
        // initData writes to it.
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        ly_sys_permission = (LinearLayout) findViewById(R.id.ly_sys_permission);

        btn_back.setOnClickListener(this);
        ly_sys_permission.setOnClickListener(this);

    }


    private void initData() {
        title.setText("个人信息与权限");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;

            case R.id.ly_sys_permission:
                // Opens the permission status screen, which re-checks each permission every time
                // it resumes.
                startActivity(new Intent(this, AtyPermissionSetting.class));
                break;
        }
    }

}
