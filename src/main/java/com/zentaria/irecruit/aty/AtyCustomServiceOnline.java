package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Online customer-service window, opened from the service hub or the customer-service list: its
 * title names the service person passed as extra "who" (absent when opened from the hub).
 */
public class AtyCustomServiceOnline extends AtyBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_service_online);
        String who = getIntent().getStringExtra("who");
        if (who != null) {
            ((TextView) findViewById(R.id.title)).setText(who);
        }
    }
}
