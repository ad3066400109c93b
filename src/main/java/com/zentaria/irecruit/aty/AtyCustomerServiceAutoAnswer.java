package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Auto-answer page of customer service, opened from a custom menu entry of link type "N": shows
 * the question (extra "content") that the entry names.
 */
public class AtyCustomerServiceAutoAnswer extends AtyBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_customer_service_auto_answer);
        ((TextView) findViewById(R.id.tv_question)).setText(getIntent().getStringExtra("content"));
    }
}
