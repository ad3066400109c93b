/*
 * Wraps a ListView in a focusable PopupWindow anchored under this TextView. A tap toggles the
 * popup, and a list item click writes the chosen bean's value into the text and forwards the
 * click. attachDataSource must run first; until then a tap does nothing, because the toggle
 * returns early while items is null or empty. Positions reported by the list are used directly as
 * indices into items.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentaria.irecruit.bean.SimpleKeyValueBean;

import java.util.List;

/**
 * The site picker of the home title bar: a TextView that, once data is attached, opens a drop-down
 * list of the sites' values on a tap. Picking one shows its value and reports its position to the
 * item click listener. The text is otherwise set by the caller.
 */
public class NiceSpinnerInHome extends TextView {
    private final ListView listView;
    private final PopupWindow popupWindow;
    private List<SimpleKeyValueBean> items;
    private AdapterView.OnItemClickListener onItemClickListener;

    public NiceSpinnerInHome(Context context) {
        this(context, null);
    }

    public NiceSpinnerInHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items, so items must hold the same list the adapter shows.
                setText(items.get(position).getValue());
                popupWindow.dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        // The last argument makes the popup focusable, so it takes touches and the back key. With
        // outside touches allowed and a background set, a tap outside closes it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // Matches the drop-down to this view's width. Before the first layout the
                    // width is 0, so the popup then wraps its content instead.
                    popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.showAsDropDown(NiceSpinnerInHome.this);
                }
            }
        });
    }

    public void attachDataSource(List<SimpleKeyValueBean> items) {
        this.items = items;
        listView.setAdapter(new HomeSpinnerAdapter(getContext(), items));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
