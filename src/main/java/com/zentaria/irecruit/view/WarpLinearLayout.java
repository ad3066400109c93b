package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The address tabs of the address picker, wrapping into rows: a {@link FlowLayout}.
 */
public class WarpLinearLayout extends FlowLayout {

    public WarpLinearLayout(Context context) {
        super(context);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
