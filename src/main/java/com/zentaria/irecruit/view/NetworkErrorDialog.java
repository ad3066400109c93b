/*
 * Shows a network-error dialog that can only be closed with its confirm button. The static shown
 * flag turns false once the dialog builds its views and true again when the button is pressed.
 */
package com.zentaria.irecruit.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentaria.irecruit.R;

public class NetworkErrorDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Shared by all instances, so it reflects the most recently built or confirmed dialog.
     */
    public static boolean shown = true;
    private Button confirmButton;

    public NetworkErrorDialog(Context context) {
        super(context, R.style.Theme_CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.network_error_dialog);
        initViews();
    }

    private void initViews() {
        shown = false;
        // Back presses and outside taps cannot close it, leaving the button as this class's way to
        // set shown back.
        setCancelable(false);
        confirmButton =  findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        shown = true;
        dismiss();
    }

}
