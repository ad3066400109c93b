/*
 * Footer for a list that loads more items when pulled up. It inflates one layout holding a content
 * container, a progress bar and a hint text. setState switches which of these shows for the load
 * phase. The bottom-margin getter and setter let a caller offset the content by a pull distance.
 * hide and show collapse the content's height to zero or restore it to wrap its content.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class XPListViewFooter extends LinearLayout {
    /**
     * The four states accepted by setState; any other value leaves both hint and progress bar
     * hidden.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;
    public final static int STATE_FINISH = 3;

    private RelativeLayout mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;


    public XPListViewFooter(Context context) {
        this(context, null);
    }

    public XPListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout's root params are dropped; the next line supplies
        // full width and wrapped height.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xp_lv_footer, null);
        addView(moreView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentView = (RelativeLayout) moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }


    public void setState(int state) {
        // Both widgets are hidden first, so each branch only reveals what its state needs.
        mHintView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mHintView.setVisibility(View.INVISIBLE);
        if (state == STATE_READY) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("松开立即刷新");
        } else if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (state == STATE_NORMAL) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("上拉加载更多");
            // Clickable is turned on in the normal state and off in the finish state; the ready
            // and loading states leave it unchanged.
            mHintView.setClickable(true);
        } else if (state == STATE_FINISH) {
            mHintView.setVisibility(View.VISIBLE);
            mHintView.setText("已加载全部");
            mHintView.setClickable(false);
        }


    }

    public void setBottomMargin(int height) {
        // Negative heights are ignored and the current margin is kept.
        if (height < 0)
            return;
        // The margin is written back through setLayoutParams so the change triggers a new layout.
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Collapses the footer content to zero height.
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        // Only the content container shrinks; the outer footer and its inflated wrapper stay
        // attached.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    /**
     * Restores the footer content to its wrapped height.
     */
    public void show() {
        LayoutParams lp = (LayoutParams) mContentView
                .getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }

}
