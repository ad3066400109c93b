package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zentaria.irecruit.adapter.BaseItemBinder;
import com.zentaria.irecruit.adapter.ItemTemplate;
import com.zentaria.irecruit.adapter.ViewHolder;

import java.util.List;

/**
 * A list that lays out every row at once (for use inside scrolling parents). Its rows come from a
 * {@link BaseItemBinder} or an {@link ItemTemplate}; call {@link #updateUI()} after the data changes.
 */
public class NestFullListView extends LinearLayout {
    private BaseItemBinder<?> binder;
    private ItemTemplate<?> template;

    public NestFullListView(Context context) {
        this(context, null);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseItemBinder<?> binder) {
        this.binder = binder;
        this.template = null;
        updateUI();
    }

    public void setAdapter(ItemTemplate<?> template) {
        this.template = template;
        this.binder = null;
        updateUI();
    }

    /** Rebuilds the rows from the adapter's data. */
    public void updateUI() {
        removeAllViews();
        List<?> items = binder != null ? binder.getData() : template != null ? template.getItems() : null;
        if (items == null) {
            return;
        }
        int layoutId = binder != null ? binder.getViewType() : template.getLayoutId();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            View row = inflater.inflate(layoutId, this, false);
            ViewHolder holder = new ViewHolder(getContext(), row);
            if (binder != null) {
                binder.bindItem(i, holder);
            } else {
                template.bindItem(i, holder);
            }
            addView(row);
        }
    }
}
