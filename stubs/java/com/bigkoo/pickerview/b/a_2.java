package com.bigkoo.pickerview.b;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.d.d;
import com.bigkoo.pickerview.f.b_2;

/**
 * Stand-in for Android-PickerView 4.x's OptionsPickerBuilder as obfuscated b.a_2. a(listener) =
 * cancel click listener, k(int) = divider color (the NumberPicker wheel has none to set),
 * l(int) = centre text color, j(int) = text size in sp, b(boolean) = cyclic wheel, a() = build.
 */
public class a_2 {

    private final Context context;
    private final d listener;
    private View.OnClickListener cancelListener;
    private int textColorCenter = 0xFF2A2A2A;
    private int textSize = 18;
    private boolean cyclic;

    public a_2(Context context, d listener) {
        this.context = context;
        this.listener = listener;
    }

    public a_2 a(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public a_2 k(int dividerColor) {
        return this;
    }

    public a_2 l(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public a_2 j(int textSizeSp) {
        this.textSize = textSizeSp;
        return this;
    }

    public a_2 b(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public b_2 a() {
        return new b_2(context, listener, cancelListener, textColorCenter, textSize, cyclic);
    }
}
