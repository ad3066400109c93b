package com.chad.library.adapter.base;

import android.view.View;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: the adapter under its real name. Subclasses bind
 * an item in convert (real name) or in a(e_2, T) (obfuscated name); both are called.
 * setData replaces the items without redrawing; refresh redraws all, refreshItem(i) the i-th item.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends c_2<T, K> {

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    protected void convert(K helper, T item) {
    }

    public void setData(List<T> data) {
        this.mData = data == null ? new java.util.ArrayList<T>() : data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position + getItemCount() - mData.size());
    }

    @Override
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    void bind(K holder, T item) {
        convert(holder, item);
        a(holder, item);
    }
}
