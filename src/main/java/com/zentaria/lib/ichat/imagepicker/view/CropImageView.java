package com.zentaria.lib.ichat.imagepicker.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The picker's crop view; callers name only the shape of its crop box.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    public CropImageView(Context context) {
        super(context);
    }
}
