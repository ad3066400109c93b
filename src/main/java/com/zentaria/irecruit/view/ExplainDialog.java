/*
 * Dialog that shows the explain_dialog layout and closes when its tv_know text is tapped.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class ExplainDialog extends Dialog implements View.OnClickListener {
    private TextView knowView;

    public ExplainDialog(Context context) {
        super(context, R.style.dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_dialog);
        this.knowView = ((TextView) findViewById(R.id.tv_know));
        this.knowView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_know:
                // Goes through Dialog.onBackPressed, which cancels only while the dialog is
                // cancelable and so fires any cancel listener.
                onBackPressed();
                break;
        }
    }
}
