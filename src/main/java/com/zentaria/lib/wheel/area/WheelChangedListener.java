package com.zentaria.lib.wheel.area;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
