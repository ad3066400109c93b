/*
 * Callback that reports a clicked item by its integer position.
 */
package com.evvavio.dialog;

public interface ItemClickListener {
    void onClick(int position);
}
