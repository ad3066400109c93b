/*
 * A WheelView whose adapter reads labels from a list of picker items held by the view. setItems
 * replaces that list, moves to the first row and installs one listener, which the changing
 * listener calls with the item under the new index.
 */
package com.zentaria.irecruit.view.top.defaults.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zentaria.lib.widget.whellview.WheelAdapter;
import com.zentaria.lib.widget.whellview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of picker items; the item in the middle row is the selected one.
 */
public class PickerView extends WheelView {

    /** An entry of a picker, shown by its text. */
    public interface PickerItem {
        String getText();

        default String getDisplayText() {
            return getText();
        }
    }

    /** Told when the selected item changes. */
    public interface OnItemSelectedListener<T extends PickerItem> {
        void onItemSelected(T item);
    }

    private final List<PickerItem> items = new ArrayList<>();
    /**
     * Raw type because one field serves lists of any item type; setItems keeps the listener and
     * item types matched.
     */
    private OnItemSelectedListener listener;

    public PickerView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addChangingListener((wheel, oldValue, newValue) -> {
            // The bound check drops change events for an index past the current list.
            if (listener != null && newValue < items.size()) {
                listener.onItemSelected(items.get(newValue));
            }
        });
    }

    public <T extends PickerItem> void setItems(List<T> newItems, OnItemSelectedListener<T> listener) {
        items.clear();
        // Items are copied into this list, so later changes to the caller's list do not reach the
        // wheel until setItems is called again.
        items.addAll(newItems);
        setAdapter(new WheelAdapter() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public String getItem(int index) {
                return items.get(index).getText();
            }
        });
        // The listener is cleared while moving to the first row so that reset is not reported to
        // it; callers handle the first item themselves.
        this.listener = null;
        setCurrentItem(0);
        this.listener = listener;
    }

    public <T extends PickerItem> T getSelectedItem(Class<T> clazz) {
        if (items.isEmpty()) {
            return null;
        }
        // clazz.cast throws ClassCastException when the item is not of the given type.
        return clazz.cast(items.get(getCurrentItem()));
    }
}
