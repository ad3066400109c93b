/*
 * Wraps a layout inflated from a resource ID in a PopupWindow sized to its content, with a
 * translucent dark background, keyboard focus and dismissal on outside touches. A click anywhere
 * on the inflated root also closes the popup while dismissOnClick is true.
 */
package com.zentaria.irecruit.livingcircle.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class InflatedPopupWindow extends PopupWindow {
    private View contentView;
    private boolean dismissOnClick = true;

    public InflatedPopupWindow(Context context, View anchor, int layoutResID) {
        super(context);

        contentView = View.inflate(context, layoutResID, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions.
        setBackgroundDrawable(new ColorDrawable(0x44000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(contentView);
        update();
        setupDismissListener();
    }

    public void setupDismissListener() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0)
            {
                if (dismissOnClick) {
                    dismiss();
                }
            }
        });

    }

    /**
     * Returns the inflated root so callers can find and fill its child views.
     */
    public View getInflatedView() {
        return contentView;
    }


}
