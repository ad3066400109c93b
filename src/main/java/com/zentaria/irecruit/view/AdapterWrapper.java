package com.zentaria.irecruit.view;

import android.content.Context;
import android.widget.ListAdapter;

/**
 * A simple adapter that takes in a regular {@link ListAdapter} and wraps it to be tintable.
 */
public class AdapterWrapper extends TintedSpinnerAdapter {

    /**
     * Count and items come from the wrapped adapter. Its own getView is never used; rows are drawn
     * by TintedSpinnerAdapter from each item's toString.
     */
    private final ListAdapter adapter;

    /**
     * Creates an adapter wrapper around the given existing adapter.
     *
     * @param context The context for accessing system resources.
     * @param adapter The base adapter to wrap with this tinted adapter.
     * @param textColor The color integer used to tint the text.
     * @param backgroundRes The background drawable res to use.
     */
    public AdapterWrapper(Context context, ListAdapter adapter, int textColor, int backgroundRes) {
        super(context, textColor, backgroundRes);
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    /**
     * Same as getItem; both read the wrapped adapter.
     */
    @Override
    public Object getItemAt(int position) {
        return adapter.getItem(position);
    }
}
