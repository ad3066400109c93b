package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Shown once a registration went through (the account is already saved as logged in). Leaving it
 * returns the code its caller waits for, which closes the registration screens behind it.
 */
public class AtyEnrollSuccess extends AtyBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_enroll_success);
        ((TextView) findViewById(R.id.title)).setText("注册成功");
        ((TextView) findViewById(R.id.tv_result)).setText("恭喜您，注册成功！");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    /** AtyOuterRegister waits for 301. */
    protected int doneCode() {
        return 301;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        setResult(doneCode());
        finish();
    }
}
