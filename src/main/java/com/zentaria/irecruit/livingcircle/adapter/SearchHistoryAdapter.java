/*
 * Lists search history strings, each row with a remove button, and reports the tapped row's
 * position to an OnHistoryRemoveListener. The holder kept in a recycled row's tag is also the
 * remove button's click handler. Its stored position must therefore track the row currently shown.
 */
package com.zentaria.irecruit.livingcircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.irecruit.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> historyItems;

    private OnHistoryRemoveListener listener;

    public SearchHistoryAdapter(Context context, List<String> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return historyItems == null ? 0 : historyItems.size();
    }

    @Override
    public Object getItem(int position) {
        return historyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        if (convertView == null) {
            holder = new HistoryHolder(position);
            convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_history);
            holder.removeButton = (ImageView) convertView.findViewById(R.id.remove);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
            // A recycled row now shows a different entry, so the holder's position is updated.
            // Without this, a remove tap would report the row the view first showed.
            holder.position = position;
        }

        String item = historyItems.get(position);
        holder.textView.setText(item);
        holder.removeButton.setOnClickListener(holder);

        return convertView;
    }

    class HistoryHolder implements View.OnClickListener {
        TextView textView;
        ImageView removeButton;
        int position;
        public HistoryHolder(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The position is checked against the list's current size. A stale position left after
            // the list shrank, such as 5 in a list of 3, is dropped instead of reported.
            if (position >= 0 && position < historyItems.size()) {
                if (listener != null) {
                    listener.onRemove(position);
                }
            }
        }
    }

    public interface OnHistoryRemoveListener {
        void onRemove(int position);
    }

    public void setOnRemoveListener(OnHistoryRemoveListener listener) {
        this.listener = listener;
    }
}
