/*
 * Callback for a tap on a list row, giving the tapped view and its position.
 */
package com.zentaria.irecruit.view;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
