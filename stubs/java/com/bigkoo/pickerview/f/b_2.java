package com.bigkoo.pickerview.f;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.d.d;

/** Stand-in for Android-PickerView 4.x: the options picker as the builder b.a_2 makes it. */
public class b_2 extends b {

    public b_2(Context context, d selectListener, View.OnClickListener cancelListener, int textColorCenter,
               int textSizeSp, boolean cyclic) {
        super(context, selectListener, cancelListener, textColorCenter, textSizeSp, cyclic);
    }
}
