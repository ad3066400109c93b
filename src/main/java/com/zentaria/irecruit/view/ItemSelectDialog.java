/*
 * Shows a list of enrollment items in a dialog and reports the item the user taps. The constructor
 * stores the list, and onCreate builds an EnrollItemAdapter over it. A tap looks up the item at
 * the tapped position in the same field, passes it to the listener if one is set, and then
 * dismisses the dialog.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.EnrollItemAdapter;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;

import java.util.List;

/**
 * 列表选择对话框
 */
public class ItemSelectDialog extends Dialog {
    private Context context;
    private ListView listView;
    private EnrollItemAdapter adapter;
    private List<ActivityEnrollItemDetail> items;
    private ItemSelectListener listener;

    public ItemSelectDialog(Context context, List<ActivityEnrollItemDetail> items) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ActivityEnrollItemDetail> items) {
        // Only replaces the field; after onCreate the adapter is not rebuilt, so the rows on
        // screen and the click lookup can then come from different lists.
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simaple_dialog);
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.activity_application_simaple_lv);
        // The adapter is built once per onCreate from whatever items holds at that moment.
        adapter = new EnrollItemAdapter(context, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemSelectClickListener());
    }

    class ItemSelectClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The tapped position is used directly as an index into items, the list given to the
            // adapter in initViews.
            ActivityEnrollItemDetail selectItem = items.get(i);
            if (listener != null)
                listener.onItemSelected(selectItem);
            // The dialog closes after every tap, whether or not a listener is set.
            dismiss();
        }
    }

    public ItemSelectListener getListener() {
        return listener;
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(ActivityEnrollItemDetail item);
    }

    public EnrollItemAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(EnrollItemAdapter adapter) {
        // Only replaces the field; the ListView keeps the adapter that was attached in initViews.
        this.adapter = adapter;
    }
}
