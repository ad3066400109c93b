/*
 * Draws an area wheel's rows as real views instead of text. The base wheel still handles touch,
 * the current item and row placement, and calls back into the overridden getItemsCount,
 * getItemHeight, drawItem and drawCenter. Rows come from the WheelArrayAdapter, and up to eight
 * inflated views are cached and rebound by the adapter on each draw. Row height is measured once
 * from the first row and reset whenever the adapter changes. Change and scroll events go only to
 * listeners added through this class's own methods.
 */
package com.zentaria.lib.wheel.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zentaria.lib.wheel.area.adapter.WheelArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel whose rows are views made by a {@link WheelArrayAdapter}, with a background, a
 * foreground over the middle row and shadows fading the rows at the top and bottom.
 */
public class WheelView extends com.zentaria.lib.widget.whellview.WheelView {
    private WheelArrayAdapter viewAdapter;
    private final List<WheelChangedListener> changedListeners = new ArrayList<>();
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    /**
     * Views reused by drawItem, indexed by slot (0 to 7); null entries are filled the first time
     * their slot is drawn.
     */
    private final List<View> cachedViews = new ArrayList<>();
    private Drawable foreground;
    /**
     * Colours of both edge shadows, outer edge first; setShadowColor replaces them.
     */
    private int[] shadowColors = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
    /**
     * Measured row height, 0 until getItemHeight measures it.
     */
    private int itemHeight;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewAdapter(WheelArrayAdapter adapter) {
        this.viewAdapter = adapter;
        cachedViews.clear();
        itemHeight = 0;
        // viewAdapter is set first because setAdapter clamps the current item with getItemsCount,
        // which here reads the new adapter; passing null leaves the base adapter unused and
        // requests a new layout for the new row height.
        setAdapter(null);
    }

    public void setWheelBackground(int resource) {
        setBackgroundResource(resource);
    }

    public void setWheelForeground(int resource) {
        foreground = getContext().getResources().getDrawable(resource);
        invalidate();
    }

    public void setShadowColor(int start, int middle, int end) {
        shadowColors = new int[]{start, middle, end};
        invalidate();
    }

    public void addChangingListener(WheelChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addScrollingListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * The base wheel calls this on each change of the current item; only WheelChangedListener
     * objects added above are told, not OnWheelChangedListener ones added through the base class
     * methods.
     */
    @Override
    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (WheelChangedListener listener : changedListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void notifyScrollingListeners(boolean started) {
        for (WheelScrollListener listener : scrollListeners) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected int getItemHeight() {
        // Inflates row 0 with no parent and measures it unconstrained; its height then sizes every
        // row and, through the base onMeasure, the whole wheel. With no rows, or a row measuring
        // 0, the base height of twice TEXT_SIZE is used.
        if (itemHeight == 0 && getItemsCount() > 0) {
            View view = viewAdapter.getItem(0, null, null);
            view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = view.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : super.getItemHeight();
    }

    @Override
    protected void drawItem(Canvas canvas, int index, int top, boolean current) {
        // A row's slot is its top divided by the row height, wrapped into 0..7: with rows 48 high,
        // top 96 gives slot 2 and top -48 gives slot 7. Math.max keeps the division away from a
        // zero height.
        int slot = Math.floorMod(top / Math.max(1, getItemHeight()), 8);
        while (cachedViews.size() <= slot) {
            cachedViews.add(null);
        }
        // The adapter rebinds the cached view of this slot to the index, or inflates a new one
        // when the slot is still empty.
        View view = viewAdapter.getItem(index, cachedViews.get(slot), null);
        cachedViews.set(slot, view);
        view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getItemHeight(), MeasureSpec.EXACTLY));
        // Each view is laid out at the origin and moved by translating the canvas, so one view can
        // be drawn at any row position.
        view.layout(0, 0, getWidth(), getItemHeight());
        canvas.save();
        canvas.translate(0, top);
        view.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void drawCenter(Canvas canvas, int centerTop, int itemHeight) {
        // The shadows cover everything above and below the middle row: centerTop is the space
        // above it, and the same height is used at the bottom.
        int shadowHeight = centerTop;
        GradientDrawable top = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowColors);
        top.setBounds(0, 0, getWidth(), shadowHeight);
        top.draw(canvas);
        GradientDrawable bottom = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowColors);
        bottom.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottom.draw(canvas);
        // The foreground is drawn over the middle row, after the shadows, and only once
        // setWheelForeground has set it.
        if (foreground != null) {
            foreground.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            foreground.draw(canvas);
        }
    }
}
