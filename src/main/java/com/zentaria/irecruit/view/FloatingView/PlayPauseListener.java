package com.zentaria.irecruit.view.FloatingView;

/**
 * @desc: The state changed control every time.
 */

public interface PlayPauseListener {

    /**
     * In FloatingViewManager both callbacks reset the playing flag.
     */
    void onStop();
    void onPause();

}
