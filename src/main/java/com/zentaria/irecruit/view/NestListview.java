package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list nested in a scrolling parent: a {@link MyListView}, showing every row at full height.
 */
public class NestListview extends MyListView {

    public NestListview(Context context) {
        super(context);
    }

    public NestListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
