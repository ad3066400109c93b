package com.evrozo.android.activity;

import android.app.ProgressDialog;
import android.content.Context;

/** The spinner shown while a picture is recognised or the mode changes. */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
