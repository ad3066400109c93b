/*
 * Shows an AddressPickerView as a full-width dialog pinned to the bottom of the screen. Every
 * constructor calls super first and then one of two init methods, which build the picker, set its
 * view as the content and size the window. The picker therefore exists before setSelectListener
 * can be called. The static show helpers build the dialog, wire the listener and then display it,
 * in that order.
 */
package com.zentaria.irecruit.addressselect;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.zentaria.irecruit.R;

import mlxy.utils.Dev;

public class BottomDialog extends Dialog {

    /**
     * Created by whichever init method the constructor runs; setSelectListener and
     * showWithListener both forward to it.
     */
    private AddressPickerView picker;

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
        initDialog(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initDialog(context);
    }

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog(context);
    }

    /**
     * The ids variant builds the picker from ids and passes 300 to Dev.dp2px, where the other
     * constructors pass 500.
     */
    public BottomDialog(Context context,String ids) {
        super(context, R.style.bottom_dialog);
        initDialogWithTitle(context,ids);
    }

    private void initDialog(Context context) {
        picker = new AddressPickerView(context);
        setContentView(picker.getView());

        Window window = getWindow();
        // The width and height are edited on the window's attributes, and the setAttributes call
        // after the edits is what applies them to the window.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = Dev.dp2px(context, 500.0F);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    private void initDialogWithTitle(Context context,String ids) {
        // Follows initDialog step for step except for how the picker is built and the height, so a
        // change to the window setup belongs in both methods.
        picker = new AddressPickerView(context,ids);
        setContentView(picker.getView());

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = Dev.dp2px(context, 300.0F);
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setSelectListener(AddressSelectListener listener) {
        picker.setSelectListener(listener);
    }

    public static BottomDialog show(Context context) {
        // Shortcut for showWithListener with a null listener.
        return showWithListener(context, null);
    }

    public static BottomDialog showWithListener(Context context, AddressSelectListener listener) {
        // Uses the same bottom_dialog style that the one-argument constructor applies, so this
        // dialog matches one built with new BottomDialog(context).
        BottomDialog dialog = new BottomDialog(context, R.style.bottom_dialog);
        dialog.picker.setSelectListener(listener);
        // The listener is set before show, so it is already in place when the dialog appears.
        dialog.show();
        return dialog;
    }

}
