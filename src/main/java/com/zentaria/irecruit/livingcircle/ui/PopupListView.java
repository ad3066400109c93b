/*
 * Before delegating to ListView, this builds and measures every adapter row unconstrained and uses
 * the widest one to fix its own width. It then passes an AT_MOST height large enough for ListView
 * to measure all rows.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List shown in a wrap-content popup: it is as wide as its widest row and as tall as all its rows.
 */
public class PopupListView extends ListView {

    public PopupListView(Context context) {
        super(context);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopupListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ListAdapter adapter = getAdapter();
        // The width is computed only when the parent has not fixed it and an adapter is set. Under
        // EXACTLY, the given width is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY && adapter != null) {
            int width = 0;
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each row is built fresh without a convertView, so the cost grows with the row
                // count. With an empty adapter the loop never runs and the width is just the
                // padding.
                View item = adapter.getView(i, null, this);
                item.measure(unspecified, unspecified);
                width = Math.max(width, item.getMeasuredWidth());
            }
            // The padding is added on top of the widest row. For example, rows 120 and 180 px wide
            // with 8 px padding on each side give an exact width of 196 px.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY);
        }
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode. AT_MOST with this size makes ListView sum the heights of all rows
        // instead of measuring only one.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
