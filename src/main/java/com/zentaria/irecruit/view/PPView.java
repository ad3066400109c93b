package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinning indicator that the download dialog shows while a file downloads.
 */
public class PPView extends ProgressBar {

    public PPView(Context context) {
        super(context);
    }

    public PPView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PPView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
