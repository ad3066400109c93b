/*
 * A title-less dialog that, once given a layout resource, sits at the bottom of the screen at full
 * width and the layout's own height.
 */
package com.zentaria.irecruit.view.top.defaults.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows a picker layout along the bottom of the screen.
 */
public class PickerViewDialog extends Dialog {

    public PickerViewDialog(Context context) {
        super(context);
        // Must come before any content is set, as the platform requires of window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Only this layout-id overload moves the window to the bottom; the View overloads keep the
        // default placement.
        super.setContentView(layoutResID);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
