/*
 * Adapts any list to a spinner, showing each element's toString() in one TextView inflated from
 * spinner_item_layout and recycled through a ViewHolder tag.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.ArrayList;
import java.util.List;

public class GenericSpinnerAdapter<T> extends BaseAdapter {

    /**
     * Starts as an empty list, so a null list passed to the constructor gives zero rows instead of
     * failing in getCount.
     */
    private List<T> items = new ArrayList<T>();

    private LayoutInflater inflater;

    public GenericSpinnerAdapter(Context context, List<T> resource) {
        inflater = LayoutInflater.from(context);
        if (resource != null) {
            // A non-null list is kept by reference, so later changes to it appear after
            // notifyDataSetChanged.
            items = resource;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only getView is overridden; BaseAdapter's getDropDownView falls back to it, so the open
     * drop-down uses the same row layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item_layout, null);
            holder = new ViewHolder();
            holder.text = (TextView) convertView
                    .findViewById(R.id.id_spinner_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // toString() supplies the label, so element types should override it; a null element would
        // throw here.
        holder.text.setText(items.get(position).toString());
        return convertView;
    }

    static class ViewHolder {
        public TextView text;
    }
}
