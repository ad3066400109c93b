/*
 * Wraps another RecyclerView.Adapter and places header and footer views around its items.
 * Positions run in this order: headers first, then the wrapped items, then footers. Header and
 * footer view types are their keys in two SparseArrayCompat maps. Every other position is shifted
 * down by the header count and passed to the wrapped adapter. The attach hooks make header and
 * footer rows span the full width in grid and staggered-grid layouts.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class WrapperRvAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //使用集合形式存储headerView和footerView
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    /**
     * Maps each footer's view type to its footer view.
     */
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();
    /**
     * The adapter that we wrap to add header and footer to.
     */
    private RecyclerView.Adapter wrappedAdapter;

    public WrapperRvAdapter(RecyclerView.Adapter wrappedAdapter) {
        //我的ListAdapter
        this.wrappedAdapter = wrappedAdapter;
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeaderCount();
    }

    public boolean isFooterPosition(int position) {
        // Example: with no headers and 5 wrapped items, positions 0 to 4 are items and positions 5
        // and above are footers.
        return position >= getHeaderCount() + getWrappedItemCount();
    }

    public int getWrappedItemCount() {
        return wrappedAdapter.getItemCount();
    }

    public void addFooterView(View v) {
        //第一：这里我设置footerView的positon为20000
        //第二：判断一下footerViews集合中是否有footerView了，如果没就添加
        if (footerViews.size() == 0) {
            footerViews.put(footerViews.size() + 20000, v);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //注意
        //在onCreateViewHolder中，根据业务创建相应的ViewHolder（这里我们只创建正常的ViewHolder，headerView和footerView复用一个viewHolder）
        //1.如果我们判断到了当前需要inflate的是headerView，那么就包装一下headerView传入ViewHolder
        //2.如果我们判断到了footerPosition，那么也包装一下footerVoew传入ViewHolder
        //3.如果以上判断都没有，那么就继续走正常的逻辑inflate（这么写会让逻辑稍显臃肿）
        return headerViews.get(viewType) != null ? CachedViewHolder.create(parent.getContext(), headerViews.get(viewType)) :
                footerViews.get(viewType) != null ? CachedViewHolder.create(parent.getContext(), footerViews.get(viewType)) :
                        wrappedAdapter.onCreateViewHolder(parent,viewType);
    }

    @Override
    public int getItemViewType(int position) {
        //1.如果当前position所对应的view是headerView，
        // 获取其indexOfKey,将其返回
        //2.如果当前position是footerView，减去headerView和内容区域，获取自己的位置，将其返回
        return isHeaderPosition(position) ? headerViews.keyAt(position) :
                isFooterPosition(position) ? footerViews.keyAt(position - getHeaderCount() - getWrappedItemCount()) :
                        wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders wrap fixed views, so only wrapped positions are bound, with
        // the header offset removed.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            //当在header结尾，但是footer开始之前，这个区间bind
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getWrappedItemCount();
    }

    /**
     * For a GridLayoutManager, header and footer rows get gridLayoutManager.getSpanCount() spans. Other rows
     * defer to the lookup that was in place before, or get 1 if there was none. The old lookup is
     * captured before it is replaced, so the new one never calls itself.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Forwarded first so the wrapped adapter also receives the attach.
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);

        final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            final SparseArrayCompat<View> fHeaderViews = headerViews;
            final SparseArrayCompat<View> fFooterViews = footerViews;

            //header和footer占满一整行
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return fHeaderViews.get(viewType) != null ? gridLayoutManager.getSpanCount() :
                            fFooterViews.get(viewType) != null ? gridLayoutManager.getSpanCount() :
                                    spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);

        // Uses the layout position to mark header and footer rows as full span in a
        // StaggeredGridLayoutManager. Rows with other layout params are left unchanged.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView
                    .getLayoutParams();
            if (lp != null &&
                    lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }
}
