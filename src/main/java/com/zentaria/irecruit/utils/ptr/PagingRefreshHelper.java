/*
 * Drives offset-based paging for a list shown in a PtrFrameLayout. A pull or refresh(false) resets
 * the offset and asks the listener for the first page. A load-more request from the adapter asks
 * for the next page after a 200 ms delay, and appendData adds the returned rows and then marks the
 * load done or failed. offset only moves forward when a non-empty page arrives.
 */
package com.zentaria.irecruit.utils.ptr;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zentaria.irecruit.adapter.BaseHolderAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.List;

/**
 * 一个这样子刷新的封装
 * 1. setPullToRefreshEnabled 设置PtrFrameLayout的pullToRefresh
 * 2. setLoadMoreAdapter 设置adapter
 * 3. setRefreshListener 设置刷新和加载更多的监听
 * 4. bindRecyclerView 绑定recyclerView，用于延时触发加载更多
 */
public class PagingRefreshHelper<T extends Serializable> {

    protected BaseHolderAdapter<T> loadMoreAdapter;
    public static final int FIRST_PAGE = 0;
    /**
     * Start index of the last page actually received; it is what the next load-more builds on.
     */
    protected int offset = FIRST_PAGE;
    /**
     * Offset most recently requested. appendData copies it into offset only when rows come back,
     * so an empty or failed page does not skip ahead.
     */
    private int pendingOffset = FIRST_PAGE;
    /**
     * appendData adds to this list directly. After the one-argument constructor, setLoadMoreAdapter
     * sets it to the adapter's list.
     */
    private List<T> items;
    private int pageSize = 10;

    private OnRefreshListener refreshListener;
    private RecyclerView recyclerView;
    private PtrFrameLayout frameLayout;
    protected RecyclerView.Adapter recyclerAdapter;

    public PagingRefreshHelper(PtrFrameLayout frameLayout) {
        this(frameLayout, null, null);
    }

    public PagingRefreshHelper(PtrFrameLayout frameLayout, BaseHolderAdapter<T> loadMoreAdapter, List<T> items) {
        this.frameLayout = frameLayout;
        // Set for every helper at construction, so a new pull can begin as soon as the previous
        // refresh completes.
        frameLayout.setEnabledNextPtrAtOnce(true);
        this.loadMoreAdapter = loadMoreAdapter;
        this.items = items;
    }

    public void setLoadMoreAdapter(BaseHolderAdapter<T> loadMoreAdapter) {
        this.loadMoreAdapter = loadMoreAdapter;
        this.items = loadMoreAdapter.getData();
    }

    public void finishRefresh() {
        frameLayout.refreshComplete();
    }

    public void loadMoreComplete() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.loadMoreComplete();
        }
    }

    public void addHeaderView(View view) {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.addHeaderView(view);
        }
    }

    public void loadMoreFail() {
        if (loadMoreAdapter != null) {
            loadMoreAdapter.loadMoreFail();
        }
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        frameLayout.setPullToRefresh(enabled);
    }

    // 绑定RecyclerView，并把开关传给adapter
    public void bindRecyclerView(boolean enabled, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (loadMoreAdapter != null) {
            loadMoreAdapter.setEnableLoadMore(enabled);
        }
    }

    /**
     * The delayed path shows the header via autoRefresh after 150 ms, which reaches the listener
     * through onRefreshBegin. The direct path calls refreshListener itself, so setRefreshListener
     * must already have received a non-null listener.
     */
    public void refresh(boolean delayed) {
        if (delayed) {
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameLayout.autoRefresh(false);
                }
            }, 150L);
        } else {
            offset = pendingOffset = FIRST_PAGE;
            refreshListener.onRefresh(true, offset, pageSize);
        }
    }

    public void setRefreshListener(final OnRefreshListener listener) {
        this.refreshListener = listener;
        if (listener == null)
            return;
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // 一个默认的处理是否刷新的逻辑，主要判断列表第一个元素的状态
                return PtrDefaultHandler2.canDoRefresh(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                offset = pendingOffset = FIRST_PAGE;
                listener.onRefresh(true, offset, pageSize);
            }
        });
        // The load-more hook is installed only if an adapter is set, load more is enabled and
        // bindRecyclerView has already run. Calling setRefreshListener before bindRecyclerView
        // leaves load-more unwired.
        if (loadMoreAdapter != null && loadMoreAdapter.isLoadMoreEnable() && recyclerView != null) {
            // 设置上拉加载更多的监听
            loadMoreAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The offset advances when data arrives, not when the request is made.
                            pendingOffset = offset + pageSize;
                            listener.onRefresh(false, pendingOffset, pageSize);
                        }
                    }, 200);
                }
            });
        }
    }

    public void appendData(List<T> data) {
        // Null and empty both count as zero rows and are reported through loadMoreFail without
        // touching offset.
        int count = data == null ? 0 : data.size();
        if (count == 0) {
            loadMoreFail();
            return;
        }
        items.addAll(data);
        offset = pendingOffset;
        loadMoreAdapter.notifyDataSetChanged();
        // A short page, such as 4 rows when pageSize is 10, is reported with loadMoreFail. Only a
        // full page calls loadMoreComplete.
        if (count < pageSize) {
            loadMoreFail();
        } else {
            loadMoreComplete();
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public interface OnRefreshListener {
        void onRefresh(boolean isReload, int offset, int count);
    }
}
