/*
 * Gives a wheel a run of whole numbers without storing them: the count and each item's text are
 * worked out from minValue on demand.
 */
package com.zentaria.lib.widget.whellview;

/**
 * The numbers from min to max (both included), each shown through an optional format.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside 0..count-1 give null, which the wheel skips when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // With min 1, index 0 gives "1", or "01" with format "%02d".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
