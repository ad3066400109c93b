package com.zentaria.lib.wheel.area;

/**
 * Told when the user starts and stops turning a wheel.
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
