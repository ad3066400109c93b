/*
 * Wraps an inflated row view in a RecyclerView holder that stores the given context and view and
 * starts an empty SparseArray of views, with create as a static factory calling the constructor.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class CachedViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private SparseArray<View> viewCache;
    private Context context;

    public CachedViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.view = itemView;
        viewCache = new SparseArray<>();
    }

    public static CachedViewHolder create(Context context, View view) {
        return new CachedViewHolder(context, view);
    }

}
