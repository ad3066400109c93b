package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: the adapter under its obfuscated name c_2
 * (BaseQuickAdapter is its real-name subclass). One layout per item, bound by a(e_2, T) (or
 * convert in the subclass); optional header views in one vertical container at position 0;
 * an item click listener (d); load-more (f) asked when the last item is bound while enabled,
 * until r() (load complete) or new data, and not again after q() (load failed / no more).
 * a(List) = setNewData, f() = notifyDataSetChanged, f(boolean) = setEnableLoadMore,
 * t() = isLoadMoreEnable, h(View) = addHeaderView (removeAllHeaderView takes them away again); p and
 * mContext are the parent's context.
 */
public abstract class c_2<T, K extends e_2> extends RecyclerView.Adapter<K> {

    public interface d {
        void a(c_2 adapter, View view, int position);
    }

    public interface f {
        void a();
    }

    private static final int HEADER_VIEW = 0x00000111;

    protected List<T> mData;
    protected int mLayoutResId;
    protected Context mContext;
    protected Context p;
    private LinearLayout headerLayout;
    private d onItemClickListener;
    private f loadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;
    private boolean loadMoreStopped;

    public c_2(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected void a(e_2 helper, T item) {
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new e_2(view);
    }

    public void a(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreStopped = false;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void f() {
        notifyDataSetChanged();
    }

    public void a(d listener) {
        this.onItemClickListener = listener;
    }

    public void a(f listener) {
        this.loadMoreListener = listener;
        this.loadMoreEnabled = true;
    }

    public void f(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public boolean t() {
        return loadMoreEnabled;
    }

    public void r() {
        loading = false;
    }

    public void q() {
        loading = false;
        loadMoreStopped = true;
    }

    public void h(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return mData.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? HEADER_VIEW : 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        p = mContext;
        if (viewType == HEADER_VIEW) {
            if (headerLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return createBaseViewHolder(headerLayout);
        }
        final K holder = createBaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition() - headerCount();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.a(c_2.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == HEADER_VIEW) {
            return;
        }
        int index = position - headerCount();
        bind(holder, mData.get(index));
        if (index == mData.size() - 1 && loadMoreEnabled && loadMoreListener != null && !loading
                && !loadMoreStopped) {
            loading = true;
            loadMoreListener.a();
        }
    }

    void bind(K holder, T item) {
        a(holder, item);
    }
}
