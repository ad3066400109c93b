package com.zentaria.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A page that shows a loading spinner while its content loads, then the success view, an error
 * view (a tap loads again) or an empty view (with a message and a back button), as
 * {@link #showRightPage(ResultState)} says. Subclasses build the success view and start the load;
 * the first load starts once the page is in a window.
 */
public abstract class LoadingPage extends FrameLayout {
    public enum ResultState {
        STATE_ERROR, STATE_EMPTY, STATE_SUCCESS
    }

    private final View loadingView;
    private final View errorView;
    private final View emptyView;
    private final TextView emptyText;
    private final View successView;

    public LoadingPage(Context context) {
        super(context);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView error = new TextView(context);
        error.setText("加载失败，点击重试");
        error.setTextColor(Color.GRAY);
        error.setGravity(Gravity.CENTER);
        error.setPadding(pad, pad, pad, pad);
        error.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        errorView = error;
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout empty = new LinearLayout(context);
        empty.setOrientation(LinearLayout.VERTICAL);
        empty.setGravity(Gravity.CENTER);
        emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        emptyText.setTextColor(Color.GRAY);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(pad, pad, pad, pad);
        empty.addView(emptyText);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        empty.addView(back);
        emptyView = empty;
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        successView = onCreateSuccessView();
        if (successView != null) {
            addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(loadingView);
        post(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        });
    }

    /** Shows the spinner and loads again. */
    private void load() {
        show(loadingView);
        onLoad();
    }

    /** Message of the empty page. */
    public void setTitle1(String text) {
        emptyText.setText(text);
    }

    public void showRightPage(ResultState state) {
        switch (state) {
            case STATE_ERROR:
                show(errorView);
                break;
            case STATE_EMPTY:
                show(emptyView);
                break;
            case STATE_SUCCESS:
                show(successView);
                break;
        }
    }

    private void show(View page) {
        loadingView.setVisibility(page == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(page == errorView ? VISIBLE : GONE);
        emptyView.setVisibility(page == emptyView ? VISIBLE : GONE);
        if (successView != null) {
            successView.setVisibility(page == successView ? VISIBLE : GONE);
        }
    }

    public abstract View onCreateSuccessView();

    /** Starts loading the content; the result is reported with {@link #showRightPage(ResultState)}. */
    public abstract void onLoad();

    /** The back button of the empty page. */
    public abstract void onBackPress();
}
