package com.yc.video.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** Stand-in for the unserved YCVideoPlayer: the controller's bottom bar with its progress bar. */
public class CustomBottomView extends LinearLayout {

    private final SeekBar seekBar;

    public CustomBottomView(Context context) {
        super(context);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void isCanchangeprogress(boolean canChange) {
        seekBar.setEnabled(canChange);
    }
}
