package com.zentaria.irecruit.view;

import android.content.Context;

import java.util.List;

/**
 * A simple spinner adapter which displays a list of items.
 *
 * @param <T> The type of the items to display.
 */
public class ListDataAdapter<T> extends TintedSpinnerAdapter {

    /**
     * The list is kept by reference, not copied. Changes made through it appear after
     * notifyDataSetChanged.
     */
    private final List<T> items;

    /**
     * Creates a spinner adapter with the given list of items to display.
     *
     * @param context The context for accessing system resources.
     * @param items The list of items which will be displayed in this spinner.
     * @param textColor The color integer used to tint the text.
     * @param backgroundRes The background drawable res to use.
     *
     */

    public ListDataAdapter(Context context, List<T> items, int textColor, int backgroundRes) {
        super(context, textColor, backgroundRes);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * getItem and getItemAt return the same element. An index outside 0..size-1 throws. A null
     * item throws in getView, which calls toString on it.
     */
    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public T getItemAt(int position) {
        return items.get(position);
    }

}
