/*
 * A footer row for paged lists that inflates load_more_view into itself and switches between a
 * loading, failed, complete and no-more look. Each state method toggles the progress bar and sets
 * a fixed tip text. Loading shows the bar, and the other three hide it.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.irecruit.R;

public class LoadMoreView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView loading_tip;
    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The children are looked up after inflation into this layout, so the layout must contain
     * load_progressbar and load_tip for the state methods to work.
     */
    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.load_more_view, this);
        progressBar = (ProgressBar) findViewById(R.id.load_progressbar);
        loading_tip = (TextView) findViewById(R.id.load_tip);
    }

    public void failure(){
        progressBar.setVisibility(GONE);
        loading_tip.setText("加载失败");
    }

    public void complete(){
        progressBar.setVisibility(GONE);
        loading_tip.setText("加载完成");
    }

    public void noMore(){
        progressBar.setVisibility(GONE);
        loading_tip.setText("已无更多");
    }

    public void loading(){
        progressBar.setVisibility(VISIBLE);
        loading_tip.setText("加载中...");
    }
}
