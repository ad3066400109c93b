/*
 * Shows a list of arbitrary objects in a custom-themed dialog, rendered by SimpleTextAdapter with
 * the leavesimapleitem row layout, and hands the tapped object to a listener before closing. The
 * constructor's list replaces the empty default. Both the adapter and the click handler read that
 * list, so the caller should not swap it while the dialog is open.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.SimpleTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeaveSimpleDialog extends Dialog {

    private Context context;
    private List<Object> items = new ArrayList<>();
    private ListView listView;
    private SimpleTextAdapter adapter;

    private OnLeaveItemSelectedListener itemSelectedListener;

    public LeaveSimpleDialog(Context context, List<Object> items) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leavesimapledialog);

        setupViews();
    }

    private void setupViews() {
        listView = (ListView) findViewById(R.id.leave_application_simaple_lv);

        adapter = new SimpleTextAdapter(context, items, R.layout.leavesimapleitem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    public void setItemSelectedListener(OnLeaveItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position maps directly to the list index, and the object is passed on untyped, so
            // the listener must cast it to whatever the caller put in the list.
            Object bean = items.get(position);
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(bean);
            }
            dismiss();
        }
    }

    public interface OnLeaveItemSelectedListener {
        void onItemSelected(Object item);
    }
}
