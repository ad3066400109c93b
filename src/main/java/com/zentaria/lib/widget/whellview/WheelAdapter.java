package com.zentaria.lib.widget.whellview;

/**
 * Items of a {@link WheelView}.
 */
public interface WheelAdapter {
    int getItemsCount();

    String getItem(int index);
}
