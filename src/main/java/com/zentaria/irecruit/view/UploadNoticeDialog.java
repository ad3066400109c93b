/*
 * Shows a one-button notice dialog whose title and HTML body come from the constructor. onCreate
 * inflates the layout, then finds the views, fills them and wires the button, in that order,
 * because the last two steps need the views found first. Tapping confirm dismisses the dialog.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class UploadNoticeDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private String title;
    private String content;

    public UploadNoticeDialog(Context context, String title, String content) {
        super(context, R.style.dialog);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_notice);
        initViews();
        bindData();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.confirm_cancel_title);
        contentView = (TextView) findViewById(R.id.confirm_cancel_content);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
    }

    private void bindData() {
        // A null or empty title hides the title view, so only the body shows.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        // The content is parsed as HTML, so any tags in it render as formatting instead of
        // appearing as text.
        contentView.setText(Html.fromHtml(content));
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so no other id reaches this switch.
        switch (v.getId()) {
            case R.id.bt_confirm:
                this.dismiss();
                break;
        }
    }

}
