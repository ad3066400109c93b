/*
 * Thank-you page after the entry questionnaire is handed in. It sets the title and result text,
 * and both of its buttons close the page without setting a result.
 */
package com.zentaria.irecruit.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.R;

/**
 * Shown after the entry questionnaire was handed in (Survey-SaveResultInfo answered IsOK "1").
 */
public class AtyInductionResearchOver extends AtyBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_induction_research_over);
        ((TextView) findViewById(R.id.title)).setText("问卷测评");
        ((TextView) findViewById(R.id.tv_result)).setText("问卷已提交，感谢您的参与！");
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back and finish buttons both end here, so the caller gets the default result.
        finish();
    }
}
