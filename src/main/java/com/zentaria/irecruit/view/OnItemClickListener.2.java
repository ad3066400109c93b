package com.zentaria.irecruit.view;

import android.view.View;

/**
 * Callback for a SwipeView's slide state changes.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int status);
}
