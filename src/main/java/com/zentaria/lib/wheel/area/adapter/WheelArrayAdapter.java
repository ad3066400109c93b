package com.zentaria.lib.wheel.area.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the rows of an area wheel from an item layout, putting each item's text into the text
 * view given by {@link #setItemTextResource(int)} (or the layout itself when that is 0).
 */
public abstract class WheelArrayAdapter {
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;

    protected WheelArrayAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        View textView = itemTextResource == 0 ? convertView : convertView.findViewById(itemTextResource);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(getItemText(index));
        }
        return convertView;
    }
}
