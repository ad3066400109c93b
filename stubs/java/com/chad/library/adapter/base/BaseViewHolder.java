package com.chad.library.adapter.base;

import android.view.View;

/** Stand-in for BaseRecyclerViewAdapterHelper 2.x: the view holder under its real name. */
public class BaseViewHolder extends e_2 {

    public BaseViewHolder(View view) {
        super(view);
    }

    public <V extends View> V getView(int viewId) {
        return g(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        a(viewId, text);
        return this;
    }
}
