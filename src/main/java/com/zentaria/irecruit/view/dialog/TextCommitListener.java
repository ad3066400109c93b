/*
 * Receives the trimmed text from BottomEditCommitDialog when its commit view is clicked.
 */
package com.zentaria.irecruit.view.dialog;

public interface TextCommitListener {

    void onClick(String text);
}
