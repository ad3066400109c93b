/*
 * Lists NDA control entries in a ListView, one text row per control showing its name. The caller's
 * list is held as given, and a null list gives zero rows. Recycled rows are rebound, and their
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
import com.zentaria.irecruit.bean.NDAControlBean;
import com.zentaria.irecruit.view.ViewCache;

import java.util.List;

public class NdaControlAdapter extends BaseAdapter {
    private List<NDAControlBean> ndaControls;
    private LayoutInflater layoutInflater;
    private final Context context;

    /**
     * The list is kept by reference, so changes to it appear once the adapter is notified.
     */
    public NdaControlAdapter(Context context, List<NDAControlBean> results) {
        this.context = context;
        this.ndaControls = results;

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return (ndaControls == null) ? 0 : ndaControls.size();
    }

    @Override
    public Object getItem(int position) {
        return getNdaControl(position);
    }

    /**
     * Plain index access; callers keep positions below getCount.
     */
    public NDAControlBean getNdaControl(int position) {
        return  ndaControls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View vi = view;
        if(view == null) {
            // Inflating against the parent without attaching applies the parent's layout
            // parameters to the row, while the list still adds the row itself.
            vi = layoutInflater.inflate(R.layout.activity_simaple_item, parent, false);
        }

        NDAControlBean controlBean = ndaControls.get(position);

        // ViewCache returns the cached text view for a recycled row, or finds it on a new one.
        TextView textView = ViewCache.findCachedView(vi, R.id.simaple_item_tv);
        textView.setText(controlBean.getControlName());

        return vi;
    }
}
