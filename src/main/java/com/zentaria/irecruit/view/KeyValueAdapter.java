/*
 * Fills a list or spinner with rows built from a list of key/value beans, showing only each bean's
 * value text. getCount, getItem and getView all read the list handed to the constructor. getView
 * inflates a row layout only when no recycled row is given, and caches the row's text and divider
 * views in a ViewHolder tag.
 */
package com.zentaria.irecruit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.SimpleKeyValueBean;

import java.util.List;

public class KeyValueAdapter extends BaseAdapter {

    protected Context context;
    private List<SimpleKeyValueBean> items;

    @Override
    public Object getItem(int arg0) {
        // Returns the value string rather than the bean, so callers get the shown text and never
        // the key.
        return getValueAt(arg0);
    }


    public KeyValueAdapter(Context context, List<SimpleKeyValueBean> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an id points at a different bean if the list is
        // reordered.
        return position;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public String getValueAt(int position) {
        return items.get(position).getValue();
    }


    @Override
    @SuppressLint("NewApi")
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Null means no recycled row is available, so a new one is inflated and its views are
        // looked up once and stored as its tag. A recycled row reuses that tag and skips the
        // lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frg_home_spinner_item,
                    null);
            holder = new ViewHolder();
            holder.textView =  convertView
                    .findViewById(R.id.tv_item);
            holder.divider =  convertView.findViewById(R.id.v_divider);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(pos).getValue());
        if (pos == items.size()) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    class ViewHolder {
        TextView textView;
        View divider;
    }

}
