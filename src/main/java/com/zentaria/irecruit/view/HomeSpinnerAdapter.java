/*
 * Adapts a list of key-value beans for a spinner, showing each bean's value string in a recycled
 * row view. A row is inflated once, and its text view and divider are cached in a holder kept as
 * the view's tag. getItem returns the value string rather than the bean, and item ids are plain
 * positions.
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

public class HomeSpinnerAdapter extends BaseAdapter {
    protected Context context;
    protected int position;
    private List<SimpleKeyValueBean> items;

    public HomeSpinnerAdapter(Context context, List<SimpleKeyValueBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the value string, so callers of getItem receive a String, not the
        // SimpleKeyValueBean.
        return getValueAt(position);
    }


    public String getValueAt(int position) {
        return items.get(position).getValue();
    }


    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeSpinnerViewHolder holder = null;
        // A row is inflated only when there is no view to recycle; recycled rows carry their
        // holder in the tag, so id lookups happen once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.frg_home_spinner_item, null);
            holder = new HomeSpinnerViewHolder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.tv_item);
            holder.divider = convertView
                    .findViewById(R.id.v_divider);
            convertView.setTag(holder);

        } else {
            holder = (HomeSpinnerViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position).getValue());
        if (position == items.size()) {
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class HomeSpinnerViewHolder {
        TextView textView;
        View divider;

    }
}
