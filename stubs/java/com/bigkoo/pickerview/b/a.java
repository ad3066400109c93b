package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.d;
import com.bigkoo.pickerview.f.b;

/**
 * Stand-in for Android-PickerView 4.x's OptionsPickerBuilder (obfuscated b.a). b(int) = divider
 * color (the NumberPicker wheel has none to set), c(int) = centre text color, a(int) = text size
 * in sp, a(boolean) = cyclic wheel, a() = build.
 */
public class a {

    private final Context context;
    private final d listener;
    private int textColorCenter = 0xFF2A2A2A;
    private int textSize = 18;
    private boolean cyclic;

    public a(Context context, d listener) {
        this.context = context;
        this.listener = listener;
    }

    public a b(int dividerColor) {
        return this;
    }

    public a c(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        return this;
    }

    public a a(int textSizeSp) {
        this.textSize = textSizeSp;
        return this;
    }

    public a a(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public b a() {
        return new b(context, listener, null, textColorCenter, textSize, cyclic);
    }
}
