/*
 * Shows a list of key-value beans as single-line text rows that display only each bean's value.
 * Taps on a row's text go to an optional item click listener along with the row position. Each row
 * gets its own holder, which is also the click handler, so the position it reports is the one it
 * was built for.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;

import java.util.List;

public class KeyValueAdapter extends BaseAdapter {

    private List<SimpleKeyValueBean> items;
    private Context context;
    private OnItemClickListener itemClickListener;

    public KeyValueAdapter(Context context, List<SimpleKeyValueBean> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing; getItem and
        // getView still index the list directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder fixes the position when it is created. Every call builds a fresh holder, so
        // the position reported on click matches the row just bound.
        ItemHolder holder = new ItemHolder(position);
        // A new row is always inflated; recycled views are not reused
        convertView = LayoutInflater.from(context).inflate(R.layout.only_textview_layout, parent, false);
        holder.textView = (TextView) convertView.findViewById(R.id.textView);
        convertView.setTag(holder);

        holder.textView.setText(items.get(position).getValue());
        holder.textView.setOnClickListener(holder);

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    class ItemHolder implements View.OnClickListener {
        TextView textView;
        int position;

        public ItemHolder(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        }
    }
}
