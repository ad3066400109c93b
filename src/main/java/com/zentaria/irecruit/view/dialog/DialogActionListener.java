/*
 * Callbacks invoked by bindButtons just before the dialog dismisses itself.
 */
package com.zentaria.irecruit.view.dialog;

public interface DialogActionListener {
    void onConfirm(BaseDialogFragment dialog);
    void onCancel(BaseDialogFragment dialog);
}
