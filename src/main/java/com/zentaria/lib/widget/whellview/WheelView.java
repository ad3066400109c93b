/*
 * Draws a vertical picker and turns touch drags into changes of the current item. currentItem and
 * scrollingOffset are the shared state: onTouchEvent moves the offset and steps the item, onDraw
 * places rows from both, and setCurrentItem changes the item and notifies listeners. Subclasses
 * can replace the item count, row height, row drawing and middle-row decoration through the
 * protected hooks, which onMeasure, onDraw and onTouchEvent all go through.
 */
package com.zentaria.lib.widget.whellview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the middle row is the current item, dragging turns the wheel
 * one row at a time, an optional label follows the current item.
 */
public class WheelView extends View {
    /** Text size of the items in pixels, set by the dialogs before they lay out the wheels. */
    public static int TEXT_SIZE = 24;
    /**
     * Fixed at 5; onMeasure and onDraw read it through getVisibleItems.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    /**
     * Index of the middle row, kept within 0..count-1 by setAdapter and setCurrentItem.
     */
    private int currentItem;
    private boolean cyclic;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    protected final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastTouchY;
    /**
     * Pixels by which an unfinished drag shifts the rows, positive moving them down; reset to 0 on
     * release.
     */
    private int scrollingOffset;
    /**
     * True from the first move of a drag until its release, so started and finished are each
     * reported once per drag.
     */
    private boolean scrolling;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // The current item is clamped into the new range, 0 when empty, without telling listeners.
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        scrollingOffset = 0;
        // Layout is requested because the measured height depends on the row height.
        requestLayout();
        invalidate();
    }

    protected int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    protected String getItemText(int index) {
        return adapter == null ? null : adapter.getItem(index);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes are ignored unless the wheel is cyclic, where they wrap: with 10
        // items, -1 becomes 9 and 12 becomes 2.
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, and after currentItem is updated, so getCurrentItem
        // already returns newValue.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListeners(boolean started) {
        for (OnWheelScrollListener listener : scrollingListeners) {
            if (started) {
                listener.onScrollingStarted(this);
            } else {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Rows shown at once, the current one in the middle. */
    protected int getVisibleItems() {
        return VISIBLE_ITEMS;
    }

    protected int getItemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding: with TEXT_SIZE 24 that is 48 * 5 = 240 pixels high and
        // 96 wide, which resolveSize lowers or replaces as the parent's spec requires.
        int height = resolveSize(getItemHeight() * getVisibleItems() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(TEXT_SIZE * 4 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** The item that stands {@code offset} rows from the current one, or -1 where there is none. */
    protected int itemAt(int offset) {
        int count = getItemsCount();
        int index = currentItem + offset;
        // The empty check must come before the modulo below, which would otherwise divide by zero.
        if (count == 0) {
            return -1;
        }
        if (cyclic) {
            return ((index % count) + count) % count;
        }
        return index >= 0 && index < count ? index : -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        // Top of the middle row: a 240-pixel view with 48-pixel rows gives 96.
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        // Offsets run from -3 to 3, one row beyond the five visible at each end, so rows sliding
        // in during a drag are drawn; the clip cuts off what falls outside the view.
        for (int offset = -getVisibleItems() / 2 - 1; offset <= getVisibleItems() / 2 + 1; offset++) {
            int index = itemAt(offset);
            if (index >= 0) {
                drawItem(canvas, index, centerTop + offset * itemHeight + scrollingOffset, offset == 0);
            }
        }
        canvas.restore();
        // The middle-row decoration is drawn after the rows so it lies on top of them.
        drawCenter(canvas, centerTop, itemHeight);
    }

    protected void drawItem(Canvas canvas, int index, int top, boolean current) {
        String text = getItemText(index);
        if (text == null) {
            return;
        }
        Paint paint = current ? valuePaint : itemPaint;
        paint.setTextSize(TEXT_SIZE);
        paint.setColor(current ? 0xF0000000 : 0xFF8A8A8A);
        float textWidth = paint.measureText(text);
        float x = (getWidth() - textWidth) / 2f;
        // ascent is negative, so this puts the baseline where the text's height is centred in the
        // row.
        float y = top + (getItemHeight() - paint.ascent() - paint.descent()) / 2f;
        canvas.drawText(text, x, y, paint);
        if (current && label != null) {
            // The label sits right of the current value, a quarter of TEXT_SIZE away (6 pixels at
            // 24).
            canvas.drawText(label, x + textWidth + TEXT_SIZE / 4f, y, paint);
        }
    }

    protected void drawCenter(Canvas canvas, int centerTop, int itemHeight) {
        // Sets itemPaint's colour for the lines; drawItem sets it again before each row, so the
        // rows keep their own colour.
        itemPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, itemPaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, itemPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled or empty wheel leave the touch to other views.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // Stops the parent, such as a scrolling container, from taking over the vertical
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    notifyScrollingListeners(true);
                }
                scrollingOffset += (int) (event.getY() - lastTouchY);
                lastTouchY = event.getY();
                // Each half row of travel steps one item and gives back a full row of offset: with
                // rows 48 high, an offset of 30 becomes -18 and the item before becomes current.
                // Dragging down moves to earlier items; at the end of a non-cyclic list no step is
                // taken and the offset keeps growing.
                while (scrollingOffset > itemHeight / 2 && (cyclic || currentItem > 0)) {
                    scrollingOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollingOffset < -itemHeight / 2 && (cyclic || currentItem < getItemsCount() - 1)) {
                    scrollingOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight back to the current row, with no animation.
                scrollingOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    notifyScrollingListeners(false);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
