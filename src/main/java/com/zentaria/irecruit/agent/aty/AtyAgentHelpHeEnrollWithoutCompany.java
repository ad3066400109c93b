package com.zentaria.irecruit.agent.aty;

import android.os.Bundle;
import android.view.View;

import com.zentaria.irecruit.R;

/**
 * Enroll form for jobs whose IsNeedDevice is "O": the same ID-photo/manual form as
 * AtyAgentHelpHeEnrollNew, without the dispatching company and return-fee choices, so
 * Agent-GetCompanyRule is not asked and the enrollment is sent without them.
 */
public class AtyAgentHelpHeEnrollWithoutCompany extends AtyAgentHelpHeEnrollNew {

    {
        withCompany = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_dispatching_company).setVisibility(View.GONE);
        findViewById(R.id.tv_return_fee_model).setVisibility(View.GONE);
        findViewById(R.id.tv_return_fee_rule).setVisibility(View.GONE);
    }
}
