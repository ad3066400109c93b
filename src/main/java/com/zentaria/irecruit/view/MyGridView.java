package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the grid that shows all its rows inside a scrolling parent; the behaviour is
 * that of the chat library's {@link com.zentaria.lib.ichat.view.MyGridView}.
 */
public class MyGridView extends com.zentaria.lib.ichat.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
