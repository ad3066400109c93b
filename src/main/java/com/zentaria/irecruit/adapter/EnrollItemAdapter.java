/*
 * Lists enrollment item details in a ListView, one text row per entry showing its name. The list
 * passed in is held as given, and a null list yields an empty adapter. Rows are reused, and their
 * text view is looked up through ViewCache.
 */
package com.zentaria.irecruit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;
import com.zentaria.irecruit.view.ViewCache;

import java.util.List;

public class EnrollItemAdapter extends BaseAdapter {

    private List<ActivityEnrollItemDetail> items;
    private LayoutInflater layoutInflater;

    /**
     * Takes the list by reference; later changes to it show after the caller notifies the adapter.
     */
    public EnrollItemAdapter(Context context, List<ActivityEnrollItemDetail> results) {
        this.items = results;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEnrollItem(position);
    }

    /**
     * Index access with no bounds or null check; callers pass positions below getCount.
     */
    public ActivityEnrollItemDetail getEnrollItem(int position) {
        return  items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vi = view;
        if(view == null) {
            // Inflates only when no recycled row is supplied; otherwise the old row is rebound
            // with the new name.
            vi = layoutInflater.inflate(R.layout.activity_simaple_item, null);
        }

        ActivityEnrollItemDetail item = items.get(position);

        // ViewCache finds the text view on a row and is expected to reuse the lookup on recycled
        // rows.
        TextView textView = ViewCache.findCachedView(vi, R.id.simaple_item_tv);
        textView.setText(item.getName());

        return vi;
    }
}
