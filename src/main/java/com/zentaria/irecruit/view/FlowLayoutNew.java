package com.zentaria.irecruit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The label rows of the job pages and the customer service home: a {@link FlowLayout}.
 */
public class FlowLayoutNew extends FlowLayout {

    public FlowLayoutNew(Context context) {
        super(context);
    }

    public FlowLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
