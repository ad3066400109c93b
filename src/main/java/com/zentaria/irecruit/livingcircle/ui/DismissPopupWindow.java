/*
 * Wraps PopupWindow around a layout inflated from a resource, sized to wrap its content, focusable
 * and closable by touches outside it. A click on the inflated root view dismisses the window
 * unless setDismissOnClick(false) was called; the flag is read at click time, so it can change
 * after construction.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class DismissPopupWindow extends PopupWindow {

    private View contentView;
    /**
     * Checked on every click of the content root; true by default.
     */
    private boolean dismissOnClick = true;
    private View.OnClickListener clickListener;

    public DismissPopupWindow(Context context, View parent, int layoutRes) {
        super(context);

        View view = View.inflate(context, layoutRes, null);
        contentView = view;

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        update();
        // Runs after contentView is assigned, since the listener is attached to that view.
        bindContentClick();
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public void bindContentClick() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });
    }

    public View getContentView() {
        return contentView;
    }
}
