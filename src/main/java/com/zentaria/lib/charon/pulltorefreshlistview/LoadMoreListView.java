package com.zentaria.lib.charon.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView that asks its {@link OnLoadMoreListener} for the next page when the last row scrolls
 * into view, showing a loading footer meanwhile. {@link #onLoadMoreComplete()} ends one load;
 * {@link #hideFooter()} (last page reached) and {@link #hideFooterView()} (nothing to show) stop
 * further loads.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener onLoadMoreListener;
    private LinearLayout footerView;
    private LinearLayout footerContent;
    private boolean loading;
    private boolean noMore;

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A list row keeps its height even when GONE, so the row is a holder and its content hides.
        footerView = new LinearLayout(context);
        footerContent = new LinearLayout(context);
        footerContent.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footerContent.setPadding(pad, pad, pad, pad);
        footerContent.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(pad, 0, 0, 0);
        footerContent.addView(text);
        footerContent.setVisibility(View.GONE);
        footerView.addView(footerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    /** Ends the current load; the next scroll to the end loads again. */
    public void onLoadMoreComplete() {
        loading = false;
        footerContent.setVisibility(View.GONE);
    }

    /** The last page has been loaded: the footer is hidden and no more loads start. */
    public void hideFooter() {
        loading = false;
        noMore = true;
        footerContent.setVisibility(View.GONE);
    }

    /** The list has nothing to show: the footer is taken out and no loads start. */
    public void hideFooterView() {
        loading = false;
        noMore = true;
        removeFooterView(footerView);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onLoadMoreListener == null || loading || noMore || totalItemCount <= getFooterViewsCount()) {
            return;
        }
        if (firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
            loading = true;
            footerContent.setVisibility(View.VISIBLE);
            onLoadMoreListener.onLoadMore();
        }
    }
}
