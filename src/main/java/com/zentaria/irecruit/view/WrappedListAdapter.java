/*
 * Spinner adapter that takes its count and items from another ListAdapter but draws them with the
 * tinted base row, so the wrapped adapter's own views are never used; getItemAt returns the same
 * as getItem.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.widget.ListAdapter;

public class WrappedListAdapter extends TintedSpinnerAdapter {

    private final ListAdapter wrapped;

    public WrappedListAdapter(Context context, ListAdapter wrapped, int textColor, int backgroundForDrawable) {
        super(context, textColor, backgroundForDrawable);
        this.wrapped = wrapped;

    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public Object getItemAt(int position) {
        return wrapped.getItem(position);
    }

}
