/*
 * Callbacks of the floating bubble; FloatingViewManager implements them and registers itself
 * through bindListener.
 */
package com.zentaria.irecruit.view.FloatingView;

public interface MagnetViewListener {
    void onRestore();
    void onClick();
}
