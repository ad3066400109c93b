/*
 * Shows items as a wheel that draws its own rows, supplying the row count, row height, item text
 * and centre lines to WheelView. setItems copies the items and builds an adapter that reads them
 * back as text. Both the wheel's changing listener and a plain click listener report the current
 * index plus offset, with the matching item. The selection is stored and applied again whenever
 * items arrive, so setSeletion may come before or after setItems.
 */
package com.zentaria.irecruit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zentaria.lib.widget.whellview.WheelAdapter;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling selector: {@code offset} rows above and below the selected one, the selected row in
 * its own colour between two lines. Listeners get the position (index + offset) and the item.
 */
public class SelectorView extends WheelView {

    public interface OnMoveViewListener {
        void onMoveView(int position, Object item);
    }

    public interface OnClickViewListener {
        void onClickView(int position, Object item);
    }

    protected final List<Object> items = new ArrayList<>();
    /**
     * Rows shown on each side of the selected row. The default of 1 gives three rows in all, and
     * every position sent to listeners is shifted by this value.
     */
    private int offset = 1;
    private int selection;
    /**
     * In pixels, converted from sp by setTextSize. Both the text and the row height come from it.
     */
    private float textSize;
    private int textcolorSelection = 0xFF0288CE;
    private int textcolorUnchecked = 0xFFBBBBBB;
    private int gradualColor = 0xFFEAEAEA;
    private boolean fining;
    private OnMoveViewListener moveListener;
    private OnClickViewListener clickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SelectorView(Context context) {
        this(context, null);
    }

    public SelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(14);
        // With offset 1, moving to index 4 tells the listener position 5 and the item at index 4.
        addChangingListener((wheel, oldValue, newValue) -> onMove(newValue + offset, items.get(newValue)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no items there is no current item to look up, so the click is ignored.
                if (!items.isEmpty()) {
                    SelectorView.this.onClick(getCurrentItem() + offset, items.get(getCurrentItem()));
                }
            }
        });
    }

    protected void onMove(int position, Object item) {
        if (moveListener != null) {
            moveListener.onMoveView(position, item);
        }
    }

    protected void onClick(int position, Object item) {
        if (clickListener != null) {
            clickListener.onClickView(position, item);
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /** Kept, so that items given later show it too. */
    public void setSeletion(int selection) {
        this.selection = selection;
        // Stored first because setItems calls setCurrentItem again with it, so the choice survives
        // a new list.
        setCurrentItem(selection);
    }

    /** Text size in sp. */
    public void setTextSize(int size) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        requestLayout();
    }

    public void setTextcolor_selection(int color) {
        this.textcolorSelection = color;
        invalidate();
    }

    public void setTextcolor_unchecked(int color) {
        this.textcolorUnchecked = color;
        invalidate();
    }

    public void setGradual_color(int color) {
        this.gradualColor = color;
        invalidate();
    }

    /** Thin selection lines when true. */
    public void setFining(boolean fining) {
        this.fining = fining;
        invalidate();
    }

    public void setItems(List<?> newItems) {
        // The list is refilled rather than replaced, so the adapter and the listeners built in the
        // constructor keep reading this same list.
        items.clear();
        items.addAll(newItems);
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                // The text is whatever String.valueOf gives, so any object works and null shows as
                // "null".
                return String.valueOf(items.get(index));
            }
        });
        setCurrentItem(selection);
    }

    public void setOnMoveViewListener(OnMoveViewListener listener) {
        this.moveListener = listener;
    }

    public void setOnClickViewListener(OnClickViewListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected int getVisibleItems() {
        return offset * 2 + 1;
    }

    @Override
    protected int getItemHeight() {
        // With a scaled density of 2, 14 sp is 28 px text, which gives 70 px rows.
        return (int) (textSize * 2.5f);
    }

    @Override
    protected void drawItem(Canvas canvas, int index, int top, boolean current) {
        String text = String.valueOf(items.get(index));
        paint.setTextSize(textSize);
        paint.setColor(current ? textcolorSelection : textcolorUnchecked);
        float x = (getWidth() - paint.measureText(text)) / 2f;
        // ascent is negative, so this centres the glyphs in the row. For a 70 px row with ascent
        // -26 and descent 7, the baseline is 44.5 px below top.
        float y = top + (getItemHeight() - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText(text, x, y, paint);
    }

    @Override
    protected void drawCenter(Canvas canvas, int centerTop, int itemHeight) {
        paint.setColor(gradualColor);
        paint.setStrokeWidth(fining ? 1 : 3);
        // The two lines mark the top and bottom of the selected row; they are 1 px thick when
        // fining is set, otherwise 3 px.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, paint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, paint);
    }
}
