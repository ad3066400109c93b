/*
 * A floating control panel, inflated from control_view, showing a title, a play/pause toggle and a
 * close button. Clicks on the panel itself and on close go to a ControlListener. The toggle flips
 * its own selected state and reports each change to a PlayPauseListener. showLeft and showRight
 * move the content block into one half of the screen by editing its RelativeLayout margins in
 * place.
 */
package com.zentaria.irecruit.view.FloatingView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.view.FloatingView.utils.ScreenUtils2;

public class ControlView extends FrameLayout implements View.OnClickListener{

    private LinearLayout lyContent;
    private ImageView pausePlay,close;
    private TextView tvTitle;
    /**
     * The content block's own layout params, kept so showLeft and showRight can change its
     * margins. The content block must sit in a RelativeLayout, or the cast in init fails.
     */
    private RelativeLayout.LayoutParams params;
    private ControlListener controlViewListener;
    private PlayPauseListener playPauseListener;


    public void setControlViewListener(ControlListener controlViewListener) {
        this.controlViewListener = controlViewListener;    }

    public void setPlayPause(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    public ControlView(@NonNull Context context) {
        this(context, null);
    }



    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.control_view, this);
        // init must run after inflate, because each lookup it makes needs the inflated children.
        init();

    }

    private void init() {
        lyContent = (LinearLayout) findViewById(R.id.ly_content);
        pausePlay = (ImageView) findViewById(R.id.pause_play);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        close = (ImageView) findViewById(R.id.close);
        params = (RelativeLayout.LayoutParams) lyContent.getLayoutParams();
        // Inside the constructor the view is not attached yet, so getRootView returns this panel.
        // onClick then matches its clicks through getId.
        getRootView().setOnClickListener(this);
        close.setOnClickListener(this);
        pausePlay.setOnClickListener(this);
    }

    //展示在控件左边
    public void showLeft(int sideMargin){
        // A right margin of half the screen keeps the content in the left half, e.g. 540 on a
        // 1080px screen. The opposite margin is cleared, so switching sides never leaves both set.
        params.leftMargin = 0;
        params.rightMargin = ScreenUtils2.getScreenWidth(getContext()) / 2;
        params.topMargin = sideMargin;
    }

    /**
     * Mirror of showLeft: a left margin of half the screen width pushes the content into the right
     * half, and the right margin is cleared.
     */
    public void showRight(int sideMargin){
        params.rightMargin = 0;
        params.leftMargin = ScreenUtils2.getScreenWidth(getContext()) / 2;
        params.topMargin = sideMargin;
    }


    /**
     * A selected toggle means paused: true clears the selection and false sets it, the same states
     * a click produces.
     */
    public void isPlay(boolean isPlay){
        if(isPlay){
            pausePlay.setSelected(false);
        }else {
            pausePlay.setSelected(true);
        }
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i == getId()){
            if(controlViewListener != null){
                controlViewListener.onRootClick();
            }


        }else if(i == R.id.close){
            if (controlViewListener != null){
                controlViewListener.onClose();
            }

        }else if(i == R.id.pause_play){
            // With no PlayPauseListener set, a click on the toggle does nothing, and its selected
            // state does not change either.
            if (playPauseListener != null){
                // A selected toggle is cleared and reports onStop; an unselected one is selected
                // and reports onPause. Consecutive clicks therefore alternate the two calls.
                if(pausePlay.isSelected()){
                    pausePlay.setSelected(false);
                    playPauseListener.onStop();
                }else {
                    pausePlay.setSelected(true);
                    playPauseListener.onPause();
                }
            }

        }
    }
}
