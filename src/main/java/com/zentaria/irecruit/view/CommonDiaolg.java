/*
 * Shows a single message in a themed dialog that closes when its root FrameLayout is tapped. The
 * message is fixed when the dialog is constructed and is set into the text view in onCreate. There
 * are no buttons and no callbacks.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class CommonDiaolg extends Dialog implements View.OnClickListener {

    private Context context;
    private String message;
    private FrameLayout rootLayout;
    private TextView contentView;

    public CommonDiaolg(Context context, String message) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        initView();
    }

    private void initView() {
        rootLayout = (FrameLayout) findViewById(R.id.FrameLayout1);
        contentView = (TextView) findViewById(R.id.tv_content);
        contentView.setText(message);
        rootLayout.setOnClickListener(this);
    }

    /**
     * Only the root layout is registered with this listener, so a tap that reaches it dismisses
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.FrameLayout1) {
            dismiss();
        }
    }
}
