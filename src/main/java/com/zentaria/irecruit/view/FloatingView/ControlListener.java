/*
 * Callbacks that ControlView raises when its close button or its own body is clicked.
 */
package com.zentaria.irecruit.view.FloatingView;

public interface ControlListener {
    void onClose();

    void onRootClick();
}
