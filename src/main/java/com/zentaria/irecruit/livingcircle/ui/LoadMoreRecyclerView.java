/*
 * Adds scroll-triggered paging to a RecyclerView. Once initLoadMore registers a listener, each
 * scroll that is not upward and reaches the bottom sets the state to loading, shows a LoadMoreView
 * footer and calls the listener. The caller then reports the outcome through loadMoreComplete,
 * loadMoreFailed or loadMoreNoMore, which update the shared state field and the footer's look. The
 * canLoadMore flag and the state field together decide whether a new trigger may fire.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.zentaria.irecruit.livingcircle.adapter.WrapperRvAdapter;

public class LoadMoreRecyclerView extends RecyclerView {

    //加载更多监听
    private OnLoadMoreListener onLoadMoreListener;
    private LoadMoreView loadMoreView;//加载更多的View
    private boolean canLoadMore = false;//是否可以加载更多

    //加载状态
    private int state;
    private final int STATE_LOADING = 1;
    private final int STATE_FAILURE = 2;
    private final int STATE_COMPLETE = 3;
    private final int STATE_NOMORE = 4;

    private WrapperRvAdapter wrapperRvAdapter;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getState() {
        return state;
    }

    /**
     * Must run after setAdapter. The wrapper adapter is captured only if it is already set, and
     * without it the footer is never attached. Each call adds one more scroll listener.
     */
    public void initLoadMore(@NonNull OnLoadMoreListener onLoadMoreListener) {
        canLoadMore = true;
        this.onLoadMoreListener = onLoadMoreListener;
        loadMoreView = new LoadMoreView(getContext());
        if (getAdapter() instanceof WrapperRvAdapter) {
            wrapperRvAdapter = (WrapperRvAdapter) getAdapter();
        }
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 also qualifies, so a callback with no vertical movement while the list
                // is at the bottom can start a load.
                if (canLoadMore() && dy >= 0 && scrollToBottom(recyclerView)) {
                    onLoadMore(recyclerView);
                }
            }
        });
    }

    private void onLoadMore(RecyclerView recyclerView) {
        state = STATE_LOADING;
        if (loadMoreView != null) {
            loadMoreView.loading();
        }
        // The footer is attached on a later frame, and only if no outcome method has changed the
        // state by then. The listener below runs before this Runnable, so a result reported
        // synchronously keeps the footer from being added.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_LOADING) {
                    if (wrapperRvAdapter != null && loadMoreView != null) {
                        wrapperRvAdapter.addFooterView(loadMoreView);
                    }
                    loadMoreView.setVisibility(VISIBLE);
                }
            }
        });
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore2();
        }
    }

    /**
     * True only when the list has scrolled past the top and the visible extent reaches the end of
     * the content. For example, offset 500, extent 1000 and range 1500 give 1500 >= 1500. Content
     * that never scrolls has offset 0, so it never counts as the bottom.
     */
    private boolean scrollToBottom(RecyclerView recyclerView) {
        int offset = recyclerView.computeVerticalScrollOffset();
        if (offset > 0) {
            int extent = recyclerView.computeVerticalScrollExtent();
            int range = recyclerView.computeVerticalScrollRange();
            return extent + offset >= range;
        }
        return false;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Only STATE_LOADING blocks a trigger. After a failure, a completion or no-more, the next
     * bottom scroll fires again.
     */
    private boolean canLoadMore() {
        return (state != STATE_LOADING && canLoadMore);
    }

    public void loadMoreFailed() {
        state = STATE_FAILURE;
        loadMoreView.setVisibility(VISIBLE);
        if (loadMoreView != null) {
            loadMoreView.failure();
        }
        // The failure text stays visible for 500 ms, then the footer is hidden.
        loadMoreView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreView.setVisibility(GONE);
            }
        }, 500);
    }

    public void loadMoreComplete() {
        state = STATE_COMPLETE;
        loadMoreView.setVisibility(GONE);
    }

    public void loadMoreNoMore() {
        state = STATE_NOMORE;
        loadMoreView.setVisibility(VISIBLE);
        if (loadMoreView != null) {
            loadMoreView.noMore();
        }
    }

    /**
     * Registers another trigger that logs scroll events. When a drag starts at the bottom, it
     * calls the listener directly without changing the state or the footer.
     */
    private void init() {
        /**
         * 上拉加载更多
         */
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.i("Rowan", "onScrollStateChanged 中 recyclerView的scrollState = " + recyclerView.getScrollState());
                Log.i("Rowan", "newState = " + newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && state != STATE_LOADING && canLoadMore) {//如果正在加载，不做操作
                    int offset = recyclerView.computeVerticalScrollOffset();
                    if (offset > 0) {
                        int extent = recyclerView.computeVerticalScrollExtent();
                        int range = recyclerView.computeVerticalScrollRange();
                        boolean btm = (extent + offset) >= range;
                        if (btm && onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore2();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("Rowan", "dy = " + dy);
                Log.i("Rowan", "onScrolled 中 recyclerView的scrollState = " + recyclerView.getScrollState());

            }
        });
    }


    public interface OnLoadMoreListener {
        void onLoadMore2();
    }


}
