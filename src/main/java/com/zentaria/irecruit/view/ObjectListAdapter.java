/*
 * Spinner adapter over a plain list: getItem and getItemAt both return the element at a position,
 * and the tinted base row shows its toString value.
 */
package com.zentaria.irecruit.view;

import android.content.Context;

import java.util.List;

public class ObjectListAdapter<T> extends TintedSpinnerAdapter {
    private final List<T> items;

    public ObjectListAdapter(Context context, List<T> items, int textColor, int backgroundForDrawable) {
        super(context, textColor, backgroundForDrawable);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public T getItemAt(int position) {
        return items.get(position);
    }

}
