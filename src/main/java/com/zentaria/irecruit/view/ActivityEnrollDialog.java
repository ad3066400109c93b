/*
 * Shows a list of ActivityEnrollItemDetail entries in a custom-themed dialog and reports the one
 * the user taps. The list given to the constructor backs both the adapter and the click lookup, so
 * it must stay in place while the dialog is shown. Views are built in onCreate, which runs when
 * the dialog is first shown.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.ActivityEnrollItemAdapter;
import com.zentaria.irecruit.bean.ActivityEnrollItemDetail;

import java.util.List;

public class ActivityEnrollDialog extends Dialog {

    private Context context;
    private List<ActivityEnrollItemDetail> items;
    private ListView listView;
    private ActivityEnrollItemAdapter adapter;

    private OnActivityItemSelectedListener itemSelectedListener;

    public ActivityEnrollDialog(Context context, List<ActivityEnrollItemDetail> items) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simaple_dialog);

        setupViews();
    }

    private void setupViews() {
        listView = (ListView) findViewById(R.id.activity_application_simaple_lv);

        adapter = new ActivityEnrollItemAdapter(context , items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener());
    }

    public void setItemSelectedListener(OnActivityItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position indexes straight into items, so the adapter's rows must follow
            // the list's order one-to-one.
            ActivityEnrollItemDetail bean = items.get(position);
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(bean);
            }
            // The dialog closes after every tap, whether or not a listener is set, so each showing
            // yields at most one selection.
            dismiss();
        }
    }

    public interface OnActivityItemSelectedListener {
        void onItemSelected(ActivityEnrollItemDetail itemDetail);
    }
}
