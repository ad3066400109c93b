/*
 * Shows a list of objects in a dialog and reports the one the user taps. onCreate builds a
 * SimpleTextAdapter over the list with the leavesimapleitem row layout. A tap reads the object at
 * that position, passes it to the listener if one is set, and dismisses the dialog.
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

public class LeaveChoiceDialogView extends Dialog {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so items is exactly what
     * was passed in.
     */
    private List<Object> items = new ArrayList<>();
    private ListView listView;
    private SimpleTextAdapter adapter;
    private ChoiceListener listener;

    public LeaveChoiceDialogView(Context context, List<Object> list) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leavesimapledialog);
        initViews();
    }

    private void initViews() {
        listView = (ListView) this.findViewById(R.id.leave_application_simaple_lv);
        // The same items list backs both the adapter and the click lookup, so row positions match
        // list indices.
        adapter = new SimpleTextAdapter(context, items, R.layout.leavesimapleitem);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ChoiceItemClickListener());
    }

    class ChoiceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Position i indexes items directly, so the object returned is the one shown in the
            // tapped row.
            Object selectItem = items.get(i);
            if (listener != null)
                listener.onChoiceSelected(selectItem);
            dismiss();
        }
    }

    public ChoiceListener getListener() {
        return listener;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    public interface ChoiceListener {
        public void onChoiceSelected(Object item);
    }
}
