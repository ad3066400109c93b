/*
 * Shows a screen titled "我要返厂" whose back button and the system back key both go through
 * onBackPressed, which lets the base activity handle the back press and then asks the app object
 * to remove this activity under TAG.
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * 再次返厂
 */
public class AtyWorkInZentariaAgain extends AtyBase implements View.OnClickListener {
    private static final String TAG = "AtyWorkInZentariaAgain";
    TextView title;
    Button bu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frg_work_again);
        title = (TextView) findViewById(R.id.title);
        bu = (Button) findViewById(R.id.btn_back);
        bu.setOnClickListener(this);
        title.setText("我要返厂");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handling, so it applies to both the on-screen button and the
        // hardware back key.
        app.removeActivityAndCancel(this, TAG);
    }
}
