/*
 * Shows a list of NDAControlBean entries in a themed dialog, hands the tapped entry to an optional
 * ChoiceListener, and then closes. The list view is found and given its adapter in onCreate. An
 * adapter passed to setAdapter before that is used instead of one built from the items. A click
 * looks up the bean by position in the items field, not in the adapter, so both need to hold the
 * same entries in the same order.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentaria.irecruit.R;
import com.zentaria.irecruit.adapter.NdaControlAdapter;
import com.zentaria.irecruit.bean.NDAControlBean;

import java.util.List;

public class CommonChoiceDialog extends Dialog{

    private Context context;
    private List<NDAControlBean> items;
    private ListView listView;
    private NdaControlAdapter adapter;
    private ChoiceListener listener;

    public CommonChoiceDialog(Context context, List<NDAControlBean> items) {
        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simaple_dialog);
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.activity_application_simaple_lv);
        // Unless an adapter was supplied, items must be set before the first show, since the
        // adapter is built here from whatever list is held at that point.
        if (adapter == null) {
            adapter = new NdaControlAdapter(context, items);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickHandler());
    }


    /**
     * Replaces the adapter. If the list view already exists, the new adapter is attached at once;
     * otherwise initView attaches it when the dialog is created.
     */
    public void setAdapter(NdaControlAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    /**
     * Only swaps the list used for click lookups and for an adapter that has not been built yet.
     * An adapter that is already attached is not rebuilt, so its rows can drift out of step with
     * this list.
     */
    public void setItems(List<NDAControlBean> items) {
        this.items = items;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    class ItemClickHandler implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The position indexes items directly. The listener is optional, and the dialog
            // dismisses whether or not a listener is set.
            NDAControlBean bean = items.get(position);
            if (listener != null) {
                listener.onChoice(bean);
            }
            dismiss();
        }
        
    }
    
    public interface ChoiceListener{
        void onChoice(NDAControlBean bean);
    }
}
