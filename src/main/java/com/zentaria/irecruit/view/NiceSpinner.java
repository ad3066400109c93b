package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Form spinner: a TextView showing the chosen entry (the first one once data is attached) that
 * opens a drop-down list of the entries on a tap while it is enabled and clickable. A pick shows
 * the entry and is reported to the {@link AdapterView.OnItemSelectedListener}; the reported parent
 * carries this spinner's id, so one listener can tell several spinners apart.
 */
public class NiceSpinner extends TextView {
    private final ListView listView;
    private final PopupWindow popupWindow;
    private List<String> items;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        listView = new ListView(context);
        listView.setId(getId());
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(items.get(position));
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAsDropDown(NiceSpinner.this);
                }
            }
        });
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        if (listView != null) {
            listView.setId(id);
        }
    }

    /** Replaces the entries and shows the first one. */
    public void attachDataSource(List<String> items) {
        this.items = items;
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, items));
        if (items != null && !items.isEmpty()) {
            setText(items.get(0));
        }
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }
}
